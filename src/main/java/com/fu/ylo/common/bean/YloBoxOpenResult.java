/*
 * Result of opening a box: the award won and how many of it.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBoxOpenResult {
    /**
     * 中奖数量
     */
    private Integer amount;
    /**
     * 中奖id
     */
    private String awardId;
}
