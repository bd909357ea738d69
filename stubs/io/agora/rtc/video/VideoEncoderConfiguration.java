// Stand-in for Agora RTC (native video engine, not served): a plain stand-in of the members the app calls.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    /**
     * Agora's VD_480x360 holds a width of 480 and a height of 360, but this one holds neither.
     */
    public static final VideoDimensions VD_480x360 = new VideoDimensions();

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
    }

    public static class VideoDimensions {
    }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }
}
