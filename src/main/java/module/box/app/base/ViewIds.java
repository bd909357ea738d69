/*
 * View id constants copied from R: a winnings flipper, a price text, three tag views, an opening
 * animation and its mask, back and rules icons, and a decor view. They also include a guide stub
 * with its image, a banner with previous and next arrows, two buttons, and a winning text with an
 * avatar. They let the code name each view without importing R.
 */
package module.box.app.base;

import app.R;

public final class ViewIds {
    public static final int flipperWinnings = R.id.flipperWinnings;
    public static final int tvBoxPrice = R.id.tvBoxPrice;
    public static final int viewTagFirst = R.id.viewTagFirst;
    public static final int viewTagMiddle = R.id.viewTagMiddle;
    public static final int viewTagLast = R.id.viewTagLast;
    public static final int ivOpenAnim = R.id.ivOpenAnim;
    public static final int layoutOpenMask = R.id.layoutOpenMask;
    public static final int ivBack = R.id.ivBack;
    public static final int ivRules = R.id.ivRules;
    public static final int viewDecor = R.id.viewDecor;
    public static final int stubGuide = R.id.stubGuide;
    public static final int ivGuide = R.id.ivGuide;
    public static final int bannerBox = R.id.bannerBox;
    public static final int ivPrev = R.id.ivPrev;
    public static final int ivNext = R.id.ivNext;
    public static final int btnMyWinnings = R.id.btnMyWinnings;
    public static final int btnOpen = R.id.btnOpen;
    public static final int tvWinning = R.id.tvWinning;
    public static final int ivAvatar = R.id.ivAvatar;
}
