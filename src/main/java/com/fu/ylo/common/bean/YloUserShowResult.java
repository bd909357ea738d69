/*
 * Wraps a single list of YloUserShow entries; the getter returns null until a list has been set.
 */
package com.fu.ylo.common.bean;

import java.util.List;

public class YloUserShowResult {
    private List<YloUserShow> userShows;

    public List<YloUserShow> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<YloUserShow> userShows) {
        this.userShows = userShows;
    }
}
