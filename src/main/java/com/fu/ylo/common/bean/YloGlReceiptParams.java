/*
 * Realm-persisted receipt, sign and creation-time strings for a Google purchase. createTime is
 * public and also has a getter and setter, so it can be written either way.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * google送审的参数
 *
 */
public class YloGlReceiptParams extends RealmObject {
    private String receipt;
    private String sign;
    public String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSign() {
        return sign;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
