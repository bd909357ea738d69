/*
 * View ids of the match package copied from R.id; matchSuccessDialog is a view id, not a dialog or
 * layout id.
 */
package app.core.base.match;

import app.R;

public final class ViewIds {
    public static final int matchStartView = R.id.matchStartView;
    public static final int matchSelectView = R.id.matchSelectView;
    public static final int matchStatusText = R.id.matchStatusText;
    public static final int matchSuccessDialog = R.id.matchSuccessDialog;
}
