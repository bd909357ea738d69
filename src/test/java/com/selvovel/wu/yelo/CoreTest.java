/*
 * Checks the application object and the shared services it sets up. The first test covers the
 * manifest application with its static context, its view model and its started-activity counter.
 * Then come the block list that filters incoming IM messages and the block dialog's path to the
 * server, Realm and the success dialog. The last test covers a MessageDialog's cancel button.
 * Sign-in and polling go through TestBackend, messages are injected with LocalHub, and receptions
 * are observed on LiveEventBus.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.dialog.BlockSuccessDialog;
import app.dialog.BlockUserDialog;
import app.dialog.MessageDialog;
import app.network.api.SocialApi;
import app.util.RealmStore;
import app.util.RongChatHelper;

import com.fu.ylo.common.bean.YloReportList;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import io.rong.imlib.LocalHub;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The application's start and the shared services every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YloBaseApplication);
        assertNotNull(YloBaseApplication.appContext);
        assertNotNull(YloBaseApplication.appViewModel);
        // The counter is read first so the test checks a difference of one, whatever activities
        // earlier tests started.
        int started = YloBaseApplication.startedActivityCount.get();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(started + 1, YloBaseApplication.startedActivityCount.get()); // its lifecycle callbacks run
    }

    @Test
    public void messagesOfABlockedSenderAreDeleted() {
        TestBackend.signIn("alice", "alice123");
        RongChatHelper.connect();
        // Conversation ids for alice, who is signed in, and for bob.
        String me = RongChatHelper.getConversationId("100002");
        String bob = RongChatHelper.getConversationId("100003");
        TestBackend.await(() -> RongChatHelper.currentUser != null);

        List<Message> received = new ArrayList<>();
        // observeForever needs no lifecycle owner. The first delivery proves the receive path
        // works, so a later missing message can be put down to the block and not to a broken
        // connection.
        LiveEventBus.get("ylo_message_receive", Message.class).observeForever(received::add);
        TextMessage fromBob = TextMessage.obtain("hi alice");
        fromBob.setUserInfo(new UserInfo("100003", "bob", null));
        LocalHub.deliver(bob, me, fromBob);
        TestBackend.await(() -> !received.isEmpty());

        // The blacklist is keyed by buildReportKey of bob's uid, not by the raw uid.
        BlockUserDialog.addToBlacklist(RealmStore.buildReportKey(100003L));
        TextMessage blocked = TextMessage.obtain("still here?");
        blocked.setUserInfo(new UserInfo("100003", "bob", null));
        LocalHub.deliver(bob, me, blocked);
        // History is read right after deliver returns, with no wait, so the blocked text must
        // already be gone at that point.
        for (Message m : LocalHub.history(me, bob, -1, 10)) {
            // Only the blocked text must be absent; the earlier "hi alice" may stay in the
            // history.
            assertFalse("still here?".equals(((TextMessage) m.getContent()).getContent()));
        }
    }

    @Test
    public void blockingAUserReachesTheServerRealmAndTheSuccessDialog() {
        TestBackend.signIn("bob", "bob123");
        // A plain Activity only serves as the window that hosts the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        BlockUserDialog dialog = BlockUserDialog.showBlockDialog(activity, 200002L, "Dewi", () -> done.set(true));
        dialog.findViewById(R.id.ll_block_user).performClick();
        // The success dialog shows that the block flow has finished, so the client, Realm and
        // server checks below can follow.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof BlockSuccessDialog);

        assertTrue(BlockUserDialog.isBlocked(200002L));
        TestBackend.await(() -> RealmStore.getReportUserInfos().size() == 1);
        List<YloReportList> onServer = YloToolsRetrofit.getRetrofit().create(SocialApi.class)
                .loadBlackList().blockingFirst().getData().getBlacklists();
        // The server's first blacklist entry must carry Dewi's uid, boxed as a Long to match
        // getBlackUid.
        assertEquals(Long.valueOf(200002L), onServer.get(0).getBlackUid());
    }

    @Test
    public void aMessageDialogsCancelButtonClosesItWithoutItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean confirmed = new AtomicBoolean();
        // The callback sets confirmed only if the dialog runs it, which lets the test prove that
        // cancel skips it.
        MessageDialog dialog = MessageDialog.showMessageRes(activity, R.string.ylo_error, () -> confirmed.set(true));
        dialog.cancelButton.performClick();
        assertFalse(confirmed.get());
        assertFalse(dialog.isShowing());
    }
}
