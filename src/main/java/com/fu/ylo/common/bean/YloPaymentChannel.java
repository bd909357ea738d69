/*
 * Describes one payment channel: its identifiers and display fields, a bonus and pricing, and a
 * nested list of YloProductInfo. The public string constant is a fixed channel name that callers
 * can compare against; nothing in this class compares with it.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 获取支付通道列表返回实体
 */
public class YloPaymentChannel {

    /**
     * 谷歌的通道名称
     */
    public static final String CHANNEL_GOOGLE = "google";

    /**
     * Identifier strings are stored as given and stay null until set.
     */
    private String channelId;
    private String methodCode;
    private String name;
    private String iconUrl;
    /**
     * Boxed Integer, so a missing bonus is null rather than 0, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer bonus;
    private String promotion;
    /**
     * The price is held twice: localPrice as free text and currentPrice as a nullable Long;
     * nothing keeps the two in step.
     */
    private String localPrice;
    /**
     * Currency is a plain string with no format check.
     */
    private String currency;
    /**
     * Nullable Long; it is separate from each YloProductInfo's own currentPrice in productInfo.
     */
    private Long currentPrice;

    /**
     * Nested products for this channel; null until set.
     */
    private List<YloProductInfo> productInfo;

    public YloPaymentChannel() {
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    public List<YloProductInfo> getProductInfo() {
        return productInfo;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list reference without copying, so the caller and this object share one
     * list.
     */
    public void setProductInfo(List<YloProductInfo> productInfo) {
        this.productInfo = productInfo;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }
}
