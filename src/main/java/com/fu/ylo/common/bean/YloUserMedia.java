/*
 * Media entry made of an int type and a resource URL string.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloUserMedia {
    private int type;
    private String resUrl;
}
