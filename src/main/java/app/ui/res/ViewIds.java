/*
 * Collects integer view identifiers in two groups: fixed literals with letter-coded names, and
 * aliases that copy each same-named R.id field. The literal fields are compile-time constants, so
 * they can serve as switch case labels, while the aliases carry whatever value R.id holds. Nothing
 * here computes or checks ids, so adding a view means adding a field to the matching group in its
 * sorted position.
 */
package app.ui.res;

import app.R;

public final class ViewIds {

    /**
     * Each upper-case letter from A to Z has a base constant and a Two constant, and within each
     * of the two columns the values rise from A to Z.
     */
    public static final int widgetIdA = 2131296665;

    /**
     * Every upper-case Two literal is larger than every upper-case base literal, so the two
     * columns never share a value.
     */
    public static final int widgetIdATwo = 2131297245;

    public static final int widgetIdB = 2131296749;

    public static final int widgetIdBTwo = 2131297253;

    public static final int widgetIdC = 2131296751;

    public static final int widgetIdCTwo = 2131297331;

    public static final int widgetIdD = 2131296802;

    public static final int widgetIdDTwo = 2131297389;

    public static final int widgetIdE = 2131296812;

    public static final int widgetIdETwo = 2131297391;

    public static final int widgetIdF = 2131296821;

    public static final int widgetIdFTwo = 2131297438;

    public static final int widgetIdG = 2131296838;

    public static final int widgetIdGTwo = 2131297443;

    public static final int widgetIdH = 2131296867;

    public static final int widgetIdHTwo = 2131297444;

    public static final int widgetIdI = 2131296876;

    public static final int widgetIdITwo = 2131297445;

    public static final int widgetIdJ = 2131296877;

    public static final int widgetIdJTwo = 2131297451;

    public static final int widgetIdK = 2131296878;

    public static final int widgetIdKTwo = 2131297452;

    public static final int widgetIdL = 2131296894;

    public static final int widgetIdLTwo = 2131297453;

    public static final int widgetIdM = 2131296895;

    public static final int widgetIdMTwo = 2131297454;

    public static final int widgetIdN = 2131296896;

    public static final int widgetIdNTwo = 2131297457;

    public static final int widgetIdO = 2131296899;

    public static final int widgetIdOTwo = 2131297458;

    public static final int widgetIdP = 2131296904;

    /**
     * Gaps between neighbouring values, such as P's Two jumping past O's Two, are fixed by the
     * literals and are not derived from the letter order.
     */
    public static final int widgetIdPTwo = 2131297477;

    public static final int widgetIdQ = 2131296911;

    public static final int widgetIdQTwo = 2131297479;

    public static final int widgetIdR = 2131296913;

    public static final int widgetIdRTwo = 2131297499;

    public static final int widgetIdS = 2131296915;

    public static final int widgetIdSTwo = 2131297502;

    public static final int widgetIdT = 2131296916;

    public static final int widgetIdTTwo = 2131297516;

    public static final int widgetIdU = 2131296920;

    public static final int widgetIdUTwo = 2131297532;

    public static final int widgetIdV = 2131296924;

    public static final int widgetIdVTwo = 2131297533;

    public static final int widgetIdW = 2131296925;

    public static final int widgetIdWTwo = 2131297538;

    public static final int widgetIdX = 2131296928;

    public static final int widgetIdXTwo = 2131297545;

    public static final int widgetIdY = 2131296931;

    public static final int widgetIdYTwo = 2131297547;

    public static final int widgetIdZ = 2131296936;

    /**
     * Z closes the upper-case set; its Two value is still below every lower-case Three value that
     * follows.
     */
    public static final int widgetIdZTwo = 2131297549;

    /**
     * Lower-case letters a to g each have a third constant, Three; from h onward only the base and
     * Two forms exist.
     */
    public static final int widgetIdLowerA = 2131296477;

    public static final int widgetIdLowerATwo = 2131296940;

    /**
     * The seven Three literals rise from a to g and lie above all other literals in the class.
     */
    public static final int widgetIdLowerAThree = 2131297554;

    public static final int widgetIdLowerB = 2131296481;

    public static final int widgetIdLowerBTwo = 2131296956;

