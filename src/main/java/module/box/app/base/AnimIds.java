/*
 * Single animation resource id constant copied from R.
 */
package module.box.app.base;

import app.R;

public final class AnimIds {
    public static final int flipperIn = R.anim.flipperIn;
}
