/*
 * Entry with a boxed user id that may be null, an avatar, a nickname and a primitive timestamp.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloReportList {
    private Long blackUid;
    private String avatar;
    private String nickName;
    private long timestamp;
}
