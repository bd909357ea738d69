// Stand-in for Agora RTC (native video engine, not served): a plain stand-in of the members the app calls.
package io.agora.rtc.video;

public class BeautyOptions {
    public static final int LIGHTENING_CONTRAST_HIGH = 2;

    /**
     * All five arguments are dropped in this stub, while Agora's BeautyOptions keeps them in its
     * public fields.
     */
    public BeautyOptions(int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel, float sharpnessLevel) {
    }
}
