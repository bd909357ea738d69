/*
 * Re-exports string resource ids of R.string as constants of StringRes, one per string, under the
 * same names as in R.
 */
package app;

public final class StringRes {
    /**
     * Each value is a string resource id, not the text; Context.getString or TextView.setText
     * turns it into text for the current locale.
     */
    public static final int free_recharge = R.string.free_recharge;
    public static final int as_toast_fake_file = R.string.as_toast_fake_file;
    public static final int as_toast_fail_change = R.string.as_toast_fail_change;
    public static final int pull_down_to_refresh = R.string.pull_down_to_refresh;
    public static final int pull_up_to_load_more = R.string.pull_up_to_load_more;
    public static final int videoCallStatusPush = R.string.videoCallStatusPush;
    public static final int admire = R.string.admire;
    public static final int warning_99 = R.string.warning_99;
    public static final int pay_retry = R.string.pay_retry;
    public static final int ylo_str_limit = R.string.ylo_str_limit;
    public static final int ylo_str_cmm_ok = R.string.ylo_str_cmm_ok;
    public static final int ylo_str_account_exception = R.string.ylo_str_account_exception;
    public static final int ylo_str_alert = R.string.ylo_str_alert;
}
