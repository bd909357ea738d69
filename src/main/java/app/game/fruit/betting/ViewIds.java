/*
 * View ids of the betting rows copied from R.id; each constant keeps its R name, including the Id
 * suffix.
 */
package app.game.fruit.betting;

import app.R;

public final class ViewIds {
    /**
     * The ids come from several row layouts, so one inflated row need not contain all of them, and
     * findViewById returns null for an id that row lacks.
     */
    public static final int rowId = R.id.rowId;
    public static final int valueViewId = R.id.valueViewId;
    public static final int rankOrRoundTextId = R.id.rankOrRoundTextId;
    public static final int bonusTextId = R.id.bonusTextId;
    public static final int fruitImageId = R.id.fruitImageId;
    public static final int emptyTextId = R.id.emptyTextId;
    public static final int rankingBonusTextId = R.id.rankingBonusTextId;
    public static final int rankingNickTextId = R.id.rankingNickTextId;
    public static final int rankingAvatarId = R.id.rankingAvatarId;
    public static final int nickTextId = R.id.nickTextId;
    public static final int wonRankingAvatarId = R.id.wonRankingAvatarId;
}
