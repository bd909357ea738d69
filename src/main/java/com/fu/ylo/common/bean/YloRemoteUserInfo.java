/*
 * Realm-persisted record of a user's string uid, avatar and nickname, accessed only through getter
 * and setter pairs.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;

public class YloRemoteUserInfo extends RealmObject {
    /**
     * String here, while YloUserDetail and YloUserInfo hold uid as a Long.
     */
    private String uid;
    private String avatar;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
