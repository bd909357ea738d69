/*
 * Plain data holder for one country: an icon URL, a local name and a name. Each is read and
 * written only through its getter and setter, with no checks or defaults.
 */
package com.fu.ylo.common.bean;

/**
 * 国家
 *
 */
public class YloCountry {

    private String iconUrl;
    private String LocalName;
    private String name;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
