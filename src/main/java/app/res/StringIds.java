/*
 * Named constants for string resource ids taken from R: a title, a message and two format strings.
 */
package app.res;

import app.R;

public final class StringIds {
    public static final int rechargeTitle = R.string.rechargeTitle;
    public static final int rewardMessage = R.string.rewardMessage;
    public static final int pourDiamondFormat = R.string.pourDiamondFormat;
    public static final int pourTotalFormat = R.string.pourTotalFormat;
}
