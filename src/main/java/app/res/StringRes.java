/*
 * Holds fixed integer constants so other code can refer to them by name.
 */
package app.res;

public final class StringRes {

    public static final int titleStringId = 0x7F0D008E;

    public static final int messageStringId = 0x7F0D008F;

}
