/*
 * Two string resource ids, statusIdle and statusStopBetting, copied from R.string.
 */
package app.game.core.base;

import app.R;

public final class TextRes {
    public static final int statusIdle = R.string.statusIdle;
    public static final int statusStopBetting = R.string.statusStopBetting;
}
