/*
 * Immutable holder of one resource URL, fixed in the constructor and exposed only through its
 * getter.
 */
package com.fu.ylo.common.bean;

public class YloUserDetailImageItem {

    private String resUrl;

    public YloUserDetailImageItem(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

}
