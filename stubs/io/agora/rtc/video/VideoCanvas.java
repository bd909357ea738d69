// Stand-in for Agora RTC (native video engine, not served): a plain stand-in of the members the app calls.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    /**
     * The view, render mode and uid are dropped here, while Agora's VideoCanvas keeps them in its
     * public fields.
     */
    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
