/*
 * Three layout ids of the game core package copied from R.layout; each value is a layout id for
 * inflation.
 */
package app.game.core.base;

import app.R;

public final class LayoutRes {
    public static final int viewGameFruitSelect = R.layout.viewGameFruitSelect;
    public static final int viewGameFruitSelectItem = R.layout.viewGameFruitSelectItem;
    public static final int viewGameHistoryAll = R.layout.viewGameHistoryAll;
}
