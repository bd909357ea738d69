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

import e.o.d.r_2;

import g.a.a.a.m_2;
import app.util.RtcManager;
import app.util.RtmManager;
import app.base.lib.common.utils.api.DisturbService;
import app.base.lib.common.utils.api.PaymentService;
import app.base.lib.common.utils.api.UserService;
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
import app.base.lib.media.sound.RingtonePlayer;
import app.base.lib.media.sound.SoundHelper;
import app.base.lib.playback.audio.player.AudioPlayer;
import g.m.a.k.p_2;
import g.m.a.k.q_2;
import g.m.a.k.s;
import app.reminder.ReminderNotifier;
import app.dialog3.MessageTabsFragment;
import app.dialog3.StatusViewModel;
import app.dialog3.HighlightDialog;
import app.dialog3.PolicyDialog;
import app.dialog3.UserShowListFragment;
import app.dialog3.MatchHomeFragment;
import app.dialog3.MineFragment;

import h.a.i_2;
import h.a.q.b;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/YloMain/RouterUrl_YloMain")
public class YloActMain extends YloBaseActivity implements m_2 {
    public StatusViewModel mainViewModel;
    public UserShowListFragment firstTabFragment;
    public MatchHomeFragment secondTabFragment;
    public MessageTabsFragment thirdTabFragment;
    public MineFragment fourthTabFragment;
    public s permissionRequest;
    public long lastBackPressTime = 0;
    public b timerDisposable;
    public boolean pendingRechargeDialog = false;
    public boolean pendingHotFragment = false;
    public YloViewBottomNavigation bottomNavigation;
    public final PaymentService paymentApi = YloToolsRetrofit.getRetrofit().create(PaymentService.class);
    public final DisturbService disturbApi = YloToolsRetrofit.getRetrofit().create(DisturbService.class);
    public final UserService userApi = YloToolsRetrofit.getRetrofit().create(UserService.class);

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g2);

        mainViewModel = getViewModel(StatusViewModel.class);

        PrefsStore.init(this);

        if (UserSession.getInstance().getUserInfo() == null) {
            PrefsStore.clear();
            MessageDialog.showMessageRes(this, R.string.il, this::finish);
            return;
        }

        YloBaseApplication.mainStartTime = System.currentTimeMillis();
        HelpCenter.getInstance().start();

        registerObservers();
        initBottomNavigation();
        initStartupTasks();

        // 2.5 上传google pay收据
        uploadGlReceipts();

        // 3. 启动计时器
        startPollingTimer();
    }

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
        LiveEventBus.get("ylo_message_insert_receive_success").observe(this, this::onMessageInsertReceived);
        LiveEventBus.get("ylo_message_insert_receive_success").observe(this, this::onMessageInsertNotify);
        LiveEventBus.get("ylo_insert_a_response_message").observe(this, this::onInsertResponseMessage);
        LiveEventBus.get("ylo_message_receive", Message.class).observe(this, this::onReceiveMessage);
        LiveEventBus.get("ylo_google_order_reported").observe(this, this::onGoogleOrderReported);
        LiveEventBus.get("ylo_agora_login_failure", Boolean.class).observe(this, this::onAgoraLoginFailure);
        LiveEventBus.get("ylo_push_state_change", Boolean.class).observe(this, ReminderNotifier::onPushStateChanged);
        LiveEventBus.get("ylo_change_disturb_mode").observe(this, this::onChangeDisturb);
        LiveEventBus.get("ylo_af_reported_id", Long.class).observe(this, this::reportAppsFlyerId);
        LiveEventBus.get("ylo_update_user_account_info", YloOfficialMessage.class)
                .observe(this, this::onUserAccountUpdated);
        LiveEventBus.get("ylo_start_mock_video_call", YloMockVideoMsg.class)
                .observe(this, msg -> {
                    if (msg == null || TextUtils.isEmpty(msg.getResUrl())) {
                        return;
                    }
                    if (!YloViewVideoNotify.canShow()) {
                        return;
                    }
                    if (BlockUserDialog.isBlocked(msg.getUid())) {
                        return;
                    }
                    YloActCalleeMock.start(msg);
                });
    }

    public final void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.h_);
        bottomNavigation.setYloBottomNavigationFilter(this::onBottomNavSelected);
        bottomNavigation.select(2);

        RechargeTimer.getInstance().start();
    }

    public final void initStartupTasks() {
        // 2.1 融云
        RongChatHelper.connect();

        RtmManager.getInstance().init();

        // 2.3 GooglePlay
        BillingManager.getInstance().connect(this, this);

        // 2.4 推送权限的动态申请
        if (!ReminderNotifier.isNotificationEnabled(this)) {
            s builder = g.m.a.b.c(this)
                    .b(Manifest.permission.POST_NOTIFICATIONS);
            builder.k(this::onPermissionRationale);
            builder.l(this::onPermissionDenied);
            permissionRequest = builder;
            builder.n((successAll, successList, items) -> {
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

    public final void startPollingTimer() {
        AudioPlayer.getInstance().play(R.raw.h, this);
        if (RingtonePlayer.getInstance().isInitialized()) {
            RingtonePlayer.getInstance().play(this, R.raw.f);
        } else {
            // 未就绪时每2秒检查一次，最多5次
            timerDisposable = i_2.e(2L, 2L, TimeUnit.SECONDS)
                    .u(5L).i(h.a.p.b.a.c())
                    .o(this::playRingtone);
        }
    }

    private void playRingtone(Long i) throws Exception {
        if (RingtonePlayer.getInstance().isInitialized()) {
            RingtonePlayer.getInstance().play(this, R.raw.f);
            timerDisposable.c();
        } else {
            RingtonePlayer.getInstance().init();
        }
    }

    @Override
    public void B(g.a.a.a.g_2 bRes, List<Purchase> purchases) {
        if (bRes.b() == 0) {
            if (!AppUtils.isEmpty(purchases)) {
                for (Purchase purchase : purchases) {
                    BillingManager.getInstance().handlePurchase(purchase);
                }
            }
        }
    }

    private void reconnectGooglePay(Object x) {
        BillingManager.getInstance().connect(this, this);
    }

    public final void reportPendingGooglePayOrders() {
        List<YloGooglePaymentOrder> orders = RealmStore.getGoogleOrders();
        if (AppUtils.isEmpty(orders)) {
            return;
        }
        LiveEventBus.get("ylo_consume_success").postDelay("report consume success", 2300L);
        for (YloGooglePaymentOrder order : orders) {
            if (order.getReported() > 0) {
                if ((System.currentTimeMillis() - order.getCreatedTime()) > (30 * 60 * 1000))
                    RealmStore.deleteGoogleOrder(order);
                continue;
            }
            paymentApi.reportGoogleOrder(order).s(h.a.w.a.b())
                    .i(h.a.p.b.a.c())
                    .k(1L)
                    .a(new h.a.u.a<YloHttpBase<Boolean>>() {
                        @Override
                        public void a(YloHttpBase<Boolean> bodyBuyCoinConfirm) {
                            order.setReported(1);
                            RealmStore.updateGoogleOrder(order);
                        }

                        @Override
                        public void onError(Throwable e) {
                            c();
                        }

                        @Override
                        public void onComplete() {
                            c();
                        }
                    });
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void onReLogin(Object x) {
        HelpCenter.getInstance().stop();
        PrefsStore.clear();
        YloActOpen.start();
        finish();
    }

    public final void fetchUserInfo() {
        userApi.getUserInfo()
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(1L)
                .a(new h.a.u.a<YloHttpBase<String>>() {
                    @Override
                    public void a(YloHttpBase<String> bodyGetUserInfo) {
                        if (bodyGetUserInfo.yloWell()) {
                            YloUserInfo user = AppUtils.fromJson(bodyGetUserInfo.getData(), YloUserInfo.class);
                            if (user == null) return;
                            UserSession.getInstance().setUserInfo(user);
                            if (user.getTotalCost() == 0 && user.getBalance() == 60) {
                                getMainViewModel(YloActMain.this).getLoadingVisible().postValue("second");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        c();
                    }

                    @Override
                    public void onError(Throwable e) {
                        c();
                    }
                });
    }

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

    private void showBalanceToast(Boolean x) {
        if (AppUtils.canShowRecharge()) {
            RechargeFlow.show(this, null, R.string.p6, UserSession.getInstance().getUserInfo().getBalance());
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

    @Override
    public void finish() {
        if (timerDisposable != null) {
            timerDisposable.c();
        }
        super.finish();
        ReminderNotifier.clearAll();
        RongChatHelper.logout();
        BillingManager.getInstance().release();
        SoundHelper.getInstance().release();
        AudioPlayer.getInstance().stop();
        RechargeTimer.getInstance().stop();
        RtcManager.getInstance().release();
        RtmManager.getInstance().release();
        RingtonePlayer.getInstance().release();
        stopService(new Intent(this, YloServiceHeart.class));
    }

    private void onBottomNavSelected(int tab) {
        switchFragment(tab);
    }

    /**
     * 隐藏已添加的fragment，再展示所选的fragment
     */
    public final void switchFragment(int tab) {
        r_2 transaction = getSupportFragmentManager().m();
        if (thirdTabFragment != null) transaction.p(thirdTabFragment);
        if (secondTabFragment != null) transaction.p(secondTabFragment);
        if (fourthTabFragment != null) transaction.p(fourthTabFragment);
        if (firstTabFragment != null) transaction.p(firstTabFragment);
        showFragment(tab, transaction);
    }

    private void setBottomNavBadge(Integer badge) {
        if (bottomNavigation != null) {
            bottomNavigation.select(badge);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2100) {
            super.onBackPressed();
        } else {
            AppUtils.showToast(R.string.lk);
            lastBackPressTime = currentTime;
        }
    }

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

    private void onInsertResponseMessage(Object x) {
        if (!(x instanceof YloMsgExtraResponse)) {
            return;
        }
        YloMsgExtraResponse data = (YloMsgExtraResponse) x;
        sendDelayedAnswer(data);
    }

    private void onReceiveMessage(Message message) {
        mainViewModel.getToastMessage().postValue(true);
        ReminderNotifier.showMessageNotification(message, YloBaseApplication.instance);
    }

    private void onGoogleOrderReported(Object x) {
        reportPendingGooglePayOrders();
    }

    private void onAgoraLoginFailure(Boolean x) {
        MessageDialog.showMessageRes(this, R.string.il, this::finish);
    }

    private void onChangeDisturb(Object x) {
        if (x instanceof YloChangeDisturb) {
            YloChangeDisturb disturb = (YloChangeDisturb) x;
            syncDisturbSetting(disturb.getType(), disturb.getStatus());
        }
    }

    public final void syncDisturbSetting(int type, int status) {
        disturbApi.changeDisturb(status, type)
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(1L)
                .a(new h.a.u.a<YloHttpBase<Boolean>>() {
                    @Override
                    public void a(YloHttpBase<Boolean> base) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        c();
                    }

                    @Override
                    public void onComplete() {
                        c();
                    }
                });

    }

    private void onPermissionRationale(p_2 cb, List<String> perms) {
        cb.a(perms, getString(R.string.ol), getString(R.string.pp), getString(R.string.je));
    }

    private void onPermissionDenied(q_2 cb, List<String> perms) {
        cb.a(perms, getString(R.string.ol), getString(R.string.pp));
    }

    private void onUserAccountUpdated(YloOfficialMessage message) {
        YloBaseApplication.eventHolder.getAccountMessage().postValue(message);
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        userApi.getUserInfo().s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(1L)
                .a(new h.a.u.a<YloHttpBase<String>>() {
                    @Override
                    public void a(YloHttpBase<String> bodyUserInfo) {
                        if (bodyUserInfo.yloWell()) {
                            YloUserInfo userInfo = AppUtils.fromJson(bodyUserInfo.getData(), YloUserInfo.class);
                            if (userInfo == null) return;
                            AppUtils.notifyUserUpdated(YloActMain.this, null);
                            UserSession.getInstance().setUserInfo(userInfo);
                            LiveEventBus.get("ylo_update_user_vip_member").post("refresh user info via main");
                        }
                    }

                    @Override
                    public void onComplete() {
                        c();
                    }

                    @Override
                    public void onError(Throwable e) {
                        c();
                    }
                });
    }

    public final void uploadGlReceipts() {
        List<YloGlReceiptParams> receipts = RealmStore.getReceipts();
        if (AppUtils.isEmpty(receipts)) return;
        for (YloGlReceiptParams receipt : receipts) {
            paymentApi.uploadReceipt(receipt)
                    .s(h.a.w.a.b())
                    .i(h.a.p.b.a.c())
                    .k(1L)
                    .a(new h.a.u.a<YloHttpBase<Boolean>>() {
                        @Override
                        public void a(YloHttpBase<Boolean> bodyBoolean) {
                            if (bodyBoolean.yloWell()) {
                                RealmStore.deleteReceipt(receipt);
                            }
                        }

                        @Override
                        public void onComplete() {
                            c();
                        }

                        @Override
                        public void onError(Throwable e) {
                            c();
                        }
                    });
        }
    }

    public final void showFragment(int index, r_2 ft) {
        Fragment fragment;
        Class<? extends Fragment> cls;
        if (index == 2) {
            StatusBarHelper.setLightMode(this);
        } else {
            StatusBarHelper.setDarkMode(this);
        }
        switch (index) {
            case 1:
                fragment = firstTabFragment;
                if (fragment != null) {
                    ft.x(fragment);
                } else {
                    firstTabFragment = UserShowListFragment.newInstance();
                    fragment = firstTabFragment;
                    cls = UserShowListFragment.class;
                    ft.c(R.id.k_, fragment, cls.getName());
                }
                break;
            case 2:
                fragment = secondTabFragment;
                if (fragment != null) {
                    ft.x(fragment);
                } else {
                    secondTabFragment = MatchHomeFragment.newInstance();
                    fragment = secondTabFragment;
                    cls = MatchHomeFragment.class;
                    ft.c(R.id.k_, fragment, cls.getName());
                }
                break;
            case 3:
                fragment = thirdTabFragment;
                if (fragment != null) {
                    ft.x(fragment);
                } else {
                    thirdTabFragment = MessageTabsFragment.newInstance();
                    fragment = thirdTabFragment;
                    cls = MessageTabsFragment.class;
                    ft.c(R.id.k_, fragment, cls.getName());
                }
                break;
            case 4:
                fragment = fourthTabFragment;
                if (fragment != null) {
                    ft.x(fragment);
                } else {
                    fourthTabFragment = MineFragment.newInstance();
                    fragment = fourthTabFragment;
                    cls = MineFragment.class;
                    ft.c(R.id.k_, fragment, cls.getName());
                }
                break;
        }
        ft.i();
    }

    private void scheduleStartupDialog(String id) {
        bottomNavigation.post(this::showStartupDialog);
    }

    public final void reportAppsFlyerId(long id) {
        paymentApi.reportAfId(id)
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(1L)
                .a(new h.a.u.a<YloHttpBase<Boolean>>() {
                    @Override
                    public void a(YloHttpBase<Boolean> bodyBoolean) {

                    }

                    @Override
                    public void onComplete() {
                        c();
                    }

                    @Override
                    public void onError(Throwable e) {
                        c();
                    }
                });
    }

    public final void refreshUnreadCount() {
        RongChatHelper.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                getBottomNavigation(YloActMain.this).setUnreadCount(integer == null ? 0 : integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                getBottomNavigation(YloActMain.this).setUnreadCount(0);
            }
        });
    }

    public static YloViewBottomNavigation getBottomNavigation(YloActMain o) {
        return o.bottomNavigation;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.release(permissionRequest);
    }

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
