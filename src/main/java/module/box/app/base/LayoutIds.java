/*
 * Two layout id constants from R: one screen and one winning-list item.
 */
package module.box.app.base;

import app.R;

public final class LayoutIds {
    public static final int activityBox = R.layout.activityBox;
    public static final int itemBoxWinning = R.layout.itemBoxWinning;
}
