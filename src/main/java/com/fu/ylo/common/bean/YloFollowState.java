/*
 * Realm-persisted pair of a string key and an int follow state. state is a primitive int, so a
 * record whose state was never set reads 0.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

/**
 * 主播关注状态
 *
 */
public class YloFollowState extends RealmObject {
    private String key;
    private int state;

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setState(int state) {
        this.state = state;
    }
}
