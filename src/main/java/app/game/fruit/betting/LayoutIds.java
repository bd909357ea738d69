/*
 * Six layout resource ids copied from R.layout; each constant has the same name as its R field,
 * suffix included.
 */
package app.game.fruit.betting;

import app.R;

public final class LayoutIds {
    public static final int bettingSelfItemLayoutId = R.layout.bettingSelfItemLayoutId;
    public static final int bettingWonItemLayoutId = R.layout.bettingWonItemLayoutId;
    public static final int emptyItemLayoutId = R.layout.emptyItemLayoutId;
    public static final int rankingItemLayoutId = R.layout.rankingItemLayoutId;
    public static final int rankingTopOneItemLayoutId = R.layout.rankingTopOneItemLayoutId;
    public static final int wonRankingItemLayoutId = R.layout.wonRankingItemLayoutId;
}
