/*
 * String resource ids in plural and singular pairs, copied from R.string; nothing here chooses
 * between a pair's members.
 */
package app.box;

import app.R;

public final class StringIds {
    public static final int winningsPlural = R.string.winningsPlural;
    public static final int winningsSingular = R.string.winningsSingular;
    public static final int rewardPlural = R.string.rewardPlural;
    public static final int rewardSingular = R.string.rewardSingular;
    public static final int boxRewardPlural = R.string.boxRewardPlural;
    public static final int boxRewardSingular = R.string.boxRewardSingular;
}
