/*
 * Robolectric tests for an anchor's detail screen. Each test opens it through
 * AppRouter.navigateToDetail and builds the activity from the Intent that call started. A
 * SocialApi client from the signed-in user's shared Retrofit sets up follow state on the server
 * before the screen opens and checks it afterwards, apart from the screen. Gift, follow and video
 * actions are driven by clicks and awaited through TestBackend. The screen's controller is kept so
 * the after-method can pause, stop and destroy it.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.dialog.VideoSplashDialog;
import app.dialog3.VideoDialog;
import app.network.api.SocialApi;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.RongChatHelper;

import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.tools.YloDownloadService;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.YloGiftSelectorLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.selvovel.wu.yelo.view.YloActUserDetail;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imlib.LocalHub;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** An anchor's detail screen, opened through AppRouter as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Controller of the last detail opened; openDetail overwrites it, so only the last screen is
     * torn down.
     */
    private ActivityController<YloActUserDetail> screen;

    @After
    public void closeTheScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theDetailShowsTheAnchorAndFollowReachesTheServer() {
        TestBackend.signIn("alice", "alice123");
        SocialApi social = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        // The server state is set first with followUser(…, 1), so the screen must start on Follow.
        social.followUser(200001L, 1).blockingFirst();

        YloActUserDetail detail = openDetail(0, 200001L, "Sari");
        TextView age = detail.findViewById(R.id.a8f);
        // The test waits until the age shows 22, a sign that the anchor's details have loaded,
        // before checking the other fields.
        TestBackend.await(() -> "22".equals(age.getText().toString()));
        assertEquals("Sari", ((TextView) detail.findViewById(R.id.a6z)).getText().toString());
        assertEquals("Indonesia", ((TextView) detail.findViewById(R.id.a6m)).getText().toString());
        TextView follow = detail.findViewById(R.id.a6_);
        assertEquals("Follow", follow.getText().toString());

        // Tapping follow must update the label and put the anchor on the server's follow list.
        detail.findViewById(R.id.ul).performClick();
        TestBackend.await(() -> "Following".equals(follow.getText().toString()));
        assertTrue(follows(social, 200001L));
    }

    @Test
    public void unfollowAsksFirstThenLeavesTheServerList() {
        TestBackend.signIn("alice", "alice123");
        SocialApi social = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        // followUser(…, 0) makes the screen start on Following.
        social.followUser(200004L, 0).blockingFirst();

        TextView follow = openDetail(2, 200004L, "Lily").findViewById(R.id.a6_);
        TestBackend.await(() -> "Following".equals(follow.getText().toString()));
        screen.get().findViewById(R.id.ul).performClick();
        // Unfollowing first asks through a MessageDialog, and the server still lists the anchor
        // until the dialog is confirmed.
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unfollow Lily?", dialog.messageView.getText().toString());
        assertTrue(follows(social, 200004L));

        dialog.confirmButton.performClick();
        TestBackend.await(() -> "Follow".equals(follow.getText().toString()));
        assertFalse(follows(social, 200004L));
    }

    @Test
    public void aGiftSentFromTheDetailIsPaidOnTheServerPlaysAndReachesTheAnchor() {
        TestBackend.signIn("alice", "alice123");
        RongChatHelper.connect();
        TestBackend.await(() -> RongChatHelper.currentUser != null);
        long before = TestBackend.balance();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service: the host's part, handing FileDownloader its own download service
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        ServiceController<FileDownloadService.SeparateProcessService> downloader =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create();
        // Binding the download service resolves to its own binder, so FileDownloader can connect
        // in a test.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloader.get().onBind(bind));

        YloActUserDetail detail = openDetail(0, 200001L, "Sari");
        detail.findViewById(R.id.i1).performClick(); // the gift panel
        TestBackend.awaitWithDelays(() -> heart(detail) != null);
        AppUtils.lastClickTime = 0; // no tap within the 500 ms guard
        heart(detail).findViewById(R.id.preview).performClick(); // not downloaded yet
        // Robolectric only records started services, so each YloDownloadService start is run by
        // hand to carry out the download.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(YloDownloadService.class.getName())) {
                Robolectric.buildService(YloDownloadService.class, started).create().startCommand(0, 1);
            }
        }
        TestBackend.awaitWithDelays(() -> heart(detail).findViewById(R.id.preview).getVisibility() == View.INVISIBLE); // downloaded

        // The heart is selected and sent. The wait ends when a splash dialog plays the downloaded
        // heart video.
        heart(detail).findViewById(R.id.icon_out).performClick();
        detail.findViewById(R.id.tv_send).performClick();
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof VideoSplashDialog
                && ((VideoSplashDialog) d).filePath.endsWith("/download/heart.mp4")));
        // Sending charges the heart's 50 diamonds on the server.
        assertEquals(before - 50, TestBackend.balance());
        // The one message read back from the conversation between 200001 and alice must be a
        // YloPrizeMsg naming the heart.
        Message sent = LocalHub.history(RongChatHelper.getConversationId("200001"), RongChatHelper.getConversationId("100002"), -1, 1).get(0);
        assertEquals("heart", ((YloPrizeMsg) sent.getContent()).getGiftName());
        downloader.destroy();
    }

    @Test
    public void aVideoClosedBeforeItStartsIsNotStartedAfterwards() {
        TestBackend.signIn("alice", "alice123");
        RecyclerView videos = openDetail(0, 200001L, "Sari").findViewById(R.id.zb);
        TestBackend.await(() -> videos.getChildCount() > 0 && videos.getChildAt(0).findViewById(R.id.a9q) != null);
        videos.getChildAt(0).findViewById(R.id.a9q).performClick();
        VideoDialog dialog = (VideoDialog) ShadowDialog.getLatestDialog();
        View spinner = dialog.findViewById(R.id.u8);
        while (!spinner.isAttachedToWindow()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to its first frame: on screen, its start 1 s away
        }
        dialog.findViewById(R.id.qv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertNotSame("closed before its start: nothing plays", dialog.videoPlayer, dialog.videoPlayer.getGSYVideoManager().listener());
    }

    /** The heart's cell (50 diamonds, the second gift) on the gift panel, once laid out. */
    private static View heart(YloActUserDetail detail) {
        // Walks from the gift selector's first pager page to its first grid, then takes the child
        // at index 1. It returns null while the page is still empty, so awaitWithDelays can poll
        // it.
        ViewGroup pages = (ViewGroup) ((YloGiftSelectorLayout) detail.findViewById(R.id.ok)).viewPager.getChildAt(0);
        return pages.getChildCount() == 0 ? null : ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(1);
    }

    /** Opens an anchor's detail through AppRouter as the lists open it. */
    private YloActUserDetail openDetail(int from, long uid, String nick) {
        // The from value is passed through unchanged, and the controller is kept in screen for
        // teardown.
        AppRouter.INSTANCE.navigateToDetail(from, uid, nick, null);
        screen = Robolectric.buildActivity(YloActUserDetail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return screen.get();
    }

    /**
     * Reads the first page of the follow list, up to 20 entries from offset 0, decrypted with
     * decryptJson. An anchor beyond those 20 would not be found.
     */
    private static boolean follows(SocialApi social, long uid) {
        YloUserShowResult result = AppUtils.decryptJson(social.getUserFollow(0L, 20).blockingFirst().getData(),
                YloUserShowResult.class);
        for (YloUserShow show : result.getUserShows()) {
            if (show.getUid() == uid) {
                return true;
            }
        }
        return false;
    }
}
