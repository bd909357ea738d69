/*
 * Wraps a single YloProductInfo for a first-recharge pack; it is null until its setter is called.
 */
package com.fu.ylo.common.bean;

/**
 * 首充礼包
 *
 */
public class YloFirstRechargePack {
    private YloProductInfo yloProductInfo;

    public YloProductInfo getYloProductInfo() {
        return yloProductInfo;
    }

    public void setYloProductInfo(YloProductInfo yloProductInfoI) {
        this.yloProductInfo = yloProductInfoI;
    }
}
