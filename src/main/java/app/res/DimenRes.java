/*
 * Holds fixed integer constants so other code can refer to them by name.
 */
package app.res;

public final class DimenRes {

    public static final int marginDimenId = 0x7F110112;

    public static final int paddingDimenId = 0x7F110443;

    public static final int textSizeDimenId = 0x7F110444;

}
