/*
 * A single constant carries a string key, and two string constants give its two values. Note that
 * getName returns "dont_disturb", while Enum.name() returns "YLO_DONT_DISTURB".
 */
package com.fu.ylo.common.bean;

public enum YloPreferenceEnum {
    YLO_DONT_DISTURB("dont_disturb");
    public static final String YLO_DONT_DISTURB_VALUE_OPENED = "opened";
    public static final String YLO_DONT_DISTURB_VALUE_CLOSED = "closed";

    private final String name;

    YloPreferenceEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
