/*
 * Describes a first-recharge offer: product id, title, diamond count, bonus, promotion text,
 * currency, a numeric current price and a separate local price string. All numeric fields are
 * boxed, so each one can be null when not supplied.
 */
package com.fu.ylo.common.bean;

/**
 * 首次充值
 *
 */
public class YloFirstRecharge {
    private Integer bonus;
    private String currency;
    /**
     * Held as a Long, while localPrice is text. This class does no conversion or formatting
     * between them, so the caller chooses which one to show.
     */
    private Long currentPrice;
    private Integer diamond;
    private String localPrice;
    private String productId;
    private String promotion;
    private String title;

    public Integer getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTitle() {
        return title;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
