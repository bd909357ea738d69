/*
 * Wraps a list of YloUserShow. The setter stores the reference as given, and the field stays null
 * until it is called.
 */
package com.fu.ylo.common.bean;

import java.util.List;

public class YloRecommendAnchor {

    //用户信息
    private List<YloUserShow> anchors;

    public YloRecommendAnchor() {
    }


    public List<YloUserShow> getAnchors() {
        return anchors;
    }


    public void setAnchors(List<YloUserShow> anchors) {
        this.anchors = anchors;
    }
}
