/*
 * Generic response envelope holding a code, a message and typed data. yloWell() is true only when
 * the code equals 200.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloHttpBase<T> {
    private int code;
    private String msg;
    private T data;

    public boolean yloWell() {
        return code == 200;
    }
}
