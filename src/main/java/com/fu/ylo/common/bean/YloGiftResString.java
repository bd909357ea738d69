/*
 * Realm-persisted record that holds a gift resource list as one content string.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * 礼物资源列表字符串
 *
 */
public class YloGiftResString extends RealmObject {
    private String content;

    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }
}
