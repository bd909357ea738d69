/*
 * The two colour ids oddsOn and oddsOff, copied from R.color for the game core package.
 */
package app.game.core.base;

import app.R;

public final class ColorRes {
    public static final int oddsOn = R.color.oddsOn;
    public static final int oddsOff = R.color.oddsOff;
}
