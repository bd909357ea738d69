/*
 * Plain mutable carrier for message options: reply and answer choices, a time limit and range, a
 * voice flag, a message type and identifiers. Nothing here checks or links the fields, so any
 * combination can be set through the setters.
 */
package com.fu.ylo.common.bean;

public class YloMessageExtra {

    /**
     * Primitive int fields such as answerNeeded, playVoice, timeLimit and msgType read 0 when
     * never set, so 0 cannot be told apart from an explicit zero.
     */
    private int answerNeeded;
    /**
     * Boxed Long, unlike the int fields, so sid stays null until set and unboxing it into a long
     * while null throws NullPointerException.
     */
    private Long sid;
    private String timeRange;
    private int playVoice;
    private String replyItem1;
    private String replyItem2;
    private String msgId;
    private int timeLimit;
    private String answerItem1;
    private String answerItem2;
    private int msgType;

    /**
     * Starts as the string "22" instead of null, so a fresh instance already reports that age
     * until setAge replaces it.
     */
    private String age = "22";

    public YloMessageExtra() {
    }

    public String getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Long getSid() {
        return sid;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTimeRange() {
        return timeRange;
    }

    /**
     * Accepts any string, including null, which discards the "22" default.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(int answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }
}
