/*
 * State of one betting round: balance, bet amount ids and odds, status, duration, free times,
 * winning item and a nested round result.
 */
package com.fu.ylo.common.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingRoundBase {
    private Long balance;
    private List<String> betAmountIds;
    private List<String> betItemOdds;
    private YloBettingRoundResult bettingRoundResult;
    private Integer duration;
    /**
     * Primitive int, so it reads 0 when unset, unlike the boxed fields here that stay null.
     */
    private int freeTimes;
    private String roundId;
    private Integer status;
    private Long todayWonDiamonds;
    private String wonBetItemId;
}
