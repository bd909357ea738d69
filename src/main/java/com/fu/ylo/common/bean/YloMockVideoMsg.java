/*
 * Flat mutable holder for a video message: sender identity and display fields, a resource URL, a
 * voice flag and an extra string. It has no behaviour beyond accessors.
 */
package com.fu.ylo.common.bean;

/**
 * 这是假的视频消息
 */
public class YloMockVideoMsg {

    /**
     * Kept as a raw string; nothing here parses or validates it.
     */
    private String extra;
    /**
     * Primitive long, unlike YloMessageExtra's boxed sid, so an unset value reads 0 rather than
     * null.
     */
    private long sid;
    private String uid;
    private String resUrl;//视频url地址
    private String gender;
    private String nickName;
    /**
     * Primitive int, so it defaults to 0 when never set.
     */
    private int playVoice ;
    private String avatar;
    /**
     * Defaults to "22" instead of null, matching YloMessageExtra; setAge can overwrite it,
     * including with null.
     */
    private String age = "22";

    public YloMockVideoMsg() {
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getResUrl() {
        return resUrl;
    }

    public long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
