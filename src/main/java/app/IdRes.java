/*
 * Re-exports view ids from R.id as constants of IdRes, one per view, so callers can look views up
 * through this class; each value is the R.id field of the same name.
 */
package app;

public final class IdRes {
    /**
     * A view id renamed in its layout XML stops this class from compiling until the matching line
     * here is changed too.
     */
    public static final int title_container = R.id.title_container;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int iv_loading = R.id.iv_loading;
    public static final int tv_diamond = R.id.tv_diamond;
    public static final int tv_discount = R.id.tv_discount;
    public static final int purchaseTitle = R.id.purchaseTitle;
    public static final int tv_buy_diamond = R.id.tv_buy_diamond;
    public static final int tv_buy_money = R.id.tv_buy_money;
    public static final int iv_close = R.id.iv_close;
    public static final int buyButton = R.id.buyButton;
    public static final int stars_container = R.id.stars_container;
}
