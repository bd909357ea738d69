/*
 * Holds two fixed integer constants whose values ThemeAttrs repeats in toolbarAttr and navAttr.
 */
package app.common.res;

public final class ButtonAttrs {

    public static final int popupStyleAttr = 2130772023;
    public static final int dialogThemeAttr = 2130772026;
}
