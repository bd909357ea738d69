/*
 * Realm-persisted detail profile of one user, pairing nullable scalar fields such as name,
 * country, age and flags with two lists of strings for topics and image URLs. The getters and
 * setters only read and assign fields, and toString dumps them all for logging. When an instance
 * is managed by Realm, its accessors route through Realm's generated proxy, and setters then need
 * an active write transaction.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class YloUserDetail extends RealmObject {
    private Long uid;
    private String nickName;//昵称
    private String region;//国家
    private String countryCode;//国家编码
    private String countryIcon;//国家图标
    private Integer age;//年龄
    private Integer gender;//性别
    private Long birthday;
    /**
     * Stored as an Integer flag rather than a boolean; the code gives no mapping of its values,
     * and null means unset.
     */
    private Integer followed;//是否关注
    private Integer online;//是否在线
    /**
     * A RealmList of plain strings; it stays null until set on an unmanaged instance.
     */
    private RealmList<String> topics;//个人特点（标签）
    private RealmList<String> imgUrls;//图片地址

    public Integer getAge() {
        return age;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public RealmList<String> getImgUrls() {
        return imgUrls;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public String getRegion() {
        return region;
    }

    public RealmList<String> getTopics() {
        return topics;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setImgUrls(RealmList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTopics(RealmList<String> topics) {
        this.topics = topics;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Builds a one-line dump in an order that differs from the field declarations, with the
        // lists printed through RealmList's own toString.
        return "YloUserDetail{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", followed=" + followed +
                ", countryIcon='" + countryIcon + '\'' +
                ", age=" + age +
                ", online=" + online +
                ", region='" + region + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", topics=" + topics +
                ", imgUrls=" + imgUrls +
                '}';
    }
}
