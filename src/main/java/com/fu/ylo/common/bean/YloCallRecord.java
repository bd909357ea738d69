/*
 * One call history entry: caller and callee ids, start time and duration, profile fields (age,
 * avatar, gender, nickname, region, online), and a page id.
 */
package com.fu.ylo.common.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallRecord {
	private Integer age;
	private String avatar;
	private Long calleeId;
	private Long callerId;
	private Long duration;
	private Integer gender;
	private String nickName;
	private Integer online;
	private Long pageId;
	private String region;
	private Long startTime;
}
