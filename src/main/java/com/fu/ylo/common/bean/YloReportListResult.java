/*
 * Wraps one list of YloReportList entries, held under the name blacklists; the getter returns null
 * until a list is set.
 */
package com.fu.ylo.common.bean;

import java.util.List;

public class YloReportListResult {

    private List<YloReportList> blacklists;

    public List<YloReportList> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<YloReportList> blacklists) {
        this.blacklists = blacklists;
    }
}
