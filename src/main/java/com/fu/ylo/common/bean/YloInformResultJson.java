/*
 * Realm-persisted record with a public long id and a content string; only content has accessors.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

public class YloInformResultJson extends RealmObject {
    public long id;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
