/*
 * Holds the list of YloBoxWinnings records with Lombok accessors.
 */
package com.fu.ylo.common.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class YloBoxWinningsVo {

    private List<YloBoxWinnings> winnings;
}
