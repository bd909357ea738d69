/*
 * One diamond flow entry: category, diamond amount, direction, finish time, page id and title.
 * Only pageId and title have setters, so the other four fields get values only from outside this
 * class. Code that uses just these setters leaves them null.
 */
package com.fu.ylo.common.bean;

/**
 * 钻石流水
 *
 */

public class YloDiamondHistory {
    private String categoryId;
    private Integer diamond;
    private Integer direction;
    private Long finishedTime;
    private Long pageId;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
