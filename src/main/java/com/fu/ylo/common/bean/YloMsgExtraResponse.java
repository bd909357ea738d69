/*
 * Immutable-looking but mutable record of one question and its answer, tied to a user, a message
 * id and a sid. It is built only through the five-argument constructor, since no no-argument
 * constructor exists.
 */
package com.fu.ylo.common.bean;

/*保存消息的问题与答案
 * */

public class YloMsgExtraResponse {
    private String uid;
    private Long sid;
    private String msgId;
    private String answer;
    private String question;

    /**
     * Argument order (question, answer, uid, msgId, sid) differs from field order, and four of the
     * five are Strings, so swapped arguments compile and silently land in the wrong fields.
     */
    public YloMsgExtraResponse(String question, String answser, String uid, String msgId, Long sid) {
        this.uid = uid;
        this.sid = sid;
        this.msgId = msgId;
        this.answer = answser;
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getQuestion() {
        return question;
    }

    public Long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
