/*
 * Re-exports three style resource ids from R.style as constants named like their R fields.
 */
package app;

public final class StyleRes {
    public static final int DialogDim = R.style.DialogDim;
    public static final int DialogTheme = R.style.DialogTheme;
    public static final int VideoSplashDialog = R.style.VideoSplashDialog;
}
