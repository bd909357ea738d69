/*
 * Groups two product lists, diamonds and vipMembers, with a recommended product id. All three are
 * null until set, and the lists are stored by reference.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 产品列表返回实体
 */
public class YloProductInfoVo {

    private List<YloProductInfo> diamonds;
    private List<YloProductInfo> vipMembers;

    public List<YloProductInfo> getDiamonds() {
        return diamonds;
    }

    /**
     * Returns the field declared below the setters; it is a plain string with no check that it
     * matches any product in the lists.
     */
    public String getRecmdProductId() {
        return recmdProductId;
    }

    public List<YloProductInfo> getVipMembers() {
        return vipMembers;
    }

    /**
     * Stores the caller's list without copying, and the same holds for setVipMembers.
     */
    public void setDiamonds(List<YloProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setRecmdProductId(String recmdProductId) {
        this.recmdProductId = recmdProductId;
    }

    public void setVipMembers(List<YloProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }

    //推荐商品id
    private String recmdProductId;

    public YloProductInfoVo() {
    }

}
