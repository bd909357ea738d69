/*
 * Pairs an optional birthday and a short personal introduction as nullable fields, each set and
 * read independently, with no persistence base class.
 */
package com.fu.ylo.common.bean;

public class YloUserExtra {

    /**
     * 个人的birthday
     * 个人简介
     */
    private Long birthday;
    private String intro;

    public Long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
