/*
 * Runs the main screen after login. A bottom navigation bar switches among four tab fragments,
 * each created the first time its tab is shown, and the activity owns the session-wide services it
 * starts at launch and tears down in finish. onCreate stops at once when no user info is cached;
 * otherwise it registers observers, sets up navigation, then starts the chat, RTM, billing,
 * permission and receipt tasks. Most events are routed through StatusViewModel LiveData fields
 * used as triggers: the toast field refreshes the unread badge, the error-code field selects a
 * tab, the refreshing field opens recharge, and the loading field shows the startup dialog.
 * Purchases go from onPurchasesUpdated to consumption, while stored orders and receipts are sent
 * over RxJava calls that update or delete their local records on a response.
 */
package com.selvovel.wu.yelo.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.Purchase;
import com.fu.ylo.common.bean.YloChangeDisturb;
import com.fu.ylo.common.bean.YloGlReceiptParams;
import com.fu.ylo.common.bean.YloGooglePaymentOrder;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloServiceHeart;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.YloViewBottomNavigation;
import com.fu.ylo.common.view.parent.YloBaseActivity;
import com.fu.ylo.talk.view.YloActCalleeMock;
import com.fu.ylo.talk.view.YloViewVideoNotify;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.util.RtcManager;
import app.util.RtmManager;
import app.network.api.AppApi;
import app.network.api.PaymentApi;
import app.network.api.UserApi;
import app.util.StatusBarHelper;
import app.util.RealmStore;
import app.util.RongChatHelper;
import app.util.HelpCenter;
import app.util.AppUtils;
import app.util.RechargeFlow;
import app.util.UserSession;
import app.util.BillingManager;
import app.util.RechargeTimer;
import app.util.PrefsStore;
import app.dialog.MessageDialog;
import app.dialog.BlockUserDialog;
import app.sound.SoundPlayer;
import app.sound.SoundPoolHelper;
import app.audio.MusicPlayer;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import app.reminder.ReminderNotifier;
import app.dialog3.MessageTabsFragment;
import app.dialog3.StatusViewModel;
import app.dialog3.HighlightDialog;
import app.dialog3.PolicyDialog;
import app.dialog3.UserShowListFragment;
import app.dialog3.MatchHomeFragment;
import app.dialog3.MineFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main tab host, and the purchase listener handed to BillingManager, so Play Billing purchase
 * updates arrive in onPurchasesUpdated on this activity.
 */
@Route(path = "/YloMain/RouterUrl_YloMain")
public class YloActMain extends YloBaseActivity implements PurchasesUpdatedListener {
    /**
     * Shared trigger hub: the LiveData fields are posted to from event handlers and observed in
     * registerObservers, so a post from any thread ends in one main-thread handler.
     */
    public StatusViewModel mainViewModel;
    /**
     * The four tab fragments stay null until showFragment first creates them; switchFragment hides
     * only the non-null ones.
     */
    public UserShowListFragment firstTabFragment;
    public MatchHomeFragment secondTabFragment;
    public MessageTabsFragment thirdTabFragment;
    public MineFragment fourthTabFragment;
    /**
     * Kept only so onPause can pass it to AppUtils.safeCall; it stays null when notifications were
     * already enabled at startup.
     */
    public PermissionBuilder permissionRequest;
    /**
     * Starts at 0, so the first back press always falls into the toast branch of onBackPressed.
     */
    public long lastBackPressTime = 0;
    /**
     * Holds the sound-readiness polling subscription so playRingtone and finish can dispose it.
     */
    public Disposable timerDisposable;
    /**
     * Set from extras in onNewIntent and consumed once in onResume, which runs after onNewIntent
     * when the activity is brought back to the front.
     */
    public boolean pendingRechargeDialog = false;
    public boolean pendingHotFragment = false;
    public YloViewBottomNavigation bottomNavigation;
    /**
     * Retrofit service proxies, created once per activity instance from the shared Retrofit.
     */
    public final PaymentApi paymentApi = YloToolsRetrofit.getRetrofit().create(PaymentApi.class);
    public final AppApi disturbApi = YloToolsRetrofit.getRetrofit().create(AppApi.class);
    public final UserApi userApi = YloToolsRetrofit.getRetrofit().create(UserApi.class);

