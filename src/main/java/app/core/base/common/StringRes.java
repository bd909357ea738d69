/*
 * Holds the string resource id userAgent; the value is the id, which getString turns into text.
 */
package app.core.base.common;

import app.R;

public final class StringRes {
    public static final int userAgent = R.string.userAgent;
}
