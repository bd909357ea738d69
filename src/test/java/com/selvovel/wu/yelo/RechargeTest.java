/*
 * Runs the diamond center end to end against TestBackend. It covers the recharge dialog's channel
 * list for each user, a web channel's order page, the Google Play path through BillingManager and
 * BillingClient, and the loading dialog without a server. Shared helpers sign in, open the center
 * through AppRouter and wait for the recharge dialog. The static reset before each test stops a
 * store connection or an open dialog from leaking into the next test. The Google purchase test
 * also runs the heartbeat service, which reports the orders kept in Realm to the server.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoadingDialog;
import app.dialog.OfficialMessageDialog;
import app.dialog.RechargeDialog;
import app.network.api.PaymentApi;
import app.util.AppRouter;
import app.util.BillingManager;
import app.util.CountryManager;
import app.util.RealmStore;
import app.util.UserSession;

import com.android.billingclient.api.BillingClient;
import com.fu.ylo.common.bean.YloOrderParams;
import com.fu.ylo.common.tools.YloServiceHeart;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.view.YloActCenterDiamond;
import com.selvovel.wu.yelo.view.YloActMain;
import com.selvovel.wu.yelo.view.YloActWeb;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Buying diamonds: the diamond center, the payment channels from the backend, and where each channel leads. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The store connection and the recharge dialog's two-second repeat guard are static: they outlive
     * Robolectric's application of each test (a dialog left open by an earlier test keeps the guard set).
     */
    @Before
    public void freshStoreAndDialog() {
        BillingManager.getInstance().endConnection();
        RechargeDialog.lastShowTime = 0;
    }

    @Test
    public void aWebChannelOpensThePageOfTheOrderItCreated() throws Exception {
        signIn("alice", "alice123");
        YloActCenterDiamond center = openDiamondCenter();
        RecyclerView channels = buyFirstPack(center);
        // The clicks below rely on this order, index 2 being Card.
        assertEquals("Google Play", channelName(channels, 0));
        assertEquals("OVO", channelName(channels, 1));
        assertEquals("Card", channelName(channels, 2));

        channels.getChildAt(2).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // one seen instead of losing it on the next poll.
        TestBackend.await(() -> next.updateAndGet(i -> i != null ? i
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(YloActWeb.class.getName(), next.get().getComponent().getClassName());
        String url = next.get().getStringExtra("RouterArg_Url");
        // start() here only returns the running server's base URL, so the page must be one this
        // backend serves.
        assertTrue(url, url.startsWith(TestBackend.start() + "/pay/page?orderId="));
        // Fetches the page outside the app to check that it names the pack's diamonds and the
        // channel it was paid by.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("60 diamonds") && page.contains("by web_01"));

        YloActWeb web = Robolectric.buildActivity(YloActWeb.class, next.get()).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.a_6)).getLastLoadedUrl());
    }

    @Test
    public void googlePlayGoesThroughTheStoreWhichAnswersUnpaid() {
        signIn("alice", "alice123");
        long before = TestBackend.balance();
        // Counted first so the end can show the flow stored no order.
        int orders = RealmStore.getGooglePaymentOrders().size();
        YloActCenterDiamond center = openDiamondCenter();
        List<String> answers = new ArrayList<>();
        // Each store answer is kept as "responseCode purchases", so one string compares both the
        // code and the purchase list.
        BillingManager.getInstance().startConnection(center, (result, purchases) -> answers.add(result.getResponseCode() + " " + purchases));
        RecyclerView channels = buyFirstPack(center);
        assertEquals("Google Play", channelName(channels, 0));
        channels.getChildAt(0).performClick();

        TestBackend.await(() -> !answers.isEmpty());
        assertEquals(List.of("1 null"), answers); // USER_CANCELED, no purchase
        // A cancelled store flow changes nothing: not the server balance, the session, the shown
        // a60 text, the Realm orders or the screen stack.
        assertEquals(before, TestBackend.balance());
        assertEquals(before, UserSession.getInstance().getUserInfo().getBalance());
        assertEquals(String.valueOf(before), ((TextView) center.findViewById(R.id.a60)).getText().toString());
        assertEquals(orders, RealmStore.getGooglePaymentOrders().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStorePurchaseOfAGoogleOrderIsCreditedAndTheOfficialAccountReportsIt() throws Exception {
        signIn("alice", "alice123");
        long balance = TestBackend.balance() + 330; // the 300 pack and its bonus of 30
        ActivityController<YloActMain> controller = Robolectric.buildActivity(YloActMain.class).setup();
        YloActMain main = controller.get();
        // Setting up the main screen starts YloServiceHeart; Robolectric only records that intent,
        // which is used further down to run the service by hand.
        Intent heart = shadowOf(main).getNextStartedService();
        assertEquals(YloServiceHeart.class.getName(), heart.getComponent().getClassName());
        List<Object> consumed = new ArrayList<>();
        LiveEventBus.get("ylo_consume_success").observeForever(consumed::add);

        YloOrderParams params = new YloOrderParams(); // the order the Google channel creates before the store's flow
        params.setChannelId("google");
        params.setProductId("d300");
        // The server's own order id for product d300.
        String order = YloToolsRetrofit.getRetrofit().create(PaymentApi.class).createOrder(params).blockingFirst().getData().getOrderId();
        // nanoTime keeps this store order id apart from ones that earlier runs left in Realm,
        // which hasOrder would otherwise match.
        String orderId = "GPA." + System.nanoTime();
        // The purchase JSON carries the store order id, the store product id, purchase state 0, a
        // token and, in its account id field, the backend order id.
        BillingClient.testPurchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"yelo_d300\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + orderId + "\",\"obfuscatedAccountId\":\"" + order + "\"}", "signature");
        // Waits for the consume event and for a Realm order under this store id with reported 0:
        // kept but not yet reported.
        TestBackend.await(() -> !consumed.isEmpty() && hasOrder(orderId, 0));

        // the heartbeat reports the kept order; the receipt is dropped once the server has taken it
        ServiceController<YloServiceHeart> service = Robolectric.buildService(YloServiceHeart.class, heart).create().startCommand(0, 1);
        // Each poll advances the looper clock 500 ms so the service's ticker gets to fire.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return hasOrder(orderId, 1) && RealmStore.getReceiptParams().isEmpty();
        });
        // the server credited it, and its official account says so: the balance is refreshed, the notice shows
        TestBackend.await(() -> UserSession.getInstance().getUserInfo().getBalance() == balance
                && ShadowDialog.getLatestDialog() instanceof OfficialMessageDialog);
        assertEquals(balance, TestBackend.balance());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Recharge successful: 300 diamonds", ((TextView) notice.findViewById(R.id.full_announcement_text)).getText().toString());
        assertEquals("+30", ((TextView) notice.findViewById(R.id.bonus_text)).getText().toString());
        main.findViewById(R.id.tab4_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tab click and an idle, the profile tab shows the credited balance in a6v.
        assertEquals(String.valueOf(balance), ((TextView) main.fourthTabFragment.getView().findViewById(R.id.a6v)).getText().toString());
        service.destroy(); // its ticker would go on reporting into later tests
        TestBackend.close(controller);
    }

    @Test
    public void aUserWhoNeverPaidGetsTheFirstRechargePackWithItsBonusOnEveryChannel() {
        signIn("bob", "bob123");
        YloActCenterDiamond center = openDiamondCenter();
        View pack = ((RecyclerView) center.findViewById(R.id.za)).getChildAt(0);
        // A user with no payment gets the first-recharge pack in row 0, showing 300 with a bonus
        // of 300.
        assertEquals("300", ((TextView) pack.findViewById(R.id.tv_first_diamond)).getText().toString());
        assertEquals("+300", ((TextView) pack.findViewById(R.id.tv_first_bonus)).getText().toString());

        RecyclerView channels = buyFirstPack(center);
        assertEquals(2, channels.getChildCount()); // bob is in the USA: no OVO
        // Each channel row shows the same total, 330, in top_tv.
        for (int row = 0; row < 2; row++) {
            assertEquals("330", ((TextView) channels.getChildAt(row).findViewById(R.id.top_tv)).getText().toString());
        }
    }

    @Test
    public void withoutTheServerTheChannelsLoadingGoesAwayAgain() {
        signIn("alice", "alice123");
        YloActCenterDiamond center = openDiamondCenter();
        TestBackend.stop();
        try {
            // With the server stopped, the buy click still shows a LoadingDialog at once, and the
            // failed request must dismiss it.
            center.findViewById(R.id.ig).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog);
            TestBackend.await(() -> !loading.isShowing());
        } finally {
            TestBackend.restart();
        }
    }

    /** Signs in with a fresh country choice, as after the launch screen. */
    static void signIn(String nick, String password) {
        TestBackend.signIn(nick, password);
        // Clearing lets the new sign-in decide the country and so the channel list, such as no OVO
        // for bob.
        CountryManager.getInstance().clear();
    }

    static YloActCenterDiamond openDiamondCenter() {
        // The router call is only recorded under Robolectric; the screen is built from that intent
        // and checked to be the diamond center.
        AppRouter.INSTANCE.navigateToDiamondCenter();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YloActCenterDiamond.class.getName(), intent.getComponent().getClassName());
        YloActCenterDiamond center = Robolectric.buildActivity(YloActCenterDiamond.class, intent).setup().get();
        RecyclerView packs = center.findViewById(R.id.za);
        // The pack list fills once the server answers, so callers get a center whose first pack
        // can be bought.
        TestBackend.await(() -> packs.getChildCount() > 0);
        return center;
    }

    /** Buys the selected (first) pack and returns the channel list of the recharge dialog once it shows. */
    static RecyclerView buyFirstPack(Activity center) {
        center.findViewById(R.id.ig).performClick();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        TestBackend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dismissed dialog, or one without an rv list such as the loading dialog, counts as
            // not there yet; only a showing list with rows ends the wait.
            RecyclerView rv = d == null || !d.isShowing() ? null : d.findViewById(R.id.rv);
            list.set(rv);
            return rv != null && rv.getChildCount() > 0;
        });
        return list.get();
    }

    /** Whether the store order is kept in Realm, reported to the server or not. */
    static boolean hasOrder(String storeOrderId, int reported) {
        return RealmStore.getGooglePaymentOrders().stream()
                .anyMatch(o -> o.getOrderId().equals("STATUS.1-" + storeOrderId) && o.getReported() == reported);
    }

    static String channelName(RecyclerView channels, int row) {
        return ((TextView) channels.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }
}
