/*
 * Robolectric tests drive the chat activity against TestBackend and the local IM hub. Each test
 * signs in, connects the IM helper and opens the chat from the intent that start() records. It
 * then types into the input, clicks send and polls with TestBackend.await until the message list
 * shows the text. Replies from the other side are injected with LocalHub.deliver, and stored
 * messages are read back with LocalHub.history. The activity controller is kept in a field so the
 * @After method can run the screen's lifecycle down after every test.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.VipListDialog;
import app.network.api.AppApi;
import app.ui.res.ViewIds;
import app.util.RongChatHelper;

import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.talk.view.YloActMessageCha;

import io.rong.imlib.LocalHub;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The chat screen with another account, opened by its own start(). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Uid of the other party; it is used both to start the chat and to build her conversation id.
     */
    private static final String SARI = "200001";

    /**
     * Set only by openChatWithSari, so it stays null when a test fails before opening the chat,
     * which closeTheScreen checks.
     */
    private ActivityController<YloActMessageCha> screen;

    @After
    public void closeTheScreen() {
        if (screen != null) {
            // Runs the remaining lifecycle steps in Android's order, so the next test does not
            // begin with this activity still resumed.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aTypedTextReachesTheAnchorAndTheirReplyIsShown() {
        TestBackend.signIn("alice", "alice123");
        YloActMessageCha chat = openChatWithSari();
        // A positive remainingCount is taken as the sign that the screen has loaded its send
        // allowance, and the send below relies on it.
        TestBackend.await(() -> chat.remainingCount > 0);

        send(chat, "hello Sari");
        // "100002" is alice's uid; LocalHub.history is keyed by both conversation ids, and with a
        // count of 1 get(0) is the newest message.
        String me = RongChatHelper.getConversationId("100002");
        String sari = RongChatHelper.getConversationId(SARI);
        // Waiting on the list first makes sure the send has finished before the stored history is
        // read.
        TestBackend.await(() -> shows(chat, "hello Sari"));
        assertEquals("hello Sari", text(LocalHub.history(sari, me, -1, 1).get(0)));

        TextMessage reply = TextMessage.obtain("hi alice");
        // The UserInfo marks the sender as Sari, so the row is attributed to the other party
        // rather than to alice.
        reply.setUserInfo(new UserInfo(SARI, "Sari", null));
        LocalHub.deliver(sari, me, reply);
        TestBackend.await(() -> shows(chat, "hi alice"));
    }

    @Test
    public void theLastFreeTextGoesAndTheNextOneOffersVip() {
        // A fresh account keeps this free-text counter apart from alice's, and its uid is read
        // back from the returned data further down.
        YloFirstData first = TestBackend.signUp("chat-free-texts");
        AppApi api = YloToolsRetrofit.getRetrofit().create(AppApi.class);
        // Four reports use up four free texts, which leaves the "1 free message left" awaited
        // below; after one send from the screen, the server count is expected to reach 5.
        for (int i = 0; i < 4; i++) {
            api.reportFreeTextMessage(1).blockingFirst();
        }
        YloActMessageCha chat = openChatWithSari();
        TextView count = chat.findViewById(ViewIds.freeCountText);
        TestBackend.await(() -> "1 free message left".equals(count.getText().toString()));

        send(chat, "my last free one");
        TestBackend.await(() -> shows(chat, "my last free one"));
        assertEquals("0 free message left", count.getText().toString());
        // Polled with argument 0 until the server's count reads 5: the four reports above plus the
        // text just sent.
        TestBackend.await(() -> api.reportFreeTextMessage(0).blockingFirst().getData() == 5);

        send(chat, "one too many");
        // With no free texts left, the send opens VipListDialog instead of sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipListDialog);
        String mine = RongChatHelper.getConversationId(String.valueOf(first.getUserInfo().getUid()));
        Message last = LocalHub.history(RongChatHelper.getConversationId(SARI), mine, -1, 1).get(0);
        // The refused text never reached the store: the newest message is still the last free one.
        assertEquals("my last free one", text(last));
        // The input keeps the refused text, so the user can send it later.
        assertEquals("one too many", ((EditText) chat.findViewById(ViewIds.inputEdit)).getText().toString());
    }

    /** Connects to the IM service, then opens the chat as the detail screen's message button does. */
    private YloActMessageCha openChatWithSari() {
        // The chat needs a connected IM user, so the test waits for currentUser before starting
        // the screen.
        RongChatHelper.connect();
        TestBackend.await(() -> RongChatHelper.currentUser != null);
        pause(500);
        YloActMessageCha.start(SARI, "Sari", null);
        // start() only asks the application to start the activity; Robolectric records that
        // intent, and building from it gives the activity the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(YloActMessageCha.class, intent).setup();
        return screen.get();
    }

    /** Real time: the app refuses a second tap within 500 ms of wall-clock time (AppUtils.isClickAllowed). */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of letting the test go on without the
            // full delay.
            throw new AssertionError(e);
        }
    }

    private static void send(YloActMessageCha chat, String content) {
        ((EditText) chat.findViewById(ViewIds.inputEdit)).setText(content);
        // performClick runs the send handler at once on the test thread.
        chat.findViewById(ViewIds.sendButton).performClick();
    }

    private static String text(Message message) {
        // The cast assumes a text message; any other content type throws ClassCastException.
        return ((TextMessage) message.getContent()).getContent();
    }

    /** Whether a row of the message list shows this text. */
    private static boolean shows(YloActMessageCha chat, String content) {
        // Each poll advances the main looper by 50 ms, so that list updates posted there run
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewGroup list = chat.findViewById(ViewIds.messageList);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows whose layout has no contentText view give null and are skipped.
            TextView row = list.getChildAt(i).findViewById(ViewIds.contentText);
            if (row != null && content.equals(row.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
