/*
 * Callers use the shared INSTANCE; apply() has an empty body, so calling it changes nothing.
 */
package app.common.base.lib.util;

/**
 * Window set-up hook of the game screen. It holds no window and applies no setting of its own.
 */
public final class WindowHelper {
    public static final WindowHelper INSTANCE = new WindowHelper();

    public final void apply() {
    }
}
