/*
 * Holds a list of YloCallRecord entries with Lombok accessors.
 */
package com.fu.ylo.common.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloCallRecordList {
	private List<YloCallRecord> callRecords;
}
