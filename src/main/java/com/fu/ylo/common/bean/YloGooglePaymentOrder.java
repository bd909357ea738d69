/*
 * Realm-persisted payment order waiting to be reported: content, order id, sign, a reported flag
 * and a creation time.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * 需要上报的支付订单
 *
 */
public class YloGooglePaymentOrder extends RealmObject {
    private String content;
    /**
     * Stored as an int rather than a boolean, and the class gives its values no meaning. A new
     * record reads 0 until setReported is called.
     */
    private int reported;
    private String orderId;
    private String sign;
    /**
     * A primitive long, so an unset record reads 0. The unit is whatever the caller passes to
     * setCreatedTime.
     */
    private long createdTime;

    public String getContent() {
        return content;
    }

    public int getReported() {
        return reported;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
