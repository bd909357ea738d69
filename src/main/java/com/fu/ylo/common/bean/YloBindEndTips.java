/*
 * A type with no fields, so the Lombok annotations generate no accessors here.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBindEndTips {
}
