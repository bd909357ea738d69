/*
 * Holds two fixed integer constants named after a theme and a dialog style.
 */
package app.ui.res;

public final class StyleIds {

    public static final int themeStyleId = 2131820818;

    public static final int dialogStyleId = 2131821635;
}
