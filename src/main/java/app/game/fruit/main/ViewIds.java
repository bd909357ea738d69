package app.game.fruit.main;

import app.R;

/**
 * View ids of the fruit game screen and its dialogs, copied from R.id.
 */
public final class ViewIds {
    /**
     * roundIdText also appears in StringRes with a different value: this one is a view id, the
     * other a string id.
     */
    public static final int roundIdText = R.id.roundIdText;
    public static final int diamondSelectView = R.id.diamondSelectView;
    public static final int fruitSelectView = R.id.fruitSelectView;
    public static final int resultViewId = R.id.resultViewId;
    public static final int settingsButton = R.id.settingsButton;
    public static final int backButton = R.id.backButton;
    public static final int ruleButton = R.id.ruleButton;
    public static final int pourItem1 = R.id.pourItem1;
    public static final int pourItem2 = R.id.pourItem2;
    public static final int pourItem3 = R.id.pourItem3;
    public static final int pourItem4 = R.id.pourItem4;
    public static final int pourItem5 = R.id.pourItem5;
    public static final int itemBackground = R.id.itemBackground;
    public static final int countTextView = R.id.countTextView;
    public static final int disabledMaskView = R.id.disabledMaskView;
    /**
     * RoundDialog reads roundFruitImage, roundResultText and closeButton; RuleDialog also uses
     * closeButton, so both dialog layouts need a view with that id.
     */
    public static final int roundFruitImage = R.id.roundFruitImage;
    public static final int roundResultText = R.id.roundResultText;
    public static final int closeButton = R.id.closeButton;
}
