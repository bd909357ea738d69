/*
 * Exposes the layout id R.layout.JZ_STANDARD as a constant of this package.
 */
package app.core.base.common;

import app.R;

public final class LayoutRes {
    public static final int JZ_STANDARD = R.layout.JZ_STANDARD;
}
