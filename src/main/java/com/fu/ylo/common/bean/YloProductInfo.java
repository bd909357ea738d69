/*
 * Mutable description of one purchasable product: type, prices, currency, marketing text, bonus,
 * diamond count and VIP duration fields. Two fields, vipMonth and localOff, are declared among the
 * methods but behave like the others. toString prints most fields, but not those two.
 */
package com.fu.ylo.common.bean;

public class YloProductInfo {
    /**
     * Boxed Integer fields such as type, bonus, diamond and vipDays stay null when unset, so
     * unboxing them without a check throws NullPointerException.
     */
    private Integer type;//类型
    /**
     * Numeric price as a nullable Long, kept alongside the display string localPrice; nothing
     * keeps the two consistent.
     */
    private Long currentPrice;//价格
    private String localPrice;//本地化的价格
    private String currency;//货币
    private String promotion;//优惠
    private String subTitle;//文案描述
    private String title;//文案描述标题
    /**
     * Starts as "" rather than null, so callers get an empty string when no tip was set;
     * setPaySuccessfulTips can still store null.
     */
    private String paySuccessfulTips = "";//购买成功提示
    private Integer bonus;
    /**
     * Product identifier compared elsewhere by string; YloProductInfoVo exposes a recommended id
     * of the same type.
     */
    private String productId;
    private Integer diamond;
    private String shortTitle;
    /**
     * Held separately from the string vipMonth, so a product may set either, both or neither.
     */
    private Integer vipDays;

    public YloProductInfo() {
    }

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

    public Integer getType() {
        return type;
    }

    public Integer getVipDays() {
        return vipDays;
    }

    /**
     * Returns the field declared just below; it stays null until setVipMonth runs.
     */
    public String getVipMonth() {
        return vipMonth;
    }

    /**
     * Declared here, between methods, yet it is an ordinary instance field initialised to null.
     */
    private String vipMonth;

    /**
     * Returns localOff, declared near the end of the class; it is null until setLocalOff runs.
     */
    public String getLocalOff() {
        return localOff;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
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

    public void setLocalOff(String localOff) {
        this.localOff = localOff;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVipDays(Integer vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipMonth(String vipMonth) {
        this.vipMonth = vipMonth;
    }

    /**
     * Ordinary instance field despite its position after the setters; it is not included in
     * toString.
     */
    private String localOff;

    @Override
    public String toString() {
        // Includes thirteen fields but leaves out vipMonth and localOff, so log output does not
        // show them.
        return "YloProductInfo{" +
                "type=" + type +
                ", currentPrice=" + currentPrice +
                ", localPrice='" + localPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", promotion='" + promotion + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", title='" + title + '\'' +
                ", paySuccessfulTips='" + paySuccessfulTips + '\'' +
                ", bonus=" + bonus +
                ", productId='" + productId + '\'' +
                ", diamond=" + diamond +
                ", shortTitle='" + shortTitle + '\'' +
                ", vipDays=" + vipDays +
                '}';
    }
}
