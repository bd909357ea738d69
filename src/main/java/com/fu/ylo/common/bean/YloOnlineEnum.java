/*
 * Maps three presence states to int codes. Lookup by code uses valueOf(int), which scans the
 * constants and throws for an unknown code.
 */
package com.fu.ylo.common.bean;

public enum YloOnlineEnum {
    YLO_BUSY(1),
    YLO_ONLINE(0),
    YLO_OFFLINE(2);

    private final int value;

    YloOnlineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(): valueOf(1) returns YLO_BUSY, valueOf(3) throws
     * IllegalArgumentException. Declaration order differs from the codes, so ordinal() must not
     * stand in for getValue().
     */
    public static YloOnlineEnum valueOf(int value){
        for(YloOnlineEnum type : YloOnlineEnum.values()){
            if(type.value == value){
                return type;
            }
        }
        throw new IllegalArgumentException("No matching constant for ["+ value + "]");
    }
}
