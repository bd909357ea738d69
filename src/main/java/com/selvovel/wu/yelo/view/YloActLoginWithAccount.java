/*
 * Login screen that signs in either by numeric user id or by nickname and password, chosen by
 * whether the password field is visible. Credentials go to LoginViewModel, whose live data drives
 * the loading dialog and the success, error and no-network handling here. A successful login shows
 * a toast, then after 500 ms asks the view model for first data. applyFirstData stores that data
 * in UserSession, sets up help, chat and video cache, and opens the main screen no sooner than two
 * seconds after this screen was created. Most failures clear the stored token and close the
 * screen.
 */
package com.selvovel.wu.yelo.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import app.util.ProductLocalizer;
import app.util.RongChatHelper;
import app.util.HelpCenter;
import app.util.AppUtils;
import app.util.VideoCacheHelper;
import app.util.UserSession;
import app.util.PrefsStore;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog3.LoginViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class YloActLoginWithAccount extends YloBaseActivityDark {
    public LoadingDialog loadingDialog;
    public LoginViewModel viewModel;
    public EditText accountInput;
    public EditText passwordInput;
    /**
     * Number of taps in the current burst for the hidden mode switch.
     */
    public int clickCount = 0;
    /**
     * Time of the first tap in the current burst, which is the start of the three-second window.
     */
    public long lastClickTime = 0L;
    /**
     * Creation time, which applyFirstData uses to hold navigation until two seconds have passed.
     */
    public final long startTime = System.currentTimeMillis();

    public static void start() {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActLoginWithAccount.class);
        YloBaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Runs when the navigation timer fires, and the Long tick value is unused. After opening the
     * main screen and finishing, it posts a close event on ylo_login_success_close for any
     * listeners.
     */
    private void navigateToMain(Long ignored) throws Exception {
        ARouter.getInstance().build("/YloMain/RouterUrl_YloMain").navigation();
        finish();
        LiveEventBus.get("ylo_login_success_close").post("close");
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onClearAccountClicked(View view) {
        accountInput.setText("");
    }

    private void onClearPasswordClicked(View view) {
        passwordInput.setText("");
    }

    private void autoLogin() {
        viewModel.fetchFirstData();
    }

    /**
     * Creates a dialog only when none is showing, so repeated true values do not stack dialogs. A
     * false value dismisses the current dialog if it is showing.
     */
    private void showLoading(Boolean show) {
        if (show) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The posted value is ignored, so any emission counts as success.
     */
    private void onLoginSuccess(Boolean success) {
        showResultAndDelay(true);
    }

    private void exitOnAreaClosed() {
        PrefsStore.clearToken();
        finish();
    }

    /**
     * An area-not-open code or an unknown code shows a message whose confirmation clears the token
     * and closes the screen. A wrong account or password instead shows the failure toast and
     * closes after 1.5 seconds.
     */
    private void onLoginError(Integer errorCode) {
        int messageTextRes;
        MessageDialog.ConfirmCallback callback;
        if (errorCode == YloErrorCodeEnum.YLO_LOGIN_AREA_NOT_OPEN.getCode()) {
            messageTextRes = R.string.p7;
            callback = this::exitOnAreaClosed;
        } else if (errorCode == YloErrorCodeEnum.YLO_ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
            showResultAndDelay(false);
            return;
        } else {
            messageTextRes = R.string.il;
            callback = new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    PrefsStore.clearToken();
                    finish();
                }
            };
        }
        MessageDialog.showMessageRes(this, messageTextRes, callback);
    }

    private void logoutAndFinish() {
        PrefsStore.clearToken();
        finish();
    }

    // Ten taps within three seconds of each other switch to UID login
    private void onSecretTap(View view) {
        long now = System.currentTimeMillis();
        // The window is measured from lastClickTime, which only a slow tap resets, so all ten taps
        // must fall within three seconds of the first one. A later tap starts a new count at 1.
        // The switch fires only at exactly 10, and further taps in the burst do nothing.
        if (now - lastClickTime < 3000L) {
            clickCount++;
            if (clickCount == 10) {
                switchToNickNameMode();
            }
            return;
        }
        lastClickTime = now;
        clickCount = 1;
    }

    /**
     * Fired when no network was found at start. The value is ignored, and confirming the message
     * closes the screen.
     */
    private void onFatalError(Boolean success) {
        MessageDialog.showMessageRes(this, R.string.oj, this::finish);
    }

    /**
     * A visible password field selects nickname login. Once that field is hidden, the account
     * field is read as a user id.
     */
    private void onLoginClicked(View view) {
        if (findViewById(R.id.mc).getVisibility() == View.VISIBLE) {
            loginWithNickName();
        } else {
            loginWithUid();
        }
    }

    public final void loginWithUid() {
        // Accepts only digit strings of at least six characters. A digit string too long for a
        // long, such as twenty nines, fails parseLong and gets the same toast.
        String uidText = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(uidText)
                || uidText.length() < 6
                || !Pattern.compile("[0-9]*").matcher(uidText).matches()) {
            AppUtils.showShortToast(R.string.ln);
            return;
        }

        YloLoginParams loginParams = new YloLoginParams();
        try {
            loginParams.setUid(Long.parseLong(uidText));
        } catch (NumberFormatException e) {
            AppUtils.showShortToast(R.string.ln);
            return;
        }
        loginParams.setSource(4);
        loginParams.setLang(AppUtils.getSystemLanguage());
        loginParams.setToken("yelo");
        viewModel.login(loginParams);
    }

    /**
     * On success, the code waits 500 ms before fetching first data. On failure, it clears the
     * token and closes after 1500 ms. Both actions are posted on accountInput, so they run on the
     * main thread.
     */
    public final void showResultAndDelay(boolean success) {
        if (success) {
            AppUtils.showShortToast(R.string.nc);
            accountInput.postDelayed(this::autoLogin, 500L);
            return;
        }
        AppUtils.showShortToast(R.string.i4);
        accountInput.postDelayed(this::logoutAndFinish, 1500L);
    }

    /**
     * Hiding the password field and its clear button switches onLoginClicked to user-id login, and
     * the account hint changes to match. INVISIBLE keeps their space in the layout.
     */
    public final void switchToNickNameMode() {
        findViewById(R.id.mc).setVisibility(View.INVISIBLE);
        findViewById(R.id.s6).setVisibility(View.INVISIBLE);
        ((EditText) findViewById(R.id.mb)).setHint(R.string.i3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g1);

        passwordInput = findViewById(R.id.mc);
        accountInput = findViewById(R.id.mb);

        findViewById(R.id.rg).setOnClickListener(this::onSecretTap);
        findViewById(R.id.i4).setOnClickListener(this::onLoginClicked);
        findViewById(R.id.qv).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.qf).setOnClickListener(this::onClearAccountClicked);
        findViewById(R.id.s6).setOnClickListener(this::onClearPasswordClicked);

        viewModel = getViewModel(LoginViewModel.class);
        viewModel.getLoadingLive().observe(this, this::showLoading);
        viewModel.getLoginSuccessLive().observe(this, this::onLoginSuccess);
        viewModel.getErrorCodeLive().observe(this, this::onLoginError);
        viewModel.getLoggedInLive().observe(this, this::onFatalError);
        viewModel.getFirstDataLive().observe(this, this::applyFirstData);

        // Posting false to the logged-in live data reaches onFatalError, which shows the message
        // and closes the screen on confirmation.
        if (!AppUtils.isNetworkConnected(this)) {
            viewModel.getLoggedInLive().postValue(false);
        }
    }

    @Override
    public boolean shouldObserveMessages() {
        return false;
    }

    /**
     * All parts of first data are stored in UserSession, and products are localized only after
     * setProductInfo has run.
     */
    public final void applyFirstData(YloFirstData firstData) {
        YloUserInfo userInfo = firstData.getUserInfo();
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().setGiftResources(firstData.getGifts());
        UserSession.getInstance().setBanners(firstData.getBanners());
        UserSession.getInstance().setBasicData(firstData.getBasicData());
        UserSession.getInstance().setCountryInfo(firstData.getCountryInfo());
        UserSession.getInstance().setProductInfo(firstData.getProductInfo());
        ProductLocalizer.localizeProducts();

        String rongAppKey = firstData.getBasicData().getRongAppKey();
        // Without a chat app key the method stops here: the session is filled, but the loading
        // dialog stays open and no navigation happens.
        if (TextUtils.isEmpty(rongAppKey)) {
            return;
        }

        HelpCenter.getInstance().init(firstData.getBasicData().getAiHelpInfo());
        RongChatHelper.init(YloBaseApplication.appContext, rongAppKey);
        VideoCacheHelper.copyVideoToCache();
        AppUtils.dismissDialog(loadingDialog);

        // Navigate no earlier than two seconds after the screen was opened
        long remainingDelay = 2000L - (System.currentTimeMillis() - startTime);
        // Example: first data arriving 1200 ms after creation waits 800 ms. Data arriving after
        // 3500 ms gives -1500, which is clamped to 0, so navigation happens at once. The
        // disposable is added to the activity's disposables collection.
        Disposable disposable = Observable.timer(Math.max(remainingDelay, 0L), TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::navigateToMain);
        disposables.add(disposable);
    }

    /**
     * A blank nickname or password returns with no message, unlike user-id login, which shows a
     * toast.
     */
    public final void loginWithNickName() {
        String nickName = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return;
        }

        YloLoginParams loginParams = new YloLoginParams();
        loginParams.setSource(3);
        loginParams.setPassword(password);
        loginParams.setToken("yelo");
        loginParams.setNickName(nickName);
        loginParams.setLang(AppUtils.getSystemLanguage());
        viewModel.login(loginParams);
    }
}
