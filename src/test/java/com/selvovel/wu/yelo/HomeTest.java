/*
 * Tests the home screen opened by TestBackend.openMain after alice signs in. The tests check which
 * tab fragments exist, switch tabs by clicking their icons and read each fragment's view tree.
 * Incoming chats are injected with LocalHub, and unread() reads the unread count through its
 * callback. Call records are created and cancelled through CallApi before the records page is
 * read. texts() gathers the visible strings that most assertions search, and tearDown closes the
 * screen through TestBackend.close.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog3.CallRecordFragment;
import app.dialog3.MessageTabsFragment;
import app.network.api.CallApi;
import app.util.RongChatHelper;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloCallParams;
import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.view.YloActMain;

import io.rong.imlib.LocalHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import net.aihelp.init.AIHelpSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The four-tab home: match first, then anchors, messages and profile, each with what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so tearDown can close the screen through TestBackend.
     */
    private ActivityController<YloActMain> controller;
    private YloActMain main;

    @After
    public void tearDown() {
        // main is set only in openMain, so a test that failed before opening skips the close.
        if (main != null) {
            TestBackend.close(controller);
        }
    }

    @Test
    public void theMainScreenOpensOnTheMatchTab() {
        openMain();
        for (int tab : new int[]{R.id.tab1_icon, R.id.center_icon, R.id.tab3_icon, R.id.tab4_icon}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        assertTrue(main.secondTabFragment.isVisible());
        // The anchors fragment stays null until its tab is clicked.
        assertNull(main.firstTabFragment);
        // The match tab's balance label shows the session balance as text.
        assertEquals(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()),
                ((TextView) main.secondTabFragment.getView().findViewById(R.id.a59)).getText().toString());
    }

    @Test
    public void theAnchorsTabListsTheAnchorsOfMyRegion() {
        openMain();
        main.findViewById(R.id.tab1_icon).performClick();
        // Waiting for one anchor's name shows the list has loaded; the other names are then read
        // without waiting.
        TestBackend.await(() -> texts(main.firstTabFragment.getView()).contains("Maya"));
        List<String> shown = texts(main.firstTabFragment.getView());
        assertTrue(shown.contains("Sari") && shown.contains("Dewi"));
        assertFalse("Lily is in another region", shown.contains("Lily"));
        assertFalse(main.secondTabFragment.isVisible());
    }

    @Test
    public void theMessagesTabListsEachSenderByNameAndMarksAllRead() {
        openMain();
        TestBackend.await(() -> RongChatHelper.currentUser != null);
        main.findViewById(R.id.tab3_icon).performClick();
        // Idling runs the tab switch, so thirdTabFragment has a view before messages arrive.
        shadowOf(Looper.getMainLooper()).idle();

        for (String[] sender : new String[][]{{"100003", "bob"}, {"200001", "Sari"}}) {
            TextMessage text = TextMessage.obtain("hi alice, " + sender[1] + " here");
            text.setUserInfo(new UserInfo(sender[0], sender[1], null));
            LocalHub.deliver(RongChatHelper.getConversationId(sender[0]), RongChatHelper.getConversationId("100002"), text);
        }
        // Sari's message is delivered last, so once it shows, both rows should be there.
        TestBackend.await(() -> texts(main.thirdTabFragment.getView()).contains("hi alice, Sari here"));
        List<String> shown = texts(main.thirdTabFragment.getView());
        assertTrue(shown.contains("bob") && shown.contains("Sari"));
        // One unread message from each sender.
        assertEquals(2, unread());

        main.thirdTabFragment.getView().findViewById(R.id.i6).performClick(); // mark all read
        // Confirms the mark-all-read dialog through its R.id.a5j view.
        ShadowDialog.getLatestDialog().findViewById(R.id.a5j).performClick();
        TestBackend.await(() -> unread() == 0);
    }

    private static int unread() {
        // The count stays -1 when the callback has not run or onError fires, which keeps the await
        // polling.
        AtomicInteger count = new AtomicInteger(-1);
        RongChatHelper.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer n) {
                count.set(n);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Returns whatever onSuccess set before getUnreadCount returned; a callback that arrives
        // later is missed on this poll.
        return count.get();
    }

    @Test
    public void theProfileTabShowsMyNameAndBalanceAndItsHelpRowOpensSupport() {
        openMain();
        // A balance of -1 is never what the server reports, so the label matching the server below
        // shows the tab fetched a fresh balance instead of reusing the session value.
        UserSession.getInstance().getUserInfo().setBalance(-1L);
        String onServer = String.valueOf(TestBackend.balance());
        main.findViewById(R.id.tab4_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.fourthTabFragment.getView();
        assertEquals("alice", ((TextView) mine.findViewById(R.id.a6z)).getText().toString());
        TestBackend.await(() -> onServer.equals(((TextView) mine.findViewById(R.id.a6v)).getText().toString()));

        mine.findViewById(R.id.hw).performClick(); // Help
        // The Help row is expected to open an AIHelp conversation, recorded in lastConversation.
        assertNotNull(AIHelpSupport.lastConversation);
    }

    /** A BaseListFragment: the call records page fills a placeholder row, the records, then the end row. */
    @Test
    public void theCallRecordsListShowsThePlaceholderTheRecordsThenTheEndRow() {
        openMain();
        CallApi calls = YloToolsRetrofit.getRetrofit().create(CallApi.class);
        YloCallParams params = new YloCallParams();
        params.setCalleeId(200001L);
        Long channel = calls.createCall(params).blockingFirst().getData().getChannelId();
        // Creating and then cancelling a call to Sari leaves one call record, whose channel id is
        // checked below.
        calls.cancelCall(channel).blockingFirst();

        main.findViewById(R.id.tab3_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageTabsFragment messages = main.thirdTabFragment;
        // Tab index 1 is the call records page inside the messages tab.
        messages.tabLayout.getTabAt(1).select();
        CallRecordFragment records = (CallRecordFragment) messages.fragments.get(1);
        // Waits past the initial state, where the list is empty or starts with a YloNoneView.
        TestBackend.await(() -> !records.items.isEmpty() && !(records.items.get(0) instanceof YloNoneView));

        assertTrue(records.items.get(0) instanceof YloPlaceHolderView);
        YloCallRecord first = (YloCallRecord) records.items.get(1);
        // The newest record, the call just cancelled, comes right after the placeholder.
        assertEquals(channel, first.getPageId());
        assertEquals("Sari", first.getNickName());
        assertTrue(records.items.get(records.items.size() - 1) instanceof YloBindEndTips);
        // Items are the records plus the placeholder and the end row; for example, 3 records give
        // 5 items.
        assertEquals(records.records.size() + 2, records.items.size());
    }

    private void openMain() {
        TestBackend.signIn("alice", "alice123");
        controller = TestBackend.openMain();
        main = controller.get();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown also drops text inside hidden parents, and views that are neither TextView nor
        // ViewGroup add nothing.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
