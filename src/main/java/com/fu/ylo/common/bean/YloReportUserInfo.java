/*
 * Realm-persisted record holding a single string uid, read and written through one getter and
 * setter.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * 举报的人
 */
public class YloReportUserInfo extends RealmObject {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
