/*
 * One gift resource: diamond price, id, icon URL, name, remark and resource URL.
 */
package com.fu.ylo.common.bean;

/**
 * 礼物资源
 *
 */
public class YloGiftResource {
    private Integer diamond;
    private String giftId;
    private String iconUrl;
    private String name;
    private String remark;
    private String resUrl;

    public Integer getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Builds the local file name by appending ".mp4" to name, so "rose" gives "rose.mp4". With a
     * null name, Java string concatenation gives "null.mp4".
     */
    public String getLocalName(){
        return name+".mp4";
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
