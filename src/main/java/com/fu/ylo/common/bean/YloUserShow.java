/*
 * Plain bean describing one user entry with identity, display, location, age, online and balance
 * fields. Unlike the Realm beans it is not persisted, and every field is a nullable reference
 * type, so anything not set reads null.
 */
package com.fu.ylo.common.bean;

public class YloUserShow {

    private Long uid;
    /**
     * A second Long id beside uid; nothing in this class ties it to uid or to any paging logic.
     */
    private Long pageId;
    private String nickName;
    private String avatar;
    private String region;//地区
    private Integer age;//年龄
    private Integer online;//是否在线
    /**
     * Boxed Long here, while YloUserInfo keeps balance as a primitive long that defaults to 0.
     */
    private Long balance;//余额
    private String countryCode;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
