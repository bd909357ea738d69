/*
 * Serializable record of one video with its cover URL, video URL and integer width and height.
 */
package com.fu.ylo.common.bean;

import java.io.Serializable;

public class YloUserVideoInfo implements Serializable {
    /**
     * 视频的实体类
     */
    private String coverUrl;
    /**
     * Primitive ints default to 0, so an unset size reads 0; with no explicit serialVersionUID,
     * changing the fields changes the serialized form's version.
     */
    private int height;
    private String videoUrl;
    private int width;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
