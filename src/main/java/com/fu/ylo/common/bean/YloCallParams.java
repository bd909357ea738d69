/*
 * Call request parameters: call type, callee id and caller role, all boxed and null if unset.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallParams {
	/**
	 * 通话类型
	 */
	private Integer callType;
	private Long calleeId;
	private Integer callerRole;
}
