/*
 * Drawable ids copied from R for closed boxes, open boxes and award icons, plus one diamond icon.
 * The suffixes are part of the names, and nothing here maps a number to a constant, so callers
 * choose one themselves.
 */
package module.box.app.base;

import app.R;

public final class DrawableIds {
    public static final int box1001 = R.drawable.box1001;
    public static final int box1002 = R.drawable.box1002;
    public static final int box1004 = R.drawable.box1004;
    public static final int boxOpen1001 = R.drawable.boxOpen1001;
    public static final int boxOpen1002 = R.drawable.boxOpen1002;
    public static final int boxOpen1004 = R.drawable.boxOpen1004;
    public static final int icAward1001 = R.drawable.icAward1001;
    public static final int icAward1002 = R.drawable.icAward1002;
    public static final int icAwardOther = R.drawable.icAwardOther;
    public static final int icDiamond = R.drawable.icDiamond;
}
