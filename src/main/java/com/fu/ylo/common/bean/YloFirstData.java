/*
 * Bundles the home-page payload into one object: banners, basic data, country info, the gift list,
 * product info and user info. Each field is set and read on its own with no checks. Any part not
 * supplied stays null, so callers must test each field separately.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 首页聚合参数
 *
 */
public class YloFirstData {


    private List<YloBannerItem> banners;

    private YloBasicData basicData;

    private YloCountryInfoMd countryInfo;

    private List<YloGiftResource> gifts;

    private YloProductInfoVo productInfo;

    private YloUserInfo userInfo;


    public List<YloBannerItem> getBanners() {
        return banners;
    }

    public YloBasicData getBasicData() {
        return basicData;
    }

    public YloCountryInfoMd getCountryInfo() {
        return countryInfo;
    }

    public List<YloGiftResource> getGifts() {
        return gifts;
    }

    public YloProductInfoVo getProductInfo() {
        return productInfo;
    }

    public YloUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBanners(List<YloBannerItem> banners) {
        this.banners = banners;
    }

    public void setBasicData(YloBasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(YloCountryInfoMd countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<YloGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setProductInfo(YloProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * The parameter name differs from the field, but it assigns the same YloUserInfo that
     * getUserInfo returns.
     */
    public void setUserInfo(YloUserInfo userInfoVo) {
        this.userInfo = userInfoVo;
    }
}
