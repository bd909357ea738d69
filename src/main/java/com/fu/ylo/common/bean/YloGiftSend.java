/*
 * Pairs a gift id with an anchor income value as a nullable Integer. There is no logic beyond
 * field access.
 */
package com.fu.ylo.common.bean;

/**
 * 礼物id
 *
 */
public class YloGiftSend {
    private Integer anchorIncome;
    private String giftId;

    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

}