    public static final int widgetIdLowerBThree = 2131297556;

    public static final int widgetIdLowerC = 2131296496;

    /**
     * Every lower-case base literal is smaller than every upper-case base literal, and no literal
     * in this class repeats another, so none collide when used as case labels.
     */
    public static final int widgetIdLowerCTwo = 2131296959;

    public static final int widgetIdLowerCThree = 2131297559;

    public static final int widgetIdLowerD = 2131296503;

    public static final int widgetIdLowerDTwo = 2131296968;

    public static final int widgetIdLowerDThree = 2131297561;

    public static final int widgetIdLowerE = 2131296512;

    public static final int widgetIdLowerETwo = 2131296970;

    public static final int widgetIdLowerEThree = 2131297572;

    public static final int widgetIdLowerF = 2131296515;

    public static final int widgetIdLowerFTwo = 2131296971;

    public static final int widgetIdLowerFThree = 2131297587;

    public static final int widgetIdLowerG = 2131296521;

    public static final int widgetIdLowerGTwo = 2131296974;

    public static final int widgetIdLowerGThree = 2131297597;

    /**
     * From h onward the lower-case group has pairs only, keeping the same rising order within each
     * column.
     */
    public static final int widgetIdLowerH = 2131296543;

    public static final int widgetIdLowerHTwo = 2131296976;

    public static final int widgetIdLowerI = 2131296567;

    public static final int widgetIdLowerITwo = 2131296979;

    public static final int widgetIdLowerJ = 2131296569;

    public static final int widgetIdLowerJTwo = 2131296987;

    public static final int widgetIdLowerK = 2131296570;

    public static final int widgetIdLowerKTwo = 2131296996;

    public static final int widgetIdLowerL = 2131296572;

    public static final int widgetIdLowerLTwo = 2131296997;

    public static final int widgetIdLowerM = 2131296579;

    public static final int widgetIdLowerMTwo = 2131297003;

    public static final int widgetIdLowerN = 2131296580;

    public static final int widgetIdLowerNTwo = 2131297023;

    public static final int widgetIdLowerO = 2131296581;

    public static final int widgetIdLowerOTwo = 2131297024;

    public static final int widgetIdLowerP = 2131296583;

    public static final int widgetIdLowerPTwo = 2131297027;

    public static final int widgetIdLowerQ = 2131296589;

    public static final int widgetIdLowerQTwo = 2131297028;

    public static final int widgetIdLowerR = 2131296594;

    public static final int widgetIdLowerRTwo = 2131297093;

    public static final int widgetIdLowerS = 2131296596;

    public static final int widgetIdLowerSTwo = 2131297094;

    public static final int widgetIdLowerT = 2131296599;

    public static final int widgetIdLowerTTwo = 2131297099;

    /**
     * The lower-case Two column stays below the upper-case Two column throughout, so those two
     * ranges do not overlap.
     */
    public static final int widgetIdLowerU = 2131296601;

    public static final int widgetIdLowerUTwo = 2131297164;

    public static final int widgetIdLowerV = 2131296618;

    public static final int widgetIdLowerVTwo = 2131297204;

    public static final int widgetIdLowerW = 2131296625;

    public static final int widgetIdLowerWTwo = 2131297205;

    public static final int widgetIdLowerX = 2131296662;

    public static final int widgetIdLowerXTwo = 2131297213;

    public static final int widgetIdLowerY = 2131296663;

    public static final int widgetIdLowerYTwo = 2131297218;

    public static final int widgetIdLowerZ = 2131296664;

    /**
     * Last literal; every field below takes its value from R.id rather than from a fixed number.
     */
    public static final int widgetIdLowerZTwo = 2131297221;

