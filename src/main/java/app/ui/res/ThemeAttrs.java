/*
 * Holds three fixed integer constants; the first two equal ButtonAttrs' values.
 */
package app.ui.res;

public final class ThemeAttrs {

    public static final int toolbarAttr = 2130772023;

    public static final int navAttr = 2130772026;

    public static final int tabAttr = 2130772031;
}
