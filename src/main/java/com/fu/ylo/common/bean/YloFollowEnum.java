/*
 * Follow and unfollow actions, carrying int values 0 and 1.
 */
package com.fu.ylo.common.bean;

/**
 * 关注与取关
 *
 */

public enum YloFollowEnum {

    /**
     * 关注
     */
    YLO_FOLLOW(0),

    /**
     * 取消关注
     */
    YLO_UNFOLLOW(1);

    private final int value;

    YloFollowEnum(int value) {
        this.value = value;
    }

    /**
     * Searches values() in order and returns the constant whose value matches. Any other int, such
     * as 2, throws IllegalArgumentException rather than returning null.
     */
    public static YloFollowEnum valueOf(int value) {
        for (YloFollowEnum x : YloFollowEnum.values()) {
            if (x.value == value) {
                return x;
            }
        }
        throw new IllegalArgumentException("No matching constant with [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}
