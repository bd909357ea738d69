/*
 * Plain bean holding a video URL alongside user profile fields and two sets of answer and reply
 * text, all as nullable fields with plain accessors. The class doc lists the same twelve names in
 * a different order from the declarations. Nothing here validates or combines the fields; callers
 * read and set each one on its own.
 */
package com.fu.ylo.common.bean;

public class YloVideoAibInfo {

    /**
     * uid,
     * videoUrl,
     * nickName,
     * avatar,
     * gender,
     * region,
     * age,
     * replyItem1,
     * answerItem1
     * answerItem2,
     * answerNeeded,
     * replyItem2,
     */
    private Integer age;
    /**
     * Answer and reply text come as numbered slots rather than lists, so a third option means a
     * new field and accessor pair on each side.
     */
    private String answerItem1;
    private String answerItem2;
    /**
     * Boxed Integer; null when unset, and the code gives its values no meaning.
     */
    private Integer answerNeeded;
    private Integer gender;
    /**
     * Long uid, matching YloUserDetail and YloUserInfo rather than the String uid of
     * YloRemoteUserInfo.
     */
    private Long uid;
    private String videoUrl;
    private String nickName;
    private String avatar;
    private String region;
    private String replyItem1;
    private String replyItem2;

    public Integer getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public Integer getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegion() {
        return region;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(Integer answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
