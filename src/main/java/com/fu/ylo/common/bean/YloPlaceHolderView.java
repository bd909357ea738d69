/*
 * Immutable count, which PlaceHolderBinder reads as the spacer height in dp.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;

@Getter
public class YloPlaceHolderView {
    private final int count;

    public YloPlaceHolderView(int count) {
        this.count = count;
    }
}
