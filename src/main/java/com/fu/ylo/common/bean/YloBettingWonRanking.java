/*
 * One ranking entry: the winner's avatar, nickname and bonus amount.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingWonRanking {
    private String avatar;
    private Long bonus;
    private String nickName;
}
