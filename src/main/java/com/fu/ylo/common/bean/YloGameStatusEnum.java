/*
 * Three draw phases with status codes 0, 1 and 2, read through getStatus; there is no lookup from
 * a code back to its constant.
 */
package com.fu.ylo.common.bean;

/**
 * 开奖类型枚举
 *
 */
public enum YloGameStatusEnum {
    START_BETTING(0),
    STOP_BETTING(1),
    SHOW_RESULT(2),

    ;

    private final int status;

    YloGameStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
