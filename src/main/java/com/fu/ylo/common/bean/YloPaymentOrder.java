/*
 * Holds three strings for a created order: channel name, page URL and order id. No constructor is
 * declared, so each field is null until set.
 */
package com.fu.ylo.common.bean;

public class YloPaymentOrder {
    private String channelName;
    private String pageUrl;
    private String orderId;

    public String getChannelName() {
        return channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
