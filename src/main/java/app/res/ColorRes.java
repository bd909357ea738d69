/*
 * Holds integer ids for color lookups. Three are fixed literal values and two come from the R
 * class, so those two follow the app's own resources.
 */
package app.res;

import app.R;

public final class ColorRes {

    public static final int primaryColorId = 0x7F0F0002;

    public static final int accentColorId = 0x7F0F0003;

    public static final int textColorId = 0x7F0F0004;

    public static final int normal = R.color.normal;

    public static final int selected = R.color.selected;

}
