/*
 * Mutable holder of a caller's avatar, nickname and callee token. Age and gender are boxed, so
 * they may be null.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallInvitation {
    private String avatar;
    private String nickName;
    private String calleeToken;
    private Integer age;
    private Integer gender;
}
