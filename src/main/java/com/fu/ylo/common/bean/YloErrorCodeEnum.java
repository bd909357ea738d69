/*
 * Maps named error cases to integer codes returned by getCode. The enum gives no lookup from a
 * code back to its constant.
 */
package com.fu.ylo.common.bean;

public enum YloErrorCodeEnum {

    /**
     *未开放地区登录
     */
    YLO_LOGIN_AREA_NOT_OPEN(404),

    /**
     * Token过期
     */
    YLO_TOKEN_INVALID(5001),

    /**
     * 钻石不足
     */
    YLO_BALANCE_NOT_ENOUGH(5102),

    /**
     * 用户忙
     */
    YLO_CALL_USER_BUSY_NOW(5104),

    /**
     * 重复呼叫
     */
    YLO_CALL_RECORD_REPEAT_ERROR(5105),

    /**
     * 不支持普通用户
     */
    YLO_CALL_NOT_SUPPORT_COMMON_COMMON(5107),

    /**
     * 用户名或密码错误
     */
    YLO_ACCOUNT_OR_PASSWORD_ERROR(5404),
    /**
     * This lone semicolon ends the constant list so the field and constructor can follow; new
     * constants go above it.
     */
    ;

    private final int code;

    YloErrorCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
