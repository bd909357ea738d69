/*
 * Reply to a placed bet: the new balance, the item bet and an error code.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBettingSucResult {
    private Long balance;
    private String betItemId;
    private Integer errorCode;
}
