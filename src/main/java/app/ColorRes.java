/*
 * Gives the three text colour resource ids of R.color names under ColorRes; each constant equals
 * the R.color field of the same name.
 */
package app;

public final class ColorRes {
    public static final int ylo_text_primary = R.color.ylo_text_primary;
    public static final int ylo_text_secondary = R.color.ylo_text_secondary;
    public static final int ylo_text_accent = R.color.ylo_text_accent;
}
