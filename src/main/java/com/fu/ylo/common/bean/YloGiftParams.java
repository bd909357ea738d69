/*
 * Request parameters for sending a gift: a channel id, a gift id, a receiver id and a sign string.
 * Each is nullable and set on its own with no validation. This class neither computes nor checks
 * the sign.
 */
package com.fu.ylo.common.bean;

/**
 * 赠送礼物参数
 *
 */
public class YloGiftParams {
    private Long channelId;
    private String giftId;
    private Long recvId;
    private String sign;

    public Long getChannelId() {
        return channelId;
    }

    public String getGiftId() {
        return giftId;
    }

    public Long getRecvId() {
        return recvId;
    }

    public String getSign() {
        return sign;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
