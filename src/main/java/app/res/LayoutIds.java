/*
 * Gathers the layout resource ids of several dialogs and one history tab item as named int
 * constants. Each value is copied from the R class, so callers can use these names without
 * touching R.
 */
package app.res;

import app.R;

public final class LayoutIds {
    public static final int dialogNotice = R.layout.dialogNotice;
    public static final int dialogTip = R.layout.dialogTip;
    public static final int dialogReward = R.layout.dialogReward;
    public static final int dialogConfirm = R.layout.dialogConfirm;
    public static final int dialogBalance = R.layout.dialogBalance;
    public static final int dialogPour = R.layout.dialogPour;
    public static final int dialogBettingRank = R.layout.dialogBettingRank;
    public static final int dialogGameHistory = R.layout.dialogGameHistory;
    public static final int itemHistoryTab = R.layout.itemHistoryTab;
}
