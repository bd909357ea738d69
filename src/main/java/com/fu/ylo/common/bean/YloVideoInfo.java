/*
 * Holds one video entry as a plain data object: owner id, age, gender, video URL, nickname,
 * avatar, and pixel width and height. Each field has one getter and one setter, and there is no
 * other logic.
 */
package com.fu.ylo.common.bean;

public class YloVideoInfo {

    /**
     * uid, age and gender are boxed and stay null until set. width and height are primitives and
     * read as 0 when never set.
     */
    private Long uid;
    private Integer age;
    private Integer gender;
    private String videoUrl;
    private String nickName;
    private String avatar;
    private int width;
    private int height;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
