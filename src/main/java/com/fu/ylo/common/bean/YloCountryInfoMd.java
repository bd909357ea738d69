/*
 * Groups one country name, its icon URL and region with a list of YloCountry entries. There is no
 * logic here: getCountries returns the same list reference that was set, and it is null until
 * setCountries is called.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 国家党组介绍
 *
 */
public class YloCountryInfoMd {
    private String country;
    private String iconUrl;
    private String region;
    private List<YloCountry> countries;

    public List<YloCountry> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountries(List<YloCountry> countries) {
        this.countries = countries;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
