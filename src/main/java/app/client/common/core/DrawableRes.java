/*
 * Two placeholder drawable ids copied from R.drawable for the client common core package.
 */
package app.client.common.core;

import app.R;

public final class DrawableRes {
    public static final int primary_placeholder = R.drawable.primary_placeholder;
    public static final int default_placeholder = R.drawable.default_placeholder;
}
