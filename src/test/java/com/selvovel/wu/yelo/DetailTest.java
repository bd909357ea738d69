package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.network.api.SocialApi;
import app.util.AppRouter;
import app.util.AppUtils;

import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.view.YloActUserDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An anchor's detail screen, opened through AppRouter as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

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
        social.followUser(200001L, 1).blockingFirst();

        AppRouter.INSTANCE.navigateToDetail(0, 200001L, "Sari", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(YloActUserDetail.class, intent).setup();
        YloActUserDetail detail = screen.get();
        TextView age = detail.findViewById(R.id.a8f);
        TestBackend.await(() -> "22".equals(age.getText().toString()));
        assertEquals("Sari", ((TextView) detail.findViewById(R.id.a6z)).getText().toString());
        assertEquals("Indonesia", ((TextView) detail.findViewById(R.id.a6m)).getText().toString());
        TextView follow = detail.findViewById(R.id.a6_);
        assertEquals("Follow", follow.getText().toString());

        detail.findViewById(R.id.ul).performClick();
        TestBackend.await(() -> "Following".equals(follow.getText().toString()));
        assertTrue(follows(social, 200001L));
    }

    @Test
    public void unfollowAsksFirstThenLeavesTheServerList() {
        TestBackend.signIn("alice", "alice123");
        SocialApi social = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        social.followUser(200004L, 0).blockingFirst();

        AppRouter.INSTANCE.navigateToDetail(2, 200004L, "Lily", null);
        screen = Robolectric.buildActivity(YloActUserDetail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView follow = screen.get().findViewById(R.id.a6_);
        TestBackend.await(() -> "Following".equals(follow.getText().toString()));
        screen.get().findViewById(R.id.ul).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unfollow Lily?", dialog.messageView.getText().toString());
        assertTrue(follows(social, 200004L));

        dialog.confirmButton.performClick();
        TestBackend.await(() -> "Follow".equals(follow.getText().toString()));
        assertFalse(follows(social, 200004L));
    }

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
