/*
 * Three string resource ids of the match package copied from R.string; each keeps its R name
 * unchanged.
 */
package app.core.base.match;

import app.R;

public final class Strings {
    public static final int ylo_str_match_frg_tips_04 = R.string.ylo_str_match_frg_tips_04;
    public static final int matchLimitMessage = R.string.matchLimitMessage;
    public static final int matchNoticeMessage = R.string.matchNoticeMessage;
}
