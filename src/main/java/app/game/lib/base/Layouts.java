/*
 * Copies two layout ids from the app's R class into constants of the same name.
 */
package app.game.lib.base;

import app.R;

public final class Layouts {
    public static final int view_game_history_mine = R.layout.view_game_history_mine;
    public static final int view_game_result = R.layout.view_game_result;
}
