/*
 * Carries app info, online state and role; the boxed Integers stay null if unset.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBeatParams {
    private String appInfo;
    private Integer online;
    private Integer role;
}
