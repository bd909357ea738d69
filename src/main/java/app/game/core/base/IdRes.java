/*
 * View ids of the game core package copied from R.id, including eight numbered fruit item slots.
 */
package app.game.core.base;

import app.R;

public final class IdRes {
    public static final int countdownText = R.id.countdownText;
    /**
     * fruitItem1 to fruitItem8 are separate ids, so code that walks the slots has to list all
     * eight; a ninth slot needs a new constant here as well as in the layout.
     */
    public static final int fruitItem1 = R.id.fruitItem1;
    public static final int fruitItem2 = R.id.fruitItem2;
    public static final int fruitItem3 = R.id.fruitItem3;
    public static final int fruitItem4 = R.id.fruitItem4;
    public static final int fruitItem5 = R.id.fruitItem5;
    public static final int fruitItem6 = R.id.fruitItem6;
    public static final int fruitItem7 = R.id.fruitItem7;
    public static final int fruitItem8 = R.id.fruitItem8;
    public static final int lockStub = R.id.lockStub;
    public static final int lockedView = R.id.lockedView;
    public static final int fruitImage = R.id.fruitImage;
    public static final int selectImage = R.id.selectImage;
    public static final int oddsText = R.id.oddsText;
    public static final int selectedMark = R.id.selectedMark;
    public static final int recyclerView = R.id.recyclerView;
}
