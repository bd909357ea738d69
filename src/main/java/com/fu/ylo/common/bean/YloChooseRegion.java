/*
 * Immutable region, language and country strings set once in the constructor. Lombok adds getters
 * only, so there are no setters.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;

@Getter
public class YloChooseRegion {
    private final String region;
    private final String language;
    private final String country;

    public YloChooseRegion(String region, String language, String country) {
        this.region = region;
        this.language = language;
        this.country = country;
    }
}
