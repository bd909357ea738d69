// Replacement for XBanner (com.github.xiaohaibin:XBanner, JitPack, not served): a banner item.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
