/*
 * Holds fixed integer constants so other code can refer to them by name.
 */
package app.res;

public final class IdRes {

    public static final int imageId = 0x7F0801E3;

    public static final int titleId = 0x7F080211;

    public static final int labelId = 0x7F080226;

}
