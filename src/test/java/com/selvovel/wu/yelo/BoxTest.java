/*
 * Drives the lucky-box screen under Robolectric against the test backend. A user with diamonds
 * opens boxes until one pays diamonds, and each round checks the server's record, the balance on
 * server and client, and which dialog shows the award. A user with no purchase behind them is led
 * instead through a confirm dialog to the diamond list, and nothing is charged or recorded. Both
 * tests reach the screen through openBoxScreen, and the first reads awards back through
 * myWinnings.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.box.dialog.ConfirmDialog;
import app.box.dialog.GiftDialog;
import app.box.dialog.RewardCountDialog;
import app.box.dialog.RewardDialog;
import app.dialog.DiamondListDialog;
import app.network.api.BoxApi;
import app.util.AppUtils;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloBoxWinnings;
import com.fu.ylo.common.bean.YloBoxWinningsVo;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.md.ylo.box.view.YloActBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The lucky box: opening a box costs its price, the award shows in a dialog, and the balance follows the server. */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    @Test
    public void openingBoxesShowsEachAwardAndKeepsTheServersBalance() {
        RechargeTest.signIn("alice", "alice123");
        long balance = TestBackend.balance();
        YloActBox box = openBoxScreen();
        View open = box.findViewById(R.id.btnOpen);
        View opening = box.findViewById(R.id.layoutOpenMask);

        // awards are drawn by the server: open until one pays diamonds (one in two does)
        for (String awardId = ""; !awardId.equals("1002"); ) {
            // Counting before the click lets the check after the round prove that exactly one new
            // award was recorded.
            int opened = myWinnings().size();
            open.performClick(); // the centred box: 1002, 17 diamonds
            // The mask showing means the open has begun; the clock is then moved past the
            // animation, and the button turning enabled again marks the end of the round.
            TestBackend.await(() -> opening.getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900)); // the opening animation
            TestBackend.await(open::isEnabled);

            assertEquals(opened + 1, myWinnings().size());
            // Index 0 is the newest award, so this is the one just drawn.
            YloBoxWinnings award = myWinnings().get(0);
            awardId = award.getAwardId();
            assertEquals("1002", award.getBoxId());
            // Every open costs 17, and only award 1002 adds its amount: from 1000, a gift leaves
            // 983, and a 20-diamond award leaves 1000 - 17 + 20 = 1003.
            balance += -17 + (awardId.equals("1002") ? award.getAmount() : 0);
            assertEquals(balance, TestBackend.balance());
            assertEquals(balance, UserSession.getInstance().getUserInfo().getBalance());

            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            // The award ID picks the dialog: 1002 gives RewardDialog, 1001 gives
            // RewardCountDialog, and any other ID gives GiftDialog.
            assertEquals(awardId.equals("1002") ? RewardDialog.class : awardId.equals("1001") ? RewardCountDialog.class
                    : GiftDialog.class, shown.getClass());
            if (shown instanceof RewardDialog) {
                String text = ((TextView) shown.findViewById(R.id.countText)).getText().toString();
                assertTrue(text, text.contains(String.valueOf(award.getAmount())));
            }
            // The award dialog is closed before the next round opens another box.
            shown.findViewById(R.id.primaryButton).performClick();
        }
    }

    @Test
    public void aUserWhoNeverPaidIsOfferedDiamondsInstead() {
        RechargeTest.signIn("bob", "bob123");
        YloActBox box = openBoxScreen();

        box.findViewById(R.id.btnOpen).performClick();
        // Running the queued main-looper work lets the confirm dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(ConfirmDialog.class, confirm.getClass());
        confirm.findViewById(R.id.primaryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DiamondListDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No box was opened, so the balance is still zero and the server holds no award.
        assertEquals(0, TestBackend.balance());
        assertTrue(myWinnings().isEmpty());
    }

    static YloActBox openBoxScreen() {
        // The launch only records a start intent; it is checked and then built through the whole
        // lifecycle with setup.
        YloActBox.launch();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YloActBox.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YloActBox.class, intent).setup().get();
    }

    /** The signed-in user's box awards on the server, newest first. */
    static List<YloBoxWinnings> myWinnings() {
        // The server's data comes back encrypted and is decoded into YloBoxWinningsVo;
        // blockingFirst waits on the calling thread for the first response.
        return AppUtils.decryptJson(YloToolsRetrofit.getRetrofit().create(BoxApi.class).getPersonalBoxWinnings()
                .blockingFirst().getData(), YloBoxWinningsVo.class).getWinnings();
    }
}
