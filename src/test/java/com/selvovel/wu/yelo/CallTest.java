/*
 * Robolectric tests that drive the video-call screens end to end against TestBackend. Each test
 * signs in, opens a screen from the Intent the app last started, clicks as a user would, and polls
 * with TestBackend.await or awaitWithDelays for the effects of RTM, RTC and server calls that
 * finish asynchronously. The inner Anchor plays the other party with its own RTM client, a CallApi
 * signed in as the anchor's uid and, when needed, an RTC engine; its callbacks set volatile flags
 * that the waits poll. Every opened screen is kept so tearDown can finish it, reset the Rx hooks
 * and release the RTM and RTC singletons and the anchor's client before the next test.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dialog.DiamondListDialog;
import app.dialog.MessageDialog;
import app.network.api.CallApi;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.JsonHelper;
import app.util.RongChatHelper;
import app.util.RtcManager;
import app.util.RtmManager;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloCallChannel;
import com.fu.ylo.common.bean.YloCallInvitation;
import com.fu.ylo.common.bean.YloCallParams;
import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloCallRecordList;
import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloVideoInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.patch.view.YloActMatch;
import com.fu.ylo.patch.view.YloDlgMatchSuccess;
import com.fu.ylo.talk.view.YloActCalleeMock;
import com.fu.ylo.talk.view.YloActCalleeVideo;
import com.fu.ylo.talk.view.YloActCallerVideo;
import com.fu.ylo.talk.view.YloActChatMock;
import com.fu.ylo.talk.view.YloActChatVideo;
import com.fu.ylo.talk.view.YloActFinisBusy;
import com.fu.ylo.talk.view.YloActFinisVideo;
import com.fu.ylo.talk.view.YloActFinishMock;
import com.fu.ylo.talk.view.YloActLoadingMock;
import com.fu.ylo.talk.view.YloActLoadingVideo;
import com.selvovel.wu.yelo.view.YloActMain;

import cn.jzvd.Jzvd;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imlib.LocalHub;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Video calls: out to an anchor and in from one, through the call screens, RTM, RTC and the server. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * The Robolectric application whose shadow records started activities; open() takes the next
     * recorded Intent from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen built by open(), so tearDown can finish the ones still running.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * The other party in the current test; it stays null in tests without one, so tearDown
     * releases an RTM client only when one was created.
     */
    private Anchor anchor;
    /**
     * Set only by tests that open the main screen, and closed through TestBackend in tearDown.
     */
    private ActivityController<YloActMain> main;

    @After
    public void tearDown() {
        // Screens still running are finished before the shared RTM and RTC managers are logged out
        // and destroyed; screens already finishing are skipped.
        for (Activity screen : opened) {
            if (!screen.isFinishing()) {
                screen.finish();
            }
        }
        if (main != null) {
            TestBackend.close(main);
        }
        // Undoes the computation-scheduler handler that openMatch installs, so later tests run on
        // the default schedulers.
        RxJavaPlugins.reset();
        // RtmManager and RtcManager are process-wide singletons, so each test's session is ended
        // here before the next test logs in again.
        RtmManager.getInstance().logout();
        RtcManager.getInstance().destroy();
        if (anchor != null) {
            anchor.rtm.release();
        }
    }

    /**
     * Alice calls anchor 200001, who accepts on the server and over RTM and joins the RTC channel.
     * Alice then hangs up, and both the finish screen and the server show a charge of 60 diamonds.
     */
    @Test
    public void anOutgoingCallIsAcceptedJoinsTheChannelAndIsChargedWhenHungUp() throws Exception {
        signInWithRtm("alice", "alice123");
        long before = TestBackend.balance();
        anchor = new Anchor(200001L);
        YloActCallerVideo caller = openCaller(200001L, "Sari", 0);
        assertEquals("Sari", text(caller, R.id.calleeNickName));

        // The invitation carries the channel as an encoded string, which parseGiftId turns back
        // into the server's numeric id. Its content is the YloCallInvitation JSON that alice's app
        // built.
        TestBackend.await(() -> anchor.invitation != null);
        long channel = AppUtils.parseGiftId(anchor.invitation.getChannelId());
        YloCallInvitation sent = JsonHelper.getInstance().fromJson(anchor.invitation.getContent(), YloCallInvitation.class);
        assertEquals("alice", sent.getNickName());
        // The anchor accepts on the server before accepting over RTM. The test then expects the
        // caller screen to finish and the chat screen to be started.
        assertTrue(anchor.api.acceptCall(channel).blockingFirst().getData());
        anchor.rtm.getRtmCallManager().acceptRemoteInvitation(anchor.invitation, null);

        TestBackend.await(caller::isFinishing);
        YloActChatVideo chat = open(YloActChatVideo.class);
        // The anchor joins with the callee token taken from the invitation. The wait ends once its
        // engine has seen alice (uid 100002) join and alice's chat screen has added a video
        // surface.
        anchor.joinChannel(channel, sent.getCalleeToken());
        TestBackend.await(() -> anchor.joined == 100002 && chat.surfaceContainer.getChildCount() > 0);

        // The stop button in the confirmation dialog ends the call. The chat must finish before
        // the finish screen's Intent is available to open().
        chat.hangupButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stopButton).performClick();
        TestBackend.await(chat::isFinishing);
        YloActFinisVideo finis = open(YloActFinisVideo.class);
        // With a starting balance B, the finish screen shows 60 and B − 60, and the server balance
        // matches; for B = 500 that is 440.
        assertEquals("60", text(finis, R.id.tvCallDiamond));
        assertEquals(String.valueOf(before - 60), text(finis, R.id.tvBalance));
        assertEquals(before - 60, TestBackend.balance());
    }

    /**
     * Anchor 200002 creates a call on the server and invites alice over RTM. Accepting on the
     * callee screen reaches the server, which charges at once, and reaches the anchor, whose
     * onLocalInvitationAccepted sets accepted.
     */
    @Test
    public void anIncomingCallIsAcceptedOnTheCalleeScreenReachingTheServerAndTheChat() throws Exception {
        signInWithRtm("alice", "alice123");
        long before = TestBackend.balance();
        anchor = new Anchor(200002L);
        // callAlice returns the server's channel, so the chat screen's channel id can be compared
        // with it later.
        YloCallChannel channel = anchor.callAlice("Dewi");

        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        YloActCalleeVideo callee = open(YloActCalleeVideo.class);
        callee.acceptButton.performClick();
        TestBackend.await(() -> anchor.accepted && callee.accepted);
        // The 60 diamonds are already deducted at acceptance, before the chat screen exists.
        assertEquals(before - 60, TestBackend.balance());

        // The loading screen starts the chat. Its channel id and caller flag show that alice
        // joined as the callee.
        open(YloActLoadingVideo.class);
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        YloActChatVideo chat = open(YloActChatVideo.class);
        assertEquals("Dewi", text(chat, R.id.nickNameText));
        assertEquals(channel.getChannelId(), chat.channelId);
        assertFalse(chat.caller);
        // Completing the call on the server as the anchor leaves no open call behind for later
        // tests.
        anchor.api.completeCall(200002L, channel.getChannelId()).blockingFirst();
    }

    @Test
    public void callsToABusyOrOfflineAnchorEndOnTheBusyScreenOrAToast() {
        signInWithRtm("alice", "alice123");
        YloActCallerVideo caller = openCaller(200003L, "Maya", 1);
        // The caller screen finishes by itself, and the next started Intent must be the busy
        // screen.
        TestBackend.awaitWithDelays(caller::isFinishing);
        assertEquals(YloActFinisBusy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The click guard is reset so the second navigation is not dropped as a repeated tap.
        AppUtils.lastClickTime = 0;
        AppRouter.INSTANCE.navigateToCaller(app, 200004L, null, "Lily", 2, 23);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.ylo_ui_the_user_is_busy_could_you_hang_up), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallerWithTooLittleBalanceGetsTheRechargeDialog() {
        signInWithRtm("bob", "bob123");
        YloActCallerVideo caller = openCaller(200001L, "Sari", 0);
        TestBackend.awaitWithDelays(() -> ShadowDialog.getLatestDialog() instanceof DiamondListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(caller.isFinishing());
    }

    /** The official account's mock call (type 2239): it rings, loads, plays, takes a gift and unmute, and ends with its video. */
    @Test
    public void aMockCallRingsPlaysTakesAGiftAndClosesWhenItsVideoEnds() {
        signInWithRtm("alice", "alice123");
        long before = TestBackend.balance();
        main = TestBackend.openMain();
        TestBackend.await(() -> RongChatHelper.currentUser != null);
        YloBaseApplication.launchTime = 0; // the app has run for more than the 10 s before calls may ring

        // The mock call is serialised into an official message, and that JSON travels as a Rong
        // text message delivered through LocalHub from conversation 100001 to alice's 100002.
        YloMockVideoMsg call = new YloMockVideoMsg();
        call.setUid("200001");
        call.setNickName("Sari");
        call.setPlayVoice(1);
        call.setResUrl(TestBackend.start() + "/files/video/200001.mp4");
        YloOfficialMessage official = new YloOfficialMessage();
        official.setType(2239);
        official.setContent(JsonHelper.getInstance().toJson(call));
        LocalHub.deliver(RongChatHelper.getConversationId("100001"), RongChatHelper.getConversationId("100002"),
                TextMessage.obtain(JsonHelper.getInstance().toJson(official)));
        // The call rings on the mock callee screen; accepting goes through the loading screen to
        // the mock chat.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppUtils.lastClickTime = 0;
        open(YloActCalleeMock.class).acceptButton.performClick();
        open(YloActLoadingMock.class);
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        YloActChatMock chat = open(YloActChatMock.class);
        assertEquals("Sari", text(chat, R.id.nickname));

        // Dialogs are counted so the test can show that the voice button opens nothing before
        // playback has started.
        int dialogs = ShadowDialog.getShownDialogs().size();
        chat.voiceButton.performClick();
        assertEquals("no voice change before the video plays", dialogs, ShadowDialog.getShownDialogs().size());
        chat.videoPlayer.onStatePlaying(); // the player's part: the video plays
        // After playback starts, the first tap asks through a MessageDialog and the confirmation
        // mutes; the next tap unmutes.
        chat.voiceButton.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(chat.muted);
        chat.voiceButton.performClick();
        assertFalse(chat.muted);

        // The gift selector's current selection is sent, and the server balance must fall by
        // exactly its price.
        chat.giftSelector.findViewById(R.id.tv_send).performClick();
        long price = chat.giftSelector.selectedGift.getDiamond();
        TestBackend.await(() -> TestBackend.balance() == before - price);

        // The chat is not finishing while the video plays; the video's completion callback ends
        // it.
        assertFalse("the call lasts while its video plays", chat.finishing);
        chat.videoPlayer.onStateAutoComplete(); // the player's part: the video ends
        TestBackend.awaitWithDelays(chat::isFinishing);
        open(YloActFinishMock.class);
    }

    @Test
    public void theMatchTabsVideoMatchPreviewsTheAnchorWhilePlayingThenCallsThem() throws Exception {
        YloDlgMatchSuccess matched = openMatch();
        TestBackend.awaitWithDelays(() -> matched.player.state == Jzvd.STATE_PREPARING); // shown, its preview started
        assertEquals(View.VISIBLE, matched.getVisibility());
        YloVideoInfo info = matched.videoInfo;
        assertEquals(info.getNickName(), matched.nicknameText.getText().toString());

        matched.player.onPrepared(); // the player's part: the video plays ...
        assertEquals(View.VISIBLE, matched.player.getVisibility());
        assertEquals(View.INVISIBLE, matched.avatarImage.getVisibility());
        matched.player.onCompletion(); // ... and ends
        assertEquals(View.INVISIBLE, matched.player.getVisibility());
        assertEquals(View.VISIBLE, matched.avatarImage.getVisibility());

        // The anchor logs in to RTM before the tap so that it is there to receive the invitation.
        anchor = new Anchor(info.getUid());
        AppUtils.lastClickTime = 0;
        matched.findViewById(R.id.ylo_dlg_suc_chat).performClick();
        assertEquals(info.getNickName(), text(open(YloActCallerVideo.class), R.id.calleeNickName));
        TestBackend.await(() -> anchor.invitation != null);
        // The call records come back encrypted and are read with decryptJson. The record at index
        // 0 must carry the invitation's channel and alice's uid as caller.
        YloCallRecord call = AppUtils.decryptJson(anchor.api.getCallRecords(1, null).blockingFirst().getData(),
                YloCallRecordList.class).getCallRecords().get(0);
        assertEquals((long) AppUtils.parseGiftId(anchor.invitation.getChannelId()), (long) call.getPageId());
        assertEquals(100002L, (long) call.getCallerId());
        anchor.api.completeCall(info.getUid(), call.getPageId()).blockingFirst(); // no call left ringing for later tests
    }

    @Test
    public void aMatchClosedBeforeItsPreviewStartsPlaysNothing() {
        YloDlgMatchSuccess matched = openMatch();
        TestBackend.awaitWithDelays(() -> matched.getVisibility() == View.VISIBLE); // its preview starts 1.5 s later
        matched.findViewById(R.id.ylo_dlg_suc_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("closed before its preview starts: nothing plays", Jzvd.STATE_NORMAL, matched.player.state);
    }

    @Test
    public void anIncomingCallRefusedOnTheCalleeScreenIsRejectedOnTheServerAndTheCallerIsTold() throws Exception {
        signInWithRtm("alice", "alice123");
        anchor = new Anchor(200002L);
        YloCallChannel channel = anchor.callAlice("Dewi");
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        YloActCalleeVideo callee = open(YloActCalleeVideo.class);

        callee.rejectButton.performClick();
        TestBackend.awaitWithDelays(() -> anchor.refused && callee.isFinishing());
        assertEquals(app.getString(R.string.callRejected), ShadowToast.getTextOfLatestToast());
        assertFalse("rejected: no longer open to accept", anchor.api.acceptCall(channel.getChannelId()).blockingFirst().yloWell());
    }

    /** Starts a video match from the match tab, as a user does, and returns its result overlay. */
    private YloDlgMatchSuccess openMatch() {
        TestBackend.signIn("alice", "alice123");
        // The call and match screens use the camera and microphone, so both permissions are
        // granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RxJavaPlugins.setComputationSchedulerHandler(s -> TestBackend.LOOPER); // the match screen's timers on the looper's clock
        main = TestBackend.openMain();
        TestBackend.await(() -> RtmManager.getInstance().isReady()); // the main screen logs in to RTM
        AppUtils.lastClickTime = 0;
        // The tap on the second tab's control has to start the match screen, whose Intent is
        // awaited next.
        main.get().secondTabFragment.getView().findViewById(R.id.a7w).performClick();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(YloActMatch.class).matchSuccessDialog;
    }

    /**
     * Signs in and copies the sign-in's product info and gift list into UserSession. It grants
     * camera and microphone, then logs in to RTM and blocks until RTM reports ready, so
     * invitations can flow before any call screen opens.
     */
    private void signInWithRtm(String nick, String password) {
        YloFirstData first = TestBackend.signIn(nick, password);
        UserSession.getInstance().setProductInfo(first.getProductInfo());
        UserSession.getInstance().setGiftResources(first.getGifts());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RtmManager.getInstance().login();
        TestBackend.await(() -> RtmManager.getInstance().isReady());
    }

    /** Opens the caller screen the way the lists and the match screen do (lastClickTime 0: no tap within the 500 ms guard). */
    private YloActCallerVideo openCaller(long uid, String nick, int online) {
        AppUtils.lastClickTime = 0;
        AppRouter.INSTANCE.navigateToCaller(app, uid, TestBackend.start() + "/files/avatar/" + uid + ".png", nick, online, 22);
        return open(YloActCallerVideo.class);
    }

    /**
     * Takes the next started Intent and requires it to target the given screen. It builds the
     * activity from that Intent through setup(), which creates, starts and resumes it, and records
     * it for tearDown. The call throws if nothing was started.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /**
     * Reads the text of a view by id. The view must be a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The anchor's side: its own RTM client, RTC engine and server client. */
    private final class Anchor extends RtmPeer {
        final long uid;
        final RtmClient rtm;
        final CallApi api;
        /**
         * The last invitation received; it is null until alice's app invites this anchor.
         */
        volatile RemoteInvitation invitation;
        volatile boolean accepted, refused;
        /**
         * The uid of the last user seen joining the anchor's RTC channel, or 0 if none has joined.
         */
        volatile int joined;

        Anchor(long uid) throws Exception {
            this.uid = uid;
            api = TestBackend.apiAs(uid, CallApi.class);
            rtm = RtmClient.createInstance(app, "app", this);
            rtm.getRtmCallManager().setEventListener(this);
            // Logs in with a null token, using the uid as the RTM user id.
            rtm.login(null, String.valueOf(uid), null);
        }

        /** Creates a call to alice on the server and invites her over RTM, as an anchor's app does. */
        YloCallChannel callAlice(String nick) throws Exception {
            YloCallParams params = new YloCallParams();
            params.setCalleeId(100002L);
            params.setCallerRole(1);
            params.setCallType(0);
            // The server creates the call first; its callee token goes into the invitation content
            // for alice to join with.
            YloCallChannel channel = api.createCall(params).blockingFirst().getData();
            YloCallInvitation invitation = new YloCallInvitation();
            invitation.setNickName(nick);
            invitation.setCalleeToken(channel.getCalleeToken());
            LocalInvitation local = rtm.getRtmCallManager().createLocalInvitation("100002");
            local.setContent(JsonHelper.getInstance().toJson(invitation));
            // The channel id is encoded with encodeGiftId, which mirrors the parseGiftId used when
            // an invitation is received.
            local.setChannelId(AppUtils.encodeGiftId(channel.getChannelId()));
            rtm.getRtmCallManager().sendLocalInvitation(local, null);
            return channel;
        }

        /**
         * Creates a separate engine for the anchor, enables video and joins the encoded channel
         * with the anchor's uid narrowed to int. A uid such as 200001 fits in an int.
         */
        void joinChannel(long channel, String token) throws Exception {
            RtcEngine engine = RtcEngine.create(app, "app", new IRtcEngineEventHandler() {
                @Override public void onUserJoined(int uid, int elapsed) {
                    joined = uid;
                }
            });
            engine.enableVideo();
            engine.joinChannel(token, AppUtils.encodeGiftId(channel), null, (int) uid);
        }

        @Override public void onRemoteInvitationReceived(RemoteInvitation i) { invitation = i; }
        @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { accepted = true; }
        @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { refused = true; }
    }
}
