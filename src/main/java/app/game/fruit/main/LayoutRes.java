/*
 * Five layout ids of the fruit game copied from R.layout; dialogRound and dialogRule are the
 * content layouts that RoundDialog and RuleDialog pass to setContentView.
 */
package app.game.fruit.main;

import app.R;

public final class LayoutRes {
    public static final int activityGame = R.layout.activityGame;
    public static final int view_diamond_select = R.layout.view_diamond_select;
    public static final int view_diamond_select_item = R.layout.view_diamond_select_item;
    public static final int dialogRound = R.layout.dialogRound;
    public static final int dialogRule = R.layout.dialogRule;
}
