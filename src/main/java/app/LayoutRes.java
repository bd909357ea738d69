/*
 * Re-exports four layout resource ids of R.layout as constants; each value equals the R.layout
 * field of the same name.
 */
package app;

public final class LayoutRes {
    public static final int ylo_dialog_message = R.layout.ylo_dialog_message;
    public static final int ylo_dialog_loading = R.layout.ylo_dialog_loading;
    public static final int ylo_dialog_purchase = R.layout.ylo_dialog_purchase;
    public static final int ylo_dialog_video_splash = R.layout.ylo_dialog_video_splash;
}
