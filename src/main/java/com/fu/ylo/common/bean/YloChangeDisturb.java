/*
 * Immutable pair of int type and status, with Lombok getters and no setters.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;

@Getter
public class YloChangeDisturb {
    private final int type;
    private final int status;

    public YloChangeDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }
}