    /**
     * Startup order matters: initBottomNavigation must run before initStartupTasks, because
     * initStartupTasks schedules fetchUserInfo through bottomNavigation.postDelayed, and the
     * loading observer also posts through bottomNavigation.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g2);

        mainViewModel = getViewModel(StatusViewModel.class);

        PrefsStore.resetDailyIfNeeded(this);

        // The early return is needed because initStartupTasks and later handlers dereference
        // getUserInfo() without a null check; the dialog's callback calls finish, which also runs
        // the full teardown even though nothing was started yet.
        if (UserSession.getInstance().getUserInfo() == null) {
            PrefsStore.clearToken();
            MessageDialog.showMessageRes(this, R.string.il, this::finish);
            return;
        }

        // Records the time of this launch in a static field shared through the application class.
        YloBaseApplication.launchTime = System.currentTimeMillis();
        HelpCenter.getInstance().updateUserInfo();

        registerObservers();
        initBottomNavigation();
        initStartupTasks();

        // 2.5 上传google pay收据
        uploadGlReceipts();

        // 3. 启动计时器
        startPollingTimer();
    }

    /**
     * Every observer is bound to this activity's lifecycle, so callbacks arrive on the main thread
     * only while it is active and stop once it is destroyed.
     */
    public final void registerObservers() {
        mainViewModel.getLoadingVisible().observe(this, this::scheduleStartupDialog);
        mainViewModel.getToastMessage().observe(this, this::onRongTokenChanged);
        mainViewModel.getErrorCode().observe(this, this::setBottomNavBadge);
        mainViewModel.getRefreshing().observe(this, this::showBalanceToast);
        LiveEventBus.get("ylo_consume_success").observe(this, this::onConsumeSuccess);
        LiveEventBus.get("ylo_main_choose_fragment_hot", String.class).observe(this, this::onChooseHotFragment);
        LiveEventBus.get("ylo_re_login_event").observe(this, this::onReLogin);
        LiveEventBus.get("ylo_gPay_reconnect_msg").observe(this, this::reconnectGooglePay);
        LiveEventBus.get("ylo_ron_login_success").observe(this, this::onRongLoginSuccess);
        LiveEventBus.get("ylo_message_clear_status_success").observe(this, this::onMessageClearStatus);
        // Two handlers observe the same event and both post true to the toast field, so one event
        // asks for the unread refresh twice.
        LiveEventBus.get("ylo_message_insert_receive_success").observe(this, this::onMessageInsertReceived);
        LiveEventBus.get("ylo_message_insert_receive_success").observe(this, this::onMessageInsertNotify);
        LiveEventBus.get("ylo_insert_a_response_message").observe(this, this::onInsertResponseMessage);
        LiveEventBus.get("ylo_message_receive", Message.class).observe(this, this::onReceiveMessage);
        LiveEventBus.get("ylo_google_order_reported").observe(this, this::onGoogleOrderReported);
        LiveEventBus.get("ylo_agora_login_failure", Boolean.class).observe(this, this::onAgoraLoginFailure);
        LiveEventBus.get("ylo_push_state_change", Boolean.class).observe(this, ReminderNotifier::resetSchedule);
        LiveEventBus.get("ylo_change_disturb_mode").observe(this, this::onChangeDisturb);
        LiveEventBus.get("ylo_af_reported_id", Long.class).observe(this, this::reportAppsFlyerId);
        LiveEventBus.get("ylo_update_user_account_info", YloOfficialMessage.class)
                .observe(this, this::onUserAccountUpdated);
        // A mock incoming video call opens only when the message has a resource URL, the
        // notification view allows it and the sender's uid is not blocked; any failing check drops
        // the message.
        LiveEventBus.get("ylo_start_mock_video_call", YloMockVideoMsg.class)
                .observe(this, msg -> {
                    if (msg == null || TextUtils.isEmpty(msg.getResUrl())) {
                        return;
                    }
                    if (!YloViewVideoNotify.canShowNotify()) {
                        return;
                    }
                    if (BlockUserDialog.isBlocked(Long.valueOf(msg.getUid()))) {
                        return;
                    }
                    YloActCalleeMock.start(msg);
                });
    }

