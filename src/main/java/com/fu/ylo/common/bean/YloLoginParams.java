/*
 * Login request parameters: language, nickname, open id, OS info, password, an integer source, a
 * token and a user id. Every field is nullable and independent. Which fields a login needs is
 * decided by the caller and the receiving side, not here.
 */
package com.fu.ylo.common.bean;

/**
 * 用户登陆参数
 *
 */
public class YloLoginParams {
    private String lang;
    private String  nickName;
    private String  openId;
    private String  osInfo;
    private String  password;

    /**
     * source and uid are boxed, so unset values stay null rather than 0 and can be told apart from
     * a real zero.
     */
    private Integer source;
    private String  token;
    private Long    uid;

    public String getLang() {
        return lang;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getPassword() {
        return password;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
