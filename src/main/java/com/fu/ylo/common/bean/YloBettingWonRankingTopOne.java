/*
 * Same avatar, bonus and nickname fields as YloBettingWonRanking, kept as a separate type.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingWonRankingTopOne {
    private String avatar;
    private Long bonus;
    private String nickName;
}
