/*
 * Summary of a finished call: remaining balance, diamonds spent, duration and diamonds from gifts
 * received.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallDetail {
    /**
     * 本次账户余额
     */
    private Long balance;
    /**
     * 本次通话消费钻石
     */
    private Integer callDiamond;
    /**
     * 本次通话时长
     */
    private Long duration;
    /**
     * 收到礼物的钻石
     */
    private Integer giftDiamond;
}
