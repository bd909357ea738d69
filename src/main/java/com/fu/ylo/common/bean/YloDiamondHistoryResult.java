/*
 * Wraps the list of YloDiamondHistory flows, which stays null until setFlows is called.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 钻石流水
 *
 */

public class YloDiamondHistoryResult {
    private List<YloDiamondHistory> flows;

    public List<YloDiamondHistory> getFlows() {
        return flows;
    }

    public void setFlows(List<YloDiamondHistory> flows) {
        this.flows = flows;
    }
}
