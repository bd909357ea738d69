/*
 * String resource ids of the fruit game copied from R.string.
 */
package app.game.fruit.main;

import app.R;

public final class StringRes {
    public static final int roundIdText = R.string.roundIdText;
    public static final int errorClosed = R.string.errorClosed;
    public static final int errorNoTimes = R.string.errorNoTimes;
    public static final int errorLimit = R.string.errorLimit;
    public static final int betFailed = R.string.betFailed;
    public static final int diamondNotEnough = R.string.diamondNotEnough;
    /**
     * roundResultText is a format string; RoundDialog fills it with the round id, the bet amount
     * and the won diamonds, in that order.
     */
    public static final int roundResultText = R.string.roundResultText;
}
