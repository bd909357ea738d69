/*
 * String id constants from R. The winning strings come in Multi and Single variants, for 1001 and
 * for Other, and the caller chooses the variant.
 */
package module.box.app.base;

import app.R;

public final class StringIds {
    public static final int rechargeFromBox = R.string.rechargeFromBox;
    public static final int boxPrice = R.string.boxPrice;
    public static final int winning1001Multi = R.string.winning1001Multi;
    public static final int winning1001Single = R.string.winning1001Single;
    public static final int winningOtherMulti = R.string.winningOtherMulti;
    public static final int winningOtherSingle = R.string.winningOtherSingle;
}
