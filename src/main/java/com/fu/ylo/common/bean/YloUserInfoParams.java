/*
 * Carries the editable profile fields as a plain mutable bean with no persistence base class;
 * every field is a nullable reference, so any value left unset stays null.
 */
package com.fu.ylo.common.bean;

public class YloUserInfoParams {

    private String avatar;
    private String nickName;
    /**
     * Boxed Integer, so a gender that was never chosen stays null rather than 0.
     */
    private Integer gender;
    private Long birthday;
    private String intro;

    public String getAvatar() {
        return avatar;
    }

    public Long getBirthday() {
        return birthday;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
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
}
