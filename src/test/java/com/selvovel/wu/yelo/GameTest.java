/*
 * Tests the fruit betting screen against a game restarted for each test, with time driven only by
 * the main looper. setUp sends Rx computation work to TestBackend.LOOPER and io work to the
 * trampoline, and tearDown undoes both. idle() then moves the server's rounds and the app's timers
 * together. bet() clicks a fruit and confirms its PourDialog, and roundInfo() reads the server's
 * decrypted round state through BettingApi. The tests cover a paid bet with its round result, a
 * bet placed after the server's cutoff, and a user who can only use free bets.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog2.BalanceDialog;
import app.dialog2.NoticeDialog;
import app.dialog2.PourDialog;
import app.dialog2.RewardDialog;
import app.dialog2.TipDialog;
import app.game.fruit.main.dialog.RoundDialog;
import app.network.api.BettingApi;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloBettingRoundBase;
import com.fu.ylo.common.bean.YloBettingRoundResult;
import com.fu.ylo.common.bean.YloGameFruitEnum;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.md.ylo.game.view.YloActGame;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The fruit betting game. The backend replacement is instrumented so that its round clock is Robolectric's,
 * the app's Rx timers run on the main looper and its requests in line: idleFor moves server and app together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "backend")
public class GameTest {

    @Before
    public void setUp() {
        TestBackend.restart(); // a game of this test's own: its round 1 opens now
        // Every request for the computation scheduler gets TestBackend.LOOPER, so Rx timers
        // advance only when the looper is idled.
        RxJavaPlugins.setComputationSchedulerHandler(s -> TestBackend.LOOPER);
        // The trampoline runs io work right away on the calling thread, so a request has completed
        // when performClick returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Puts the default schedulers back so other test classes are not bound to this looper.
        RxJavaPlugins.reset();
    }

    @Test
    public void aBetReachesTheServerAndTheRoundsResultIsShown() {
        TestBackend.signIn("alice", "alice123");
        idle(Duration.ofMillis(500));
        YloActGame game = openGame();
        // Round 1, because setUp restarted the game just before.
        assertEquals("Round 1", text(game, R.id.roundIdText));
        assertEquals("1000", text(game, R.id.balance_text));

        game.findViewById(R.id.pourItem3).findViewById(R.id.itemBackground).performClick();
        // The pour dialog offers 50 diamonds, the amount taken below: 1000 - 50 = 950.
        assertEquals("Bet 50 diamonds on this fruit?", text(bet(game, R.id.fruitItem3), R.id.messageText));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // The deduction shows at once on the screen, in UserSession and on the server.
        assertEquals("950", text(game, R.id.balance_text));
        assertEquals(950L, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals(950L, (long) roundInfo().getBalance());

        idle(Duration.ofSeconds(29)); // betting stops at 20 s, the result comes at 25 s, the wheel lands on it
        YloBettingRoundResult result = roundInfo().getBettingRoundResult();
        // The result belongs to round "1" and records the 50-diamond bet.
        assertEquals("1", result.getRoundId());
        assertEquals(50, (int) result.getBetAmount());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RoundDialog && shown.isShowing());
        assertEquals("Round 1\nYour bet: 50\nYou won: " + result.getWonDiamonds(), text(shown, R.id.roundResultText));
        // The payout is added to what was left after the bet, for example 950 + 100 = 1050 for a
        // win of 100.
        assertEquals(String.valueOf(950 + result.getWonDiamonds()), text(game, R.id.balance_text));
        assertEquals(950 + result.getWonDiamonds(), (long) UserSession.getInstance().getUserInfo().getBalance());
        // Compares the resource Robolectric recorded for the fruit_image_1 drawable with the "on"
        // image of the fruit the result names.
        assertEquals(YloGameFruitEnum.getYloGameFruitEnumByID(result.getBetItemId()).getSelectResOn(),
                shadowOf(((ImageView) game.findViewById(R.id.fruit_image_1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBetArrivingAfterTheServerStoppedTheRoundIsRefused() {
        TestBackend.signIn("alice", "alice123");
        idle(Duration.ofMillis(500));
        YloActGame game = openGame();
        long balance = roundInfo().getBalance();
        // 500 + 19 700 = 20 200 ms: past the server's 20 s stop but before the screen's countdown
        // closes at 20.5 s, so the click still goes through and only the server refuses it.
        idle(Duration.ofMillis(19_700)); // the server stops at 20 s, the screen's rounded-up countdown at 20.5 s

        bet(game, R.id.fruitItem1);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        assertEquals("Betting for this round is closed", text(tip, R.id.tipText));
        // The refused bet leaves the balance unchanged on both the server and the screen.
        assertEquals(balance, (long) roundInfo().getBalance());
        assertEquals(String.valueOf(balance), text(game, R.id.balance_text));
    }

    @Test
    public void aNeverPayingUserBetsHisFreeTimesOnly() {
        TestBackend.signIn("bob", "bob123");
        YloActGame game = openGame();
        // On opening, bob is shown a RewardDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);

        bet(game, R.id.fruitItem2);
        bet(game, R.id.fruitItem2);
        // Two confirmed bets use up bob's free times, so the server reports 0 left.
        assertEquals(0, roundInfo().getFreeTimes());
        bet(game, R.id.fruitItem2);
        assertEquals("You have no free bets left", text(ShadowDialog.getLatestDialog(), R.id.tipText));
        // Bob's balance stays 0, since only free bets were placed.
        assertEquals("0", text(game, R.id.balance_text));

        openGame().findViewById(R.id.fruitItem2).performClick(); // a screen opened now offers no bet at all
        // That fresh screen shows a BalanceDialog instead of a pour dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalanceDialog);
    }

    /** Clicks a fruit and confirms the pour dialog it opens. */
    private static PourDialog bet(YloActGame game, int fruitItem) {
        game.findViewById(fruitItem).performClick();
        // The latest dialog is assumed to be the PourDialog; if the click opened anything else,
        // the cast throws.
        PourDialog pour = (PourDialog) ShadowDialog.getLatestDialog();
        pour.findViewById(R.id.actionButton).performClick();
        // A zero idle runs the tasks already due without moving the clock.
        idle(Duration.ZERO);
        return pour;
    }

    private static YloActGame openGame() {
        AppRouter.INSTANCE.navigateToYloGame();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Makes sure the router targets the game screen before the intent is built into an
        // activity.
        assertEquals(YloActGame.class.getName(), intent.getComponent().getClassName());
        YloActGame game = Robolectric.buildActivity(YloActGame.class, intent).setup().get();
        // Runs the startup work the new screen posted to the looper.
        idle(Duration.ZERO);
        return game;
    }

    private static YloBettingRoundBase roundInfo() {
        // The data is encrypted, so it is decrypted into a YloBettingRoundBase before its fields
        // are read.
        return AppUtils.decryptJson(YloToolsRetrofit.getRetrofit().create(BettingApi.class).loadBettingInfo()
                .blockingFirst().getData(), YloBettingRoundBase.class);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(YloActGame game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
