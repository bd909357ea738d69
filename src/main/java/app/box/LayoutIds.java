/*
 * Layout resource ids of the box package, copied from the app's R.layout under the same names; the
 * import of app.R is needed because this class sits in a different package.
 */
package app.box;

import app.R;

public final class LayoutIds {
    public static final int boxItem = R.layout.boxItem;
    public static final int winningsItem = R.layout.winningsItem;
    public static final int confirmDialog = R.layout.confirmDialog;
    public static final int giftDialog = R.layout.giftDialog;
    public static final int rewardCountDialog = R.layout.rewardCountDialog;
    public static final int rewardDialog = R.layout.rewardDialog;
    public static final int simpleDialog = R.layout.simpleDialog;
    public static final int winningsDialog = R.layout.winningsDialog;
    public static final int noneView = R.layout.noneView;
}
