/*
 * Collects view id constants copied from R under readable names. They cover confirm, close, action
 * and cancel buttons; tip, message, amount and total texts; and an image. They also cover a list
 * with its refresh container, and a pager with its tab layout, tab title and tab indicator.
 * Callers name these views through this class instead of importing R themselves.
 */
package app.res;

import app.R;

public final class ViewIds {
    public static final int confirmButton = R.id.confirmButton;
    public static final int closeButton = R.id.closeButton;
    public static final int tipText = R.id.tipText;
    public static final int rewardAmountText = R.id.rewardAmountText;
    public static final int messageText = R.id.messageText;
    public static final int actionButton = R.id.actionButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int fruitImage = R.id.fruitImage;
    public static final int totalText = R.id.totalText;
    public static final int closeIcon = R.id.closeIcon;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int closeView = R.id.closeView;
    public static final int viewPager = R.id.viewPager;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIndicator = R.id.tabIndicator;
}
