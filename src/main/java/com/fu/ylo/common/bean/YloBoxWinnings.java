/*
 * One box win record: who won (avatar, nickname), which box and award, how many, and when it
 * finished.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloBoxWinnings {
    /**
     * 中奖数量
     */
    private Integer amount;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 中奖id
     */
    private String awardId;

    /**
     * 盒子id
     */
    private String boxId;
    /**
     * 结束时间
     */
    private Long finishedTime;
    /**
     * 昵称
     */
    private String nickName;
}
