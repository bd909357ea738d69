/*
 * Holds a one-element integer array and a default constant of zero.
 */
package app.res;

public final class StyleableRes {

    public static final int styleableDefault = 0;

    public static final int[] styleableAttrs = {
            0x7F040250,
    };

}
