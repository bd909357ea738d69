// Stand-in for Agora RTC (native video engine, not served): a plain stand-in of the constants the app uses.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int REMOTE_VIDEO_STATE_DECODING = 2;
}
