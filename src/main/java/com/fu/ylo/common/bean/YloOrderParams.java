/*
 * Mutable holder for four order inputs: channel, method code, product and country. No constructor
 * is declared, so the implicit default one leaves all four null until the setters run.
 */
package com.fu.ylo.common.bean;

/**
 * 下单参数实体
 */
public class YloOrderParams {

    /**
     * Nothing checks these strings; null or empty values pass through unchanged.
     */
    private String channelId;
    private String methodCode;
    private String productId;
    private String country;

    public String getChannelId() {
        return channelId;
    }

    public String getCountry() {
        return country;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
