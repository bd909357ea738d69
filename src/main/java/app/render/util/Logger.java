/*
 * Shared singleton that forwards info messages, and errors with their throwable, to the platform
 * log under the caller's tag.
 */
package app.render.util;

import android.util.Log;

/**
 * Log output of the render utilities.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    public final void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public final void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
