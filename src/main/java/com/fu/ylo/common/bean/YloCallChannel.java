/*
 * Call channel reply: caller and callee tokens, channel id, and an error code with message.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallChannel {
	private String calleeToken;
	private String callerToken;
	private Long channelId;
	private int errorCode;
	private String message;
}
