/*
 * Walks the sign-in flows from the launcher activity against the shared TestBackend: account login
 * with a right or wrong password, a kept token that goes straight on, a token the server has
 * dropped, and no server at all. setUp starts the backend and clears the session's user info.
 * Tests that open the main screen keep its controller in main so tearDown can close it. Progress
 * is read through Robolectric's shadows (toasts, dialogs, the next started activity), while
 * TestBackend.await pumps the main looper until background requests have posted back.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.dialog.MessageDialog;
import app.network.api.AppApi;
import app.util.UserSession;

import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.view.YloActLoginWithAccount;
import com.selvovel.wu.yelo.view.YloActMain;
import com.selvovel.wu.yelo.view.YloActOpen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login from the program's start: the launcher, the account screen, and the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    /**
     * Kept in a field so tests can check, after the flow, whether the launcher finished.
     */
    private YloActOpen open;
    /**
     * Only set by tests that open the main screen; tearDown skips the close when it is null.
     */
    private ActivityController<YloActMain> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        UserSession.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() {
        if (main != null) {
            TestBackend.close(main);
        }
    }

    @Test
    public void accountLoginSavesTheTokenLoadsFirstDataAndOpensTheMainScreen() {
        YloActLoginWithAccount login = openAccountLogin();
        enter(login, "alice", "alice123");

        // The toast is the first visible sign that the login request has answered; its text tells
        // success from failure.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.nc), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().getAccessToken().isEmpty());
        // Runs the looper clock 500 ms on, so any step posted with a delay after the toast runs
        // before the started activity is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(YloActMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice", UserSession.getInstance().getUserInfo().getNickName());
        assertEquals(Long.valueOf(100002L), UserSession.getInstance().getUserInfo().getUid());
        assertTrue(login.isFinishing());
        assertTrue("the launcher closes too", open.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndSavesNothing() {
        YloActLoginWithAccount login = openAccountLogin();
        enter(login, "alice", "wrong");

        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.i4), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.getInstance().getAccessToken());
        // After 1500 ms of looper time any delayed step has run, so the null check below means no
        // screen was started at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(login.isFinishing());
        assertFalse("back on the launcher", open.isFinishing());
    }

    @Test
    public void aSavedTokenGoesStraightToTheMainScreen() {
        TestBackend.signIn("alice", "alice123");
        // Only the user info is dropped and the token stays, so the launcher has to load the first
        // data with the kept token itself.
        UserSession.getInstance().setUserInfo(null);
        open = Robolectric.buildActivity(YloActOpen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after setup the launcher has no ua view: with a token it waits for the server
        // instead.
        assertNull(open.findViewById(R.id.ua));

        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(YloActMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice", UserSession.getInstance().getUserInfo().getNickName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void aTokenTheServerNoLongerTakesAsksToLogInAgainAndLeadsBackToTheLauncher() {
        TestBackend.signIn("alice", "alice123");
        main = TestBackend.openMain();
        YloToolsRetrofit.getRetrofit().create(AppApi.class).logout().blockingFirst(); // the server drops the kept token

        main.get().findViewById(R.id.tab4_icon).performClick(); // the profile tab asks the server for the balance
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ylo_str_account_exception), dialog.messageView.getText().toString());
        // Confirming clears the kept token, starts the launcher and finishes the main screen; the
        // idle below lets these posted steps run.
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserSession.getInstance().getAccessToken());
        assertEquals(YloActOpen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aWrongPasswordFailsAlsoWhileATokenTheServerNoLongerTakesIsKept() {
        TestBackend.signIn("alice", "alice123");
        // The server rejects the session's token before the login screen opens, so a kept but
        // rejected token is in play during the wrong-password login.
        YloToolsRetrofit.getRetrofit().create(AppApi.class).logout().blockingFirst();
        YloActLoginWithAccount login = openAccountLogin();
        enter(login, "alice", "wrong");

        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        // Idles before reading the toast, so a toast from a later delayed step would replace this
        // one and fail the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(app.getString(R.string.i4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withAKeptTokenButNoServerTheLauncherFallsBackToItsLoginButtons() {
        TestBackend.signIn("alice", "alice123");
        // With no server on the port, the launcher's request with the kept token fails as it does
        // without a network.
        TestBackend.stop();
        try {
            open = Robolectric.buildActivity(YloActOpen.class).setup().get();
            TestBackend.await(() -> open.findViewById(R.id.ua) != null);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Always brings a server back on the same port, since later tests share this sandbox's
            // backend.
            TestBackend.restart();
        }
    }

    /** The launcher without a token shows its login buttons; the account one, once the terms are agreed, opens the account screen. */
    private YloActLoginWithAccount openAccountLogin() {
        open = Robolectric.buildActivity(YloActOpen.class).setup().get();
        TestBackend.await(() -> open.findViewById(R.id.ua) != null); // at once without a token, after the server's answer with one
        // All three views must be visible, not merely present.
        for (int button : new int[]{R.id.ua, R.id.ub, R.id.uc}) {
            assertEquals(View.VISIBLE, open.findViewById(button).getVisibility());
        }
        open.findViewById(R.id.ua).performClick();
        // The ua click first shows a dialog; clicking its il view is what starts the account
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.il).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(YloActLoginWithAccount.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the next screen is built from it by
        // hand.
        return Robolectric.buildActivity(YloActLoginWithAccount.class, next).setup().get();
    }

    /**
     * Fills mb and mc with the nickname and password, then clicks i4, which starts the login
     * request the tests await.
     */
    private static void enter(YloActLoginWithAccount login, String nick, String password) {
        ((EditText) login.findViewById(R.id.mb)).setText(nick);
        ((EditText) login.findViewById(R.id.mc)).setText(password);
        login.findViewById(R.id.i4).performClick();
    }
}
