/*
 * Mutable holder for a message's trade and payment details: amounts, currency, product and
 * channel, bonus, content and a type code.
 */
package com.fu.ylo.common.bean;

/**
 * 官方消息实体
 */
public class YloOfficialMessage {

    /**
     * Unset reference fields stay null.
     */
    private String currency;
    private Long tradeId;
    /**
     * Primitive int, so bonus reads 0 when unset, unlike the boxed amount fields.
     */
    private int bonus;
    /**
     * Boxed Long values may be null; unboxing amount, fbAmount or tradeId into a long while null
     * throws NullPointerException.
     */
    private Long amount;
    private String productId;
    private String content;
    /**
     * Boxed Integer, so a missing type stays null and callers must check before comparing with an
     * int.
     */
    private Integer type;
    private String channelName;
    private Long fbAmount;

    public YloOfficialMessage() {
    }


    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public String getProductId() {
        return productId;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
