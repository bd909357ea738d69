package com.fu.ylo.common.bean;

import java.util.Objects;

/**
 * 消息会话item对象
 */
public class YloMsgConItemBean {

    /**
     * Text fields start as "" and counters at 0, so a fresh item prints and compares without nulls
     * until a setter passes null.
     */
    private String uid = "";//用户id
    private String portrait = ""; //头像图片地址
    private String nickname = ""; //对方昵称
    private String message = ""; //消息内容
    private int unreadMessageCount = 0; //未读消息总数
    private String targetId = "";//目标id
    /**
     * Boxed Long starting at 0L, so it reads 0 rather than null until set.
     */
    private Long sendTime = 0L;//发送时间

    private int latestMessageId = 0; // 该会话最新的消息id

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public YloMsgConItemBean() {
    }

    public String getUid() {
        return uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMessage() {
        return message;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YloMsgConItemBean that = (YloMsgConItemBean) o;
        // Only uid and unread count decide equality; portrait, nickname, message, target, send
        // time and latest id are ignored.
        return Objects.equals(this.uid, that.uid)
                && Objects.equals(this.unreadMessageCount, that.unreadMessageCount);
    }

    @Override
    public int hashCode() {
        // Hashes uid, portrait, nickname, message, unread count and send time; targetId and
        // latestMessageId are left out.
        return Objects.hash(uid, portrait, nickname, message, unreadMessageCount, sendTime);
    }

    @Override
    public String toString() {
        // The text is labelled MessageConversationItem rather than the class name; search logs for
        // that label.
        return "MessageConversationItem{" +
                "uid='" + uid + '\'' +
                ", portrait='" + portrait + '\'' +
                ", nickname='" + nickname + '\'' +
                ", targetId='" + targetId + '\'' +
                ", message='" + message + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", sendTime=" + sendTime +
                ", latestMessageId=" + latestMessageId +
                '}';
    }
}
