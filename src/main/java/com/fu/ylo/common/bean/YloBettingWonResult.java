/*
 * One betting result record: round id, the user's and the winning bet items, bonus amount, win
 * count and a page id.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingWonResult {
    private Long bonusAmount;
    private Long pageId;
    private String roundId;
    private String selfBetItemId;
    private String wonBetItemId;
    private Integer wonBettingNum;
}
