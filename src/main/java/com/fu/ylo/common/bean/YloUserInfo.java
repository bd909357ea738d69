/*
 * Realm-persisted account view of one user, combining profile fields with balance, total cost and
 * VIP membership state. It holds data only: the accessors read and assign fields with no checks,
 * so callers must keep any range rules on balance or cost. Profile fields are boxed and may be
 * null, while the money fields and the VIP flag are primitives that default to 0 and false.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

public class YloUserInfo extends RealmObject {
    private Long uid;
    private String avatar;
    private String nickName;
    public String intro;
    private String country;
    private String region;
    private Integer age;
    private Integer online;
    private Integer gender;
    /**
     * Primitive long, so with nothing stored it reads 0 and never null; totalCost behaves the
     * same.
     */
    private long balance;
    private long totalCost;
    private boolean vipMember;
    /**
     * Boxed, so an expiry can be absent whatever the vipMember flag holds; the code does not link
     * the two.
     */
    private Long vipExpiredDate;
    /**
     * Kept as text rather than a number, so any numeric rating has to be parsed by the reader.
     */
    private String rating;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBalance() {
        return balance;
    }

    public String getCountry() {
        return country;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public String getRating() {
        return rating;
    }

    public String getRegion() {
        return region;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public Long getUid() {
        return uid;
    }

    public Long getVipExpiredDate() {
        return vipExpiredDate;
    }


    public boolean getVipMember() {
        return vipMember;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipExpiredDate(Long vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}
