/*
 * Realm-persisted record holding a single content string, with no other fields or logic.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * 国家党组内容 string
 *
 */
public class YloCountryInfoString extends RealmObject {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
