/*
 * Holds one list of YloUserVideoInfo entries, per the class doc a user's videos; null until set.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 用户的视频列表
 */
public class YloUserVideoBean {
    private List<YloUserVideoInfo> videos;

    public List<YloUserVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<YloUserVideoInfo> videos) {
        this.videos = videos;
    }
}
