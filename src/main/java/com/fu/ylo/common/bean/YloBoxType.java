/*
 * Describes one box type shown as a banner item: its id, icon and animation int values and the
 * diamond price to open it.
 */
package com.fu.ylo.common.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloBoxType implements BaseBannerInfo {
    private String boxId;
    private int icon;
    private int animation;
    private int payDiamonds;

    /**
     * Parameter order puts payDiamonds before animation, unlike the field order, so callers pass
     * the price third.
     */
    public YloBoxType(String boxId, int icon, int payDiamonds,int animation) {
        this.boxId = boxId;
        this.icon = icon;
        this.animation = animation;
        this.payDiamonds = payDiamonds;
    }

    /**
     * Always returns an empty string, so this item supplies no banner URL.
     */
    public Object getXBannerUrl() {
        return "";
    }

    @Override
    public String getXBannerTitle() {
        return "";
    }
}
