/*
 * Maps drawables for calling, chat, gift, loading, promo and stop screens to named int constants,
 * each copied from R. Several constants come in named pairs: On and Off for camera, mic, voice and
 * gift, and Enabled and Disabled for send. Nothing in this class chooses between the two, so the
 * caller picks one for each state. The three loading names are separate resources, each with its
 * own id.
 */
package app.ui.res;

import app.R;

public final class DefaultImages {

    public static final int acceptAnimation = R.drawable.acceptAnimation;
    public static final int calling = R.drawable.calling;
    public static final int callingAnimation = R.drawable.callingAnimation;
    public static final int callingBottomAnimation = R.drawable.callingBottomAnimation;
    public static final int cameraOffIcon = R.drawable.cameraOffIcon;
    public static final int cameraOnIcon = R.drawable.cameraOnIcon;
    public static final int coverGif = R.drawable.coverGif;
    public static final int defaultPromoImage = R.drawable.defaultPromoImage;
    public static final int defaultStopImage = R.drawable.defaultStopImage;
    public static final int giftAnimation = R.drawable.giftAnimation;
    public static final int giftEntryGif = R.drawable.giftEntryGif;
    public static final int giftToggleOff = R.drawable.giftToggleOff;
    public static final int giftToggleOn = R.drawable.giftToggleOn;
    public static final int loadingGif = R.drawable.loadingGif;
    public static final int loadingGifBottom = R.drawable.loadingGifBottom;
    public static final int loadingGifTop = R.drawable.loadingGifTop;
    public static final int micOffIcon = R.drawable.micOffIcon;
    public static final int micOnIcon = R.drawable.micOnIcon;
    public static final int officialAvatar = R.drawable.officialAvatar;
    public static final int sendDisabled = R.drawable.sendDisabled;
    public static final int sendEnabled = R.drawable.sendEnabled;
    public static final int voiceOff = R.drawable.voiceOff;
    public static final int voiceOn = R.drawable.voiceOn;
}
