/*
 * Holds the list of betting winner rankings, with Lombok accessors only.
 */
package com.fu.ylo.common.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingRankResultBase {
    private List<YloBettingWonRanking> rankings;
}