    /**
     * Each alias repeats the R.id field of the same name, so renaming an id in a layout means
     * renaming it here too. Entries are in case-sensitive alphabetical order, where upper-case
     * letters sort before lower-case ones.
     */
    public static final int acceptButton = R.id.acceptButton;
    public static final int anchorAvatar = R.id.anchorAvatar;
    /**
     * avatar, avatarImage, avatarView and the iv-prefixed avatar fields further down each point at
     * a separate R.id field despite their similar names.
     */
    public static final int avatar = R.id.avatar;
    public static final int avatarImage = R.id.avatarImage;
    public static final int avatarView = R.id.avatarView;
    public static final int backButton = R.id.backButton;
    public static final int blockButton = R.id.blockButton;
    public static final int blurBackground = R.id.blurBackground;
    public static final int busyAvatarImage = R.id.busyAvatarImage;
    public static final int callButton = R.id.callButton;
    public static final int callLayout = R.id.callLayout;
    public static final int calleeAge = R.id.calleeAge;
    /**
     * calleeAvatar and callerAvatar differ by one letter and refer to different R.id fields, so
     * check the spelling before using either.
     */
    public static final int calleeAvatar = R.id.calleeAvatar;
    public static final int calleeBackground = R.id.calleeBackground;
    public static final int calleeNickName = R.id.calleeNickName;
    public static final int callerAvatar = R.id.callerAvatar;
    public static final int callerBackground = R.id.callerBackground;
    public static final int callingAnimationView = R.id.callingAnimationView;
    public static final int callingDots = R.id.callingDots;
    public static final int callingImage = R.id.callingImage;
    public static final int callingText = R.id.callingText;
    public static final int cameraButton = R.id.cameraButton;
    public static final int certUrlLabel = R.id.certUrlLabel;
    public static final int chatBar = R.id.chatBar;
    public static final int chronometer = R.id.chronometer;
    public static final int closeButton = R.id.closeButton;
    public static final int contentContainer = R.id.contentContainer;
    public static final int contentImage = R.id.contentImage;
    public static final int contentText = R.id.contentText;
    public static final int continueButton = R.id.continueButton;
    public static final int conversationTime = R.id.conversationTime;
    public static final int coverImage = R.id.coverImage;
    public static final int deleteButton = R.id.deleteButton;
    public static final int diamondsBadge = R.id.diamondsBadge;
    public static final int dragView = R.id.dragView;
    public static final int emojiButton = R.id.emojiButton;
    public static final int emojiPanel = R.id.emojiPanel;
    public static final int emojiText = R.id.emojiText;
    public static final int emoticonGrid = R.id.emoticonGrid;
    public static final int exitButton = R.id.exitButton;
    public static final int extraButton = R.id.extraButton;
    public static final int freeCountText = R.id.freeCountText;
    public static final int freeCountTip = R.id.freeCountTip;
    public static final int giftButton = R.id.giftButton;
    public static final int giftDismiss = R.id.giftDismiss;
    public static final int giftEntry = R.id.giftEntry;
    public static final int giftMask = R.id.giftMask;
    public static final int giftPanelImage = R.id.giftPanelImage;
    public static final int giftSelector = R.id.giftSelector;
    public static final int giftToggle = R.id.giftToggle;
    /**
     * hangUpButton and hangupButton differ only in letter case and read two separate R.id fields,
     * so the exact spelling decides which view is meant.
     */
    public static final int hangUpButton = R.id.hangUpButton;
    public static final int hangupButton = R.id.hangupButton;
    public static final int idleHint = R.id.idleHint;
    public static final int imageButton = R.id.imageButton;
    public static final int immersiveLayout = R.id.immersiveLayout;
    public static final int inputEdit = R.id.inputEdit;
    public static final int itemLayout = R.id.itemLayout;
    /**
     * The iv-prefixed aliases are distinct from unprefixed names such as avatar or calleeAvatar;
     * each reads its own R.id field.
     */
    public static final int ivAvatar = R.id.ivAvatar;
    public static final int ivAvatarBg = R.id.ivAvatarBg;
    public static final int ivBack = R.id.ivBack;
    public static final int ivBottomAnimation = R.id.ivBottomAnimation;
    public static final int ivCalleeAvatar = R.id.ivCalleeAvatar;
    public static final int ivCalleeBg = R.id.ivCalleeBg;
    public static final int ivCallingAnimation = R.id.ivCallingAnimation;
    public static final int ivExit = R.id.ivExit;
    public static final int ivHangUpAvatar = R.id.ivHangUpAvatar;
    public static final int ivMore = R.id.ivMore;
    public static final int ivSelfAvatar = R.id.ivSelfAvatar;
    public static final int layoutCalling = R.id.layoutCalling;
    public static final int layoutHangUpTips = R.id.layoutHangUpTips;
    public static final int layoutRecommend = R.id.layoutRecommend;
    public static final int loadingAvatar = R.id.loadingAvatar;
    public static final int loadingBackground = R.id.loadingBackground;
    public static final int loadingBottomImage = R.id.loadingBottomImage;
    public static final int loadingMyAvatar = R.id.loadingMyAvatar;
    public static final int loadingText = R.id.loadingText;
    public static final int loadingTopImage = R.id.loadingTopImage;
    public static final int localVideoContainer = R.id.localVideoContainer;
    public static final int localVideoView = R.id.localVideoView;
    public static final int messageList = R.id.messageList;
    public static final int messageTime = R.id.messageTime;
    public static final int micButton = R.id.micButton;
    public static final int nameText = R.id.nameText;
    /**
     * nickNameText and nickname are separate ids, ordered by case-sensitive sorting as well.
     */
    public static final int nickNameText = R.id.nickNameText;
    public static final int nickname = R.id.nickname;
    public static final int permissionLabel = R.id.permissionLabel;
    public static final int primaryActionLayout = R.id.primaryActionLayout;
    public static final int privacyUrlLabel = R.id.privacyUrlLabel;
    public static final int profileButton = R.id.profileButton;
    public static final int promoImage = R.id.promoImage;
    public static final int ratingBar = R.id.ratingBar;
    public static final int ratingFeedback = R.id.ratingFeedback;
    public static final int ratingLabel = R.id.ratingLabel;
    public static final int rechargeButton = R.id.rechargeButton;
    public static final int recommendHeader = R.id.recommendHeader;
    public static final int recommendList = R.id.recommendList;
    public static final int remoteVideoContainer = R.id.remoteVideoContainer;
    /**
     * replayAnswerOne and replayAnswerTwo are two independent ids, and neither is computed from
     * the other.
     */
    public static final int replayAnswerOne = R.id.replayAnswerOne;
    public static final int replayAnswerTwo = R.id.replayAnswerTwo;
    public static final int replayView = R.id.replayView;
    public static final int resultLayout = R.id.resultLayout;
    public static final int resultStub = R.id.resultStub;
    public static final int rootLayout = R.id.rootLayout;
    public static final int rvList = R.id.rvList;
    public static final int secondaryActionLayout = R.id.secondaryActionLayout;
    public static final int selfAvatar = R.id.selfAvatar;
    public static final int sendButton = R.id.sendButton;
    public static final int sendingProgress = R.id.sendingProgress;
    public static final int statusIcon = R.id.statusIcon;
    public static final int statusText = R.id.statusText;
    public static final int stopButton = R.id.stopButton;
    public static final int stopImage = R.id.stopImage;
    public static final int submitButton = R.id.submitButton;
    public static final int switchCameraButton = R.id.switchCameraButton;
    public static final int tertiaryActionLayout = R.id.tertiaryActionLayout;
    public static final int titleText = R.id.titleText;
    public static final int toolbarLayout = R.id.toolbarLayout;
    /**
     * The tv-prefixed aliases from here on follow the same rule: one field per R.id entry of
     * identical name.
     */
    public static final int tvBalance = R.id.tvBalance;
    public static final int tvBuy = R.id.tvBuy;
    public static final int tvCallDiamond = R.id.tvCallDiamond;
    public static final int tvCallTitle = R.id.tvCallTitle;
    public static final int tvCancelCall = R.id.tvCancelCall;
    public static final int tvClose = R.id.tvClose;
    public static final int tvDuration = R.id.tvDuration;
    public static final int tvGiftDiamond = R.id.tvGiftDiamond;
    public static final int tvNickName = R.id.tvNickName;
    public static final int tvRecommendTitle = R.id.tvRecommendTitle;
    public static final int tvWaitingTips = R.id.tvWaitingTips;
    public static final int unreadBadge = R.id.unreadBadge;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int voiceButton = R.id.voiceButton;
    public static final int voiceLayout = R.id.voiceLayout;
    /**
     * Last alias; keep any new ones in the same sorted position so duplicates such as the hangUp
     * pair stay easy to spot.
     */
    public static final int voiceProgress = R.id.voiceProgress;
}
