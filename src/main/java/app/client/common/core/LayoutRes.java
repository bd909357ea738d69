/*
 * Exposes one layout resource id of R.layout as a constant of this package.
 */
package app.client.common.core;

import app.R;

public final class LayoutRes {
    public static final int empty_control_video = R.layout.empty_control_video;
}
