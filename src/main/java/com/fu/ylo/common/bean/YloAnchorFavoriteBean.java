/*
 * Lombok generates the getters and setters for an int index and a content string.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloAnchorFavoriteBean {
    private int index;
    private String content;
}