    /**
     * Registers the tab-selection callback, then selects tab 2, which showFragment maps to
     * MatchHomeFragment. It also starts the shared recharge timer, which finish stops.
     */
    public final void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.h_);
        bottomNavigation.setYloBottomNavigationFilter(this::onBottomNavSelected);
        bottomNavigation.selectTab(2);

        RechargeTimer.getInstance().startTimer();
    }

    /**
     * Starts the chat, RTM and billing connections and asks for the notification permission when
     * it is missing. It then decides from the cached user info whether to show the startup dialog
     * now or to recheck later.
     */
    public final void initStartupTasks() {
        // 2.1 融云
        RongChatHelper.connect();

        RtmManager.getInstance().login();

        // 2.3 GooglePlay
        BillingManager.getInstance().startConnection(this, this);

        // 2.4 推送权限的动态申请
        if (!ReminderNotifier.isNotificationEnabled(this)) {
            // The request result callback is empty; the rationale and settings dialogs are wired
            // through onPermissionRationale and onPermissionDenied.
            PermissionBuilder builder = PermissionX.init(this)
                    .permissions(Manifest.permission.POST_NOTIFICATIONS);
            builder.onExplainRequestReason(this::onPermissionRationale);
            builder.onForwardToSettings(this::onPermissionDenied);
            permissionRequest = builder;
            builder.request((successAll, successList, items) -> {
            });
        }

        PolicyDialog.showIfNeeded(this);

        YloViewVideoNotify mView = findViewById(R.id.xl);
        mView.scheduleLoad();

        // 2.8 检查用户个人信息
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0 && UserSession.getInstance().getUserInfo().getBalance() == 60) {
            mainViewModel.getLoadingVisible().postValue("first");
        } else if (UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
            bottomNavigation.postDelayed(this::fetchUserInfo, 12000);
        }
    }

    /**
     * Loads the music track, then loads sound R.raw.f at once if SoundPlayer is ready. Otherwise
     * it polls every 2 s for at most 5 ticks (about 10 s); if the player never becomes ready, the
     * sound is simply not loaded.
     */
    public final void startPollingTimer() {
        MusicPlayer.companion.getValue().load(R.raw.h, this);
        if (SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.f);
        } else {
            // 未就绪时每2秒检查一次，最多5次
            timerDisposable = Observable.interval(2L, 2L, TimeUnit.SECONDS)
                    .take(5L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::playRingtone);
        }
    }

    /**
     * Poll tick: once the player is ready it loads the sound and disposes the poll.
     * timerDisposable is already assigned here, because the first tick comes 2 s after subscribe
     * returns. Until then each tick calls initPool again.
     */
    private void playRingtone(Long i) throws Exception {
        if (SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.f);
            timerDisposable.dispose();
        } else {
            SoundPlayer.getInstance().initPool();
        }
    }

    /**
     * Response code 0 is the Play Billing OK code. Only then is each purchase handed to
     * BillingManager for consumption; cancelled or failed updates and empty or null lists are
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult bRes, List<Purchase> purchases) {
        if (bRes.getResponseCode() == 0) {
            if (!AppUtils.isEmpty(purchases)) {
                for (Purchase purchase : purchases) {
                    BillingManager.getInstance().consumePurchase(purchase);
                }
            }
        }
    }

    /**
     * Fired by the reconnect event; rebinds billing with this activity again as the purchase
     * listener.
     */
    private void reconnectGooglePay(Object x) {
        BillingManager.getInstance().startConnection(this, this);
    }

    /**
     * Sends locally stored payment orders that are not yet reported. Orders already reported are
     * deleted only when older than 30 minutes (1,800,000 ms): one created 40 minutes ago is
     * removed, one from 10 minutes ago is kept and skipped. The consume-success event posted 2300
     * ms later triggers uploadGlReceipts.
     */
    public final void reportPendingGooglePayOrders() {
        List<YloGooglePaymentOrder> orders = RealmStore.getGooglePaymentOrders();
        if (AppUtils.isEmpty(orders)) {
            return;
        }
        LiveEventBus.get("ylo_consume_success").postDelay("report consume success", 2300L);
        for (YloGooglePaymentOrder order : orders) {
            if (order.getReported() > 0) {
                if ((System.currentTimeMillis() - order.getCreatedTime()) > (30 * 60 * 1000))
                    RealmStore.deleteGooglePaymentOrder(order);
                continue;
            }
            // retry(1) resubscribes once on error, so each order gets at most two attempts. Any
            // response item marks the order reported and saves it, without checking yloWell.
            paymentApi.reportGoogleOrder(order).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(new DisposableObserver<YloHttpBase<Boolean>>() {
                        @Override
                        public void onNext(YloHttpBase<Boolean> bodyBuyCoinConfirm) {
                            order.setReported(1);
                            RealmStore.saveGooglePaymentOrder(order);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dispose();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        }
    }

    /**
     * Writes nothing to outState and does not call super, so no fragment state is saved. After
     * recreation the tab fields start null and showFragment builds new fragments on demand.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Forced re-login: clears the cached user and token, opens the launch screen, then finish
     * releases all session services.
     */
    private void onReLogin(Object x) {
        HelpCenter.getInstance().resetUserInfo();
        PrefsStore.clearToken();
        YloActOpen.launch();
        finish();
    }

    /**
     * Delayed recheck scheduled by initStartupTasks. On a well-formed response it decrypts the
     * user, replaces the session copy and posts "second" to show the startup dialog if total cost
     * is still 0 and balance is 60. A failed decode or a response that is not yloWell leaves the
     * session unchanged.
     */
    public final void fetchUserInfo() {
        userApi.getUserBasic()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> bodyGetUserInfo) {
                        if (bodyGetUserInfo.yloWell()) {
                            YloUserInfo user = AppUtils.decryptJson(bodyGetUserInfo.getData(), YloUserInfo.class);
                            if (user == null) return;
                            UserSession.getInstance().setUserInfo(user);
                            if (user.getTotalCost() == 0 && user.getBalance() == 60) {
                                getMainViewModel(YloActMain.this).getLoadingVisible().postValue("second");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    /**
     * Static accessors used by the anonymous observers and callbacks to reach this activity's
     * fields.
     */
    public static StatusViewModel getMainViewModel(YloActMain obj) {
        return obj.mainViewModel;
    }

    private void showStartupDialog() {
        HighlightDialog.showDialog(this);
    }

    /**
     * 刷新未读消息数量
     */
    private void onRongTokenChanged(Boolean isPrivate1V1) {
        refreshUnreadCount();
    }

    /**
     * Observer of the refreshing field. It opens the recharge flow with the current balance only
     * when AppUtils.isClickAllowed permits, which throttles repeated triggers.
     */
    private void showBalanceToast(Boolean x) {
        if (AppUtils.isClickAllowed()) {
            RechargeFlow.startRechargeIfActive(this, null, R.string.p6, UserSession.getInstance().getUserInfo().getBalance());
        }
    }

    /**
     * 消费成功后上报收据
     */
    private void onConsumeSuccess(Object x) {
        uploadGlReceipts();
    }

    /**
     * 选择热门
     */
    private void onChooseHotFragment(String String) {
        mainViewModel.getErrorCode().postValue(1);
    }

    /**
     * Disposes the poll before super.finish, then releases every service this activity started:
     * notifications, chat, billing, sounds, music, the recharge timer, RTC, RTM and the heartbeat
     * service.
     */
    @Override
    public void finish() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.finish();
        ReminderNotifier.cancelAll();
        RongChatHelper.logout();
        BillingManager.getInstance().endConnection();
        SoundPoolHelper.getInstance().release();
        MusicPlayer.companion.getValue().release();
        RechargeTimer.getInstance().stopTimer();
        RtcManager.getInstance().destroy();
        RtmManager.getInstance().logout();
        SoundPlayer.getInstance().release();
        stopService(new Intent(this, YloServiceHeart.class));
    }

    private void onBottomNavSelected(int tab) {
        switchFragment(tab);
    }

    /**
     * 隐藏已添加的fragment，再展示所选的fragment
     */
    public final void switchFragment(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (thirdTabFragment != null) transaction.hide(thirdTabFragment);
        if (secondTabFragment != null) transaction.hide(secondTabFragment);
        if (fourthTabFragment != null) transaction.hide(fourthTabFragment);
        if (firstTabFragment != null) transaction.hide(firstTabFragment);
        showFragment(tab, transaction);
    }

    /**
     * Despite its name, this selects the tab whose index arrives through the error-code LiveData,
     * for example 1 from the hot-fragment event.
     */
    private void setBottomNavBadge(Integer badge) {
        if (bottomNavigation != null) {
            bottomNavigation.selectTab(badge);
        }
    }

    /**
     * Double-press to exit: a press at t=0 shows the toast and records 0; a second press at t=1500
     * ms is under 2100 ms, so the default back action runs. A second press at t=3000 ms only shows
     * the toast again.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2100) {
            super.onBackPressed();
        } else {
            AppUtils.showShortToast(R.string.lk);
            lastBackPressTime = currentTime;
        }
    }

    /**
     * setIntent makes getIntent return the new intent. The two flags are only stored here and
     * acted on in the following onResume.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingRechargeDialog = getIntent().getBooleanExtra("showRechargeDialog", false);
        pendingHotFragment = getIntent().getBooleanExtra("showHotFragment", false);
    }

    private void onRongLoginSuccess(Object x) {
        mainViewModel.getToastMessage().postValue(true);
    }

    private void onMessageClearStatus(Object x) {
        mainViewModel.getToastMessage().postValue(true);
    }

    private void onMessageInsertReceived(Object x) {
        mainViewModel.getToastMessage().postValue(true);
    }

    private void onMessageInsertNotify(Object x) {
        mainViewModel.getToastMessage().postValue(true);
    }

    /**
     * Ignores payloads that are not YloMsgExtraResponse, including null, before passing them to
     * sendDelayedAnswer.
     */
    private void onInsertResponseMessage(Object x) {
        if (!(x instanceof YloMsgExtraResponse)) {
            return;
        }
        YloMsgExtraResponse data = (YloMsgExtraResponse) x;
        sendDelayedAnswer(data);
    }

    /**
     * Refreshes the unread badge and posts a system notification for the incoming chat message,
     * using the application context.
     */
    private void onReceiveMessage(Message message) {
        mainViewModel.getToastMessage().postValue(true);
        ReminderNotifier.showChatNotification(message, YloBaseApplication.appContext);
    }

    private void onGoogleOrderReported(Object x) {
        reportPendingGooglePayOrders();
    }

    /**
     * Any RTM login failure, whatever its Boolean value, shows the same dialog as a missing user,
     * and dismissing it finishes the activity.
     */
    private void onAgoraLoginFailure(Boolean x) {
        MessageDialog.showMessageRes(this, R.string.il, this::finish);
    }

    private void onChangeDisturb(Object x) {
        if (x instanceof YloChangeDisturb) {
            YloChangeDisturb disturb = (YloChangeDisturb) x;
            syncDisturbSetting(disturb.getType(), disturb.getStatus());
        }
    }

    /**
     * Sends status before type to changeDoNotDisturb, the reverse of this method's parameter
     * order. The response is ignored, and one retry is made on error.
     */
    public final void syncDisturbSetting(int type, int status) {
        disturbApi.changeDoNotDisturb(status, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<Boolean>>() {
                    @Override
                    public void onNext(YloHttpBase<Boolean> base) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });

    }

    /**
     * PermissionX callbacks: explain the notification request, or offer to open settings after a
     * permanent denial, using the same title and confirm text.
     */
    private void onPermissionRationale(ExplainScope cb, List<String> perms) {
        cb.showRequestReasonDialog(perms, getString(R.string.ol), getString(R.string.pp), getString(R.string.je));
    }

    private void onPermissionDenied(ForwardScope cb, List<String> perms) {
        cb.showForwardToSettingsDialog(perms, getString(R.string.ol), getString(R.string.pp));
    }

    /**
     * Forwards the account message to the application-wide view model, then reloads the user from
     * the server.
     */
    private void onUserAccountUpdated(YloOfficialMessage message) {
        YloBaseApplication.appViewModel.getMessageLiveData().postValue(message);
        refreshUserInfo();
    }

    /**
     * Unlike fetchUserInfo, a good response here also starts the download service, stores the user
     * and posts the VIP-refresh event so other screens reload. A failed decode changes nothing.
     */
    public final void refreshUserInfo() {
        userApi.getUserBasic().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> bodyUserInfo) {
                        if (bodyUserInfo.yloWell()) {
                            YloUserInfo userInfo = AppUtils.decryptJson(bodyUserInfo.getData(), YloUserInfo.class);
                            if (userInfo == null) return;
                            AppUtils.startDownloadService(YloActMain.this, null);
                            UserSession.getInstance().setUserInfo(userInfo);
                            LiveEventBus.get("ylo_update_user_vip_member").post("refresh user info via main");
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    /**
     * Submits each stored receipt separately and deletes it locally only when the response is
     * yloWell. Rejected or failed receipts stay stored and are sent again on the next
     * consume-success event or the next launch.
     */
    public final void uploadGlReceipts() {
        List<YloGlReceiptParams> receipts = RealmStore.getReceiptParams();
        if (AppUtils.isEmpty(receipts)) return;
        for (YloGlReceiptParams receipt : receipts) {
            paymentApi.submitGoogleReceipt(receipt)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(new DisposableObserver<YloHttpBase<Boolean>>() {
                        @Override
                        public void onNext(YloHttpBase<Boolean> bodyBoolean) {
                            if (bodyBoolean.yloWell()) {
                                RealmStore.deleteReceiptParams(receipt);
                            }
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dispose();
                        }
                    });
        }
    }

    /**
     * Status bar: tab 2 restores the default mode, every other index sets dark mode. Indexes 1 to
     * 4 show the cached fragment or create and add it to container R.id.k_, tagged with its class
     * name. Any other index shows nothing but still commits, leaving all tabs hidden.
     */
    public final void showFragment(int index, FragmentTransaction ft) {
        Fragment fragment;
        Class<? extends Fragment> cls;
        if (index == 2) {
            StatusBarHelper.restoreDarkMode(this);
        } else {
            StatusBarHelper.setDarkMode(this);
        }
        switch (index) {
            case 1:
                fragment = firstTabFragment;
                if (fragment != null) {
                    ft.show(fragment);
                } else {
                    firstTabFragment = UserShowListFragment.newInstance();
                    fragment = firstTabFragment;
                    cls = UserShowListFragment.class;
                    ft.add(R.id.k_, fragment, cls.getName());
                }
                break;
            case 2:
                fragment = secondTabFragment;
                if (fragment != null) {
                    ft.show(fragment);
                } else {
                    secondTabFragment = MatchHomeFragment.newInstance();
                    fragment = secondTabFragment;
                    cls = MatchHomeFragment.class;
                    ft.add(R.id.k_, fragment, cls.getName());
                }
                break;
            case 3:
                fragment = thirdTabFragment;
                if (fragment != null) {
                    ft.show(fragment);
                } else {
                    thirdTabFragment = MessageTabsFragment.newInstance();
                    fragment = thirdTabFragment;
                    cls = MessageTabsFragment.class;
                    ft.add(R.id.k_, fragment, cls.getName());
                }
                break;
            case 4:
                fragment = fourthTabFragment;
                if (fragment != null) {
                    ft.show(fragment);
                } else {
                    fourthTabFragment = MineFragment.newInstance();
                    fragment = fourthTabFragment;
                    cls = MineFragment.class;
                    ft.add(R.id.k_, fragment, cls.getName());
                }
                break;
        }
        ft.commit();
    }

    /**
     * Posts to the navigation view's queue so the dialog opens after the current layout pass. The
     * tag ("first" or "second") is not used.
     */
    private void scheduleStartupDialog(String id) {
        bottomNavigation.post(this::showStartupDialog);
    }

    /**
     * Sends the id carried by the event to reportTrade; the result is ignored and one retry is
     * made on error.
     */
    public final void reportAppsFlyerId(long id) {
        paymentApi.reportTrade(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<Boolean>>() {
                    @Override
                    public void onNext(YloHttpBase<Boolean> bodyBoolean) {

                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    /**
     * Sets the navigation badge from the chat client's unread total; a null result or an error
     * shows 0.
     */
    public final void refreshUnreadCount() {
        RongChatHelper.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                getBottomNavigation(YloActMain.this).setBadgeCount(integer == null ? 0 : integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                getBottomNavigation(YloActMain.this).setBadgeCount(0);
            }
        });
    }

    public static YloViewBottomNavigation getBottomNavigation(YloActMain o) {
        return o.bottomNavigation;
    }

    /**
     * Passes the stored permission builder, which may be null, to AppUtils.safeCall whenever the
     * activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.safeCall(permissionRequest);
    }

    /**
     * Queries purchases on every resume so purchases completed elsewhere still reach
     * onPurchasesUpdated. Pending flags are cleared before posting so each fires once: the
     * recharge flag opens recharge, the hot flag selects tab 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        BillingManager.getInstance().queryPurchases();
        if (isAppInForeground()) {
            startService(new Intent(this, YloServiceHeart.class));
        }
        if (pendingRechargeDialog) {
            pendingRechargeDialog = false;
            mainViewModel.getRefreshing().postValue(true);
        }
        if (pendingHotFragment) {
            pendingHotFragment = false;
            mainViewModel.getErrorCode().postValue(1);
        }
    }

    /**
     * Finds this app's process by package name and treats foreground or visible importance as in
     * front. The first matching entry decides; a null manager, an empty list or no match gives
     * false.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null && !AppUtils.isEmpty(activityManager.getRunningAppProcesses())) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.processName.equals(getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        return false;
    }
}
