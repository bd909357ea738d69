/*
 * Holds the theme id that each dialog here passes to Dialog's constructor.
 */
package app.box;

public final class StyleIds {
    public static final int dialogThemeId = 2131820818;
}
