/*
 * View ids used by the box package, copied from R.id; recyclerView holds the same value as the
 * recyclerView constant of app.game.core.base.IdRes, since both copy one R field.
 */
package app.box;

import app.R;

public final class ViewIds {
    public static final int boxImage = R.id.boxImage;
    public static final int boxButton = R.id.boxButton;
    public static final int timeText = R.id.timeText;
    public static final int prizeText = R.id.prizeText;
    public static final int bonusText = R.id.bonusText;
    public static final int primaryButton = R.id.primaryButton;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int countText = R.id.countText;
    public static final int okButton = R.id.okButton;
    public static final int recyclerView = R.id.recyclerView;
}
