// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): its log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static boolean debug;

    public static void disable() {
        debug = false;
    }

    public static void printfError(String log) {
        if (debug) {
            Log.e("GSYVideoPlayer", log);
        }
    }
}
