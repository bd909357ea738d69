/*
 * Outcome of one betting round: amount and item bet, diamonds won this round and today, balance,
 * duration and rankings.
 */
package com.fu.ylo.common.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingRoundResult {
    private Long balance;
    /**
     * Boxed Integer, so a missing amount stays null rather than 0.
     */
    private Integer betAmount;
    private String betItemId;
    private Integer duration;
    private List<YloBettingWonRanking> rankings;
    private String roundId;
    private Long todayWonDiamonds;
    private Integer wonDiamonds;
}
