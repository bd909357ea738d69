/*
 * Mutable holder that pairs a list of YloUserMedia with one YloVideoInfo; both start null and are
 * read or replaced only through the accessors below.
 */
package com.fu.ylo.common.bean;

import java.util.List;

public class YloMatchResult {
    private List<YloUserMedia> mediaList;
    private YloVideoInfo videoInfo;
    public YloMatchResult() {
    }

    public List<YloUserMedia> getMediaList() {
        return mediaList;
    }

    public YloVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getMediaList.
     */
    public void setMediaList(List<YloUserMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setVideoInfo(YloVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
