/*
 * Realm-persisted object holding one string. Realm requires the public no-argument constructor
 * present here.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

public class YloProductSalesString extends RealmObject {
    private String content;

    public YloProductSalesString() {
    }

    public String getContent() {
        return content;
    }

    /**
     * Writes to the Realm object follow Realm's own transaction rules once the object is managed.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
