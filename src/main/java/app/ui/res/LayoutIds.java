/*
 * Maps the app's layout resources to named int constants copied from R. They cover call screens in
 * full and short forms, chat and finish screens, and loading screens. They also cover
 * conversation, emoji and emoticon grid items, and narrow and wide variants for plain and promo
 * content. The rest are rating and stop-confirm layouts, and the content layouts that a chat
 * message row can hold.
 */
package app.ui.res;

import app.R;

public final class LayoutIds {

    /**
     * Each constant holds the id that R assigns in this build. Resource ids can differ between
     * builds, so these values should not be stored or compared across builds.
     */
    public static final int activityCallee = R.layout.activityCallee;
    public static final int activityCalleeShort = R.layout.activityCalleeShort;
    public static final int activityChatMock = R.layout.activityChatMock;
    public static final int activityFinishMock = R.layout.activityFinishMock;
    public static final int activityFinishVideo = R.layout.activityFinishVideo;
    public static final int activityLoadingAib = R.layout.activityLoadingAib;
    public static final int activityMessageChat = R.layout.activityMessageChat;
    public static final int chatVideo = R.layout.chatVideo;
    public static final int conversationItem = R.layout.conversationItem;
    public static final int emojiItem = R.layout.emojiItem;
    public static final int finisBusy = R.layout.finisBusy;
    public static final int imageContent = R.layout.imageContent;
    public static final int layoutEmoticonGrid = R.layout.layoutEmoticonGrid;
    public static final int layoutNarrow = R.layout.layoutNarrow;
    public static final int layoutPromoNarrow = R.layout.layoutPromoNarrow;
    public static final int layoutPromoWide = R.layout.layoutPromoWide;
    public static final int layoutRating = R.layout.layoutRating;
    public static final int layoutStopConfirm = R.layout.layoutStopConfirm;
    public static final int layoutWide = R.layout.layoutWide;
    /**
     * Received and sent rows are two separate layouts, one for each direction of a message.
     */
    public static final int messageRowReceived = R.layout.messageRowReceived;
    public static final int messageRowSent = R.layout.messageRowSent;
    public static final int prizeContent = R.layout.prizeContent;
    public static final int receivedCallContent = R.layout.receivedCallContent;
    public static final int sentCallContent = R.layout.sentCallContent;
    public static final int textContent = R.layout.textContent;
    public static final int voiceContent = R.layout.voiceContent;
    /**
     * These two keep their snake_case resource names while the others use camelCase. In every case
     * the constant name matches the R field it copies.
     */
    public static final int ylo_zzz_layout_chat_replay = R.layout.ylo_zzz_layout_chat_replay;
    public static final int ylo_zzz_layout_loading = R.layout.ylo_zzz_layout_loading;
}
