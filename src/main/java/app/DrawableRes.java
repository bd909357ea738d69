/*
 * Exposes one drawable resource id from R.drawable as a constant of DrawableRes.
 */
package app;

public final class DrawableRes {
    public static final int ylo_anim_loading = R.drawable.ylo_anim_loading;
}
