/*
 * Runs the launch and sign-in screen: with a saved token it loads the app's first data, otherwise
 * it shows a login UI offering Google, Facebook and account login. Network callbacks do not act
 * directly; they post to HomeStateViewModel LiveData, and the observers set up in initViewModel
 * react on the main thread. The usual chain is requestLogin saving a token, the logged-in signal
 * calling fetchFirstData, and handleFirstData filling UserSession and routing to the main page
 * after a minimum splash time. Back and Home keys are swallowed until the login UI is shown, and
 * finishing signs out of Google and Facebook once that UI exists.
 */
package com.selvovel.wu.yelo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.BlacklistDialog;
import app.dialog.BlockUserDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog3.HomeStateViewModel;
import app.dialog3.SelectDialog;
import app.network.api.AppApi;
import app.network.api.UserApi;
import app.util.AppConfig;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.HelpCenter;
import app.util.PrefsStore;
import app.util.ProductLocalizer;
import app.util.RongChatHelper;
import app.util.UserSession;
import app.util.VideoCacheHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.AccessToken;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class YloActOpen extends YloBaseActivityDark {

    /**
     * Login type codes passed to loginByType and startLoginByType; any value other than 1 or 2
     * takes the Google path.
     */
    private static final int REQUEST_GOOGLE_TAB = 0;
    private static final int REQUEST_FACEBOOK_TAB = 1;
    private static final int REQUEST_YLO_TAB = 2;
    /**
     * Preference key whose value 1, written by showAgreementView, makes showLoginUiNow show the
     * agreement view at once instead of starting the animation.
     */
    private static final String KEY_REPORT = "YeloSplashActReportStr";

    //谷歌三方的登录
    public GoogleSignInClient googleSignInClient;
    /**
     * Null until showLoginUiNow looks it up, and while null loginByType always routes through
     * SelectDialog.
     */
    public AppCompatCheckBox agreeCheckBox;
    public HomeStateViewModel viewModel;
    public LoadingDialog loadingDialog;
    /**
     * Registered only in initViewModel when the network is available; startLoginByType launches
     * Google sign-in with it.
     */
    public ActivityResultLauncher<Intent> googleSignInLauncher;
    /**
     * Created in initFacebookLogin and fed by onActivityResult so the Facebook callback receives
     * the login result.
     */
    public CallbackManager callbackManager;

    //登录界面布局
    public ConstraintLayout contentLayout;
    //登录动画
    public YloViewOpenLoginAnimation loginAnimation;
    //为 true 时拦截返回键和 Home 键
    public boolean keyBlocked = true;
    //页面创建时间，用于计算进入主页的延迟
    public final long startTime = System.currentTimeMillis();

    /**
     * 启动登录页
     */
    public static void launch() {
        // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActOpen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Observed for the login-success-close event; the payload is ignored.
     */
    private void onLoginSuccessClose(Object payload) {
        finish();
    }

    /**
     * 记录标记, 显示 R.id.ug 布局并停止登录动画
     */
    private void showAgreementView() {
        // Stores the flag so later showLoginUiNow calls show the agreement view directly and skip
        // the animation.
        PrefsStore.putInt(this, KEY_REPORT, 1);
        View lay0 = findViewById(R.id.ug);
        lay0.setVisibility(View.VISIBLE);
        if (loginAnimation != null) {
            loginAnimation.stopAnimation();
        }
    }

    /**
     * onClick Показать диалог 显示对话框，确认后显示协议布局
     *
     * @param it it
     */
    private void showPrivacyDialog(View it) {
        // BlacklistDialog gets showAgreementView as its callback, so the agreement view appears
        // through the dialog.
        new BlacklistDialog(this, null, this::showAgreementView).show();
    }

    /**
     * Отметить чек 勾选
     * 协议点击事件
     *
     * @param it it
     */
    private void toggleAgreeCheckBox(View it) {
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        }
    }

    /**
     * onClick faceBook 按钮
     * 点击facebook登陆
     */
    private void onFacebookLoginClick(View it) {
        loginByType(REQUEST_FACEBOOK_TAB);
    }

    /**
     * onClick Логин по учётной записи
     * 点击username登陆
     */
    private void onAccountLoginClick(View it) {
        loginByType(REQUEST_YLO_TAB);
    }

    /**
     * onClick 点击谷歌登陆
     */
    private void onGoogleLoginClick(View it) {
        loginByType(REQUEST_GOOGLE_TAB);
    }

    /**
     * 开始登陆(传入的为 loginParams 登录参数)
     */
    public final void requestLogin(YloLoginParams loginParams) {
        // Shows the loading dialog through the update observer before the request starts; a second
        // true while it shows changes nothing.
        viewModel.getUpdateLive().postValue(true);
        // retry(1) resubscribes once on error, so onError only runs after two failed attempts.
        YloToolsRetrofit.getRetrofit().create(UserApi.class).login(loginParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<YloTokenInfo>>() {
                    // Marks that the server answered with a failure code, so onComplete does not
                    // count a stored token as success.
                    private boolean rejected;

                    @Override
                    public void onNext(YloHttpBase<YloTokenInfo> tokenInfoYloHttpBase) {
                        // 保存token，供下次启动登录
                        if (tokenInfoYloHttpBase.yloWell()) {
                            YloTokenInfo tokenInfo = tokenInfoYloHttpBase.getData();
                            if (tokenInfo != null) {
                                PrefsStore.saveToken(tokenInfo);
                            }
                        } else {
                            //登录失败，发送错误码
                            rejected = true;
                            // The error observer decides per code whether to show the login UI or
                            // a message that clears the token and finishes.
                            viewModel.getErrorLive().postValue(tokenInfoYloHttpBase.getCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        //拿到 token 后进入已登录流程，否则关闭加载框
                        if (!rejected && PrefsStore.getTokenInfo() != null) {
                            // Success needs no rejected answer and a token in PrefsStore; the
                            // logged-in observer then calls fetchFirstData, whose completion hides
                            // the loading dialog that stays up meanwhile.
                            viewModel.getLoggedInLive().postValue(true);
                        } else {
                            viewModel.getUpdateLive().postValue(false);
                        }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败后只重试一次登录
                        if (AppConfig.useDevServer) {
                            viewModel.getUpdateLive().postValue(false);
                        } else {
                            // On the first failure the flag is set and the login re-sent, so when
                            // useDevServer starts false a failing network gets up to four
                            // attempts, two per subscription with retry, before the dialog is
                            // hidden.
                            AppConfig.useDevServer = true;
                            requestLogin(loginParams);
                        }
                    }
                });
    }

    /**
     * Показать логин UI 显示登录界面
     */
    public final void showLoginUiNow() {
        // 解除按键拦截
        keyBlocked = false;
        // Fade-in length of the login layout, in milliseconds.
        int duration = 1500;
        AnimatorSet animatorSet = new AnimatorSet();
        //延迟加载的布局
        ViewStub stub = findViewById(R.id.a2c);
        // A ViewStub leaves the view hierarchy once inflated, so findViewById returns null on a
        // later call; the null check lets showLoginUiNow run again, for example after a
        // token-invalid error.
        if (stub != null) {
            stub.setVisibility(View.VISIBLE);
        }
        contentLayout = findViewById(R.id.u3);
        int value = PrefsStore.getInt(this, KEY_REPORT);
        // With value 1 the agreement view shows at once; otherwise it stays invisible while the
        // animation stub is inflated and the animation started.
        if (value == 1) {
            View celayout = findViewById(R.id.ug);
            celayout.setVisibility(View.VISIBLE);
        } else {
            View celayout = findViewById(R.id.ug);
            celayout.setVisibility(View.INVISIBLE);

            ViewStub stub1 = findViewById(R.id.a2b);
            if (stub1 != null) {
                stub1.setVisibility(View.VISIBLE);
            }
            loginAnimation = findViewById(R.id.tz);
            loginAnimation.startAnimation();
        }

        // 两段可点击的协议链接
        String str1 = getString(R.string.nf);
        // The two link texts get separate ClickableSpans, so each opens its own web page through
        // AppRouter.
        String str2 = getString(R.string.ng);
        SpannableStringBuilder spanned = new SpannableStringBuilder();
        spanned.append(str1);
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View it) {
                AppRouter.INSTANCE.navigateToWeb(str1, AppConfig.getTermsUrl());
            }
        }, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanned.append(getText(R.string.i9));
        spanned.append(str2);
        // The second span covers the last str2.length() characters: with str1 of 5, a separator of
        // 3 and str2 of 7 characters it spans 8 to 15.
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View it) {
                AppRouter.INSTANCE.navigateToWeb(str2, AppConfig.getPrivacyPolicyUrl());
            }
        }, spanned.length() - str2.length(), spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView protocolView = contentLayout.findViewById(R.id.ue);
        // Without LinkMovementMethod the ClickableSpans in the text would not receive clicks.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setText(spanned);

        // Fades the login layout from transparent to opaque over duration.
        animatorSet.playTogether(ObjectAnimator.ofFloat(contentLayout, "Alpha", 0.0f, 1.0f));

        animatorSet.setDuration(duration);
        animatorSet.start();
        // The tc view opens the dialog through which the agreement view is revealed.
        findViewById(R.id.tc).setOnClickListener(this::showPrivacyDialog);

        agreeCheckBox = contentLayout.findViewById(R.id.qg);
        contentLayout.findViewById(R.id.uf).setOnClickListener(this::toggleAgreeCheckBox);
        contentLayout.findViewById(R.id.ub).setOnClickListener(this::onFacebookLoginClick);
        contentLayout.findViewById(R.id.ua).setOnClickListener(this::onAccountLoginClick);
        contentLayout.findViewById(R.id.uc).setOnClickListener(this::onGoogleLoginClick);
        // The Facebook callback and Google client are only set up here, so callbackManager and
        // googleSignInClient stay null while the splash path runs.
        initFacebookLogin();
        initGoogleClient();
    }

    @Override
    public void finish() {
        // Sign-out runs only if the login UI was built, that is when contentLayout is set.
        super.finish();
        if (contentLayout != null) {
            // This also runs when navigateToMain finishes after a login, so Google and Facebook
            // sessions end while the app token saved in PrefsStore stays.
            signOutGoogle();
            logoutFacebook();
        }
        if (loginAnimation != null) {
            loginAnimation.stopAnimation();
        }
    }

    @Override
    public boolean shouldObserveMessages() {
        return false;
    }

    /**
     * Выйти из Facebook 退出 facebook
     */
    public final void logoutFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Only a current, unexpired token triggers the logout; any exception is printed and
        // ignored.
        if (accessToken != null && !accessToken.isExpired()) {
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Google 注销
     */
    public final void signOutGoogle() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Nothing is done without a last signed-in account, or before initGoogleClient has created
        // the client.
        if (account == null) return;
        if (googleSignInClient != null) {
            try {
                googleSignInClient.signOut().addOnCompleteListener(this,
                        task -> {
                        });
                // Access is revoked as well as signed out, and exceptions from either call are
                // only printed.
                googleSignInClient.revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void fetchFirstData() {
        // The system language is passed as the request parameter for the first data.
        String lang = AppUtils.getSystemLanguage();
        YloToolsRetrofit.getRetrofit().create(AppApi.class).getBasicData(lang)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //订阅在子线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //观察者在主线程
                .retry(1L) //失败后重试一次
                .subscribe(new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> basicInfoYloHttpBase) {
                        if (basicInfoYloHttpBase.yloWell()) {
                            // Posts the decrypted payload; handleFirstData receives it as its
                            // observer on the main thread.
                            viewModel.getFirstDataLive().postValue(AppUtils.decryptJson(basicInfoYloHttpBase.getData(), YloFirstData.class));
                        } else {
                            viewModel.getErrorLive().postValue(basicInfoYloHttpBase.getCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading dialog whether or not the answer was a success.
                        viewModel.getUpdateLive().postValue(false);
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewModel.getUpdateLive().postValue(false);
                        //加载失败时显示登录界面
                        if (contentLayout == null) {
                            // If the login UI was never shown, a failed load falls back to it;
                            // when it is already on screen it is left as it is.
                            viewModel.getRefreshingLive().postValue(true);
                        }
                        dispose();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when data is present with RESULT_OK; other results never
        // reach the Facebook callback manager.
        if (data != null && resultCode == RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g7);
        // An instance that is not the task root closes at once, so only the task root runs the
        // splash flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Resets the state kept by BlockUserDialog and CountryManager before a new session starts.
        BlockUserDialog.clearBlacklist();
        CountryManager.getInstance().clear();

        //登录成功后关闭
        LiveEventBus.get("ylo_login_success_close").observe(this, this::onLoginSuccessClose);

        // initViewModel returns true with no network, after posting the value that shows the error
        // dialog, so nothing else starts.
        if (initViewModel()) return;
        // Without a saved token the login UI is shown; with one, first data is fetched directly,
        // and a token-invalid error from that fetch also shows the login UI.
        if (PrefsStore.getTokenInfo() == null) {
            //未登录时显示登录界面
            viewModel.getRefreshingLive().postValue(true);
        } else {
            fetchFirstData();
        }
    }

    /**
     * 拦截返回键和 Home 键
     *
     * @param keyCode keyCode
     * @param event   event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyBlocked is true from creation until showLoginUiNow clears it; other keys always pass
        // to the superclass.
        if (keyBlocked) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 谷歌登陆结果处理，成功后用账号信息请求登陆
     *
     * @param completedTask completedTask
     */
    public final void handleGoogleSignInTask(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed sign-in, which is only printed, so no
            // login request is sent.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            YloLoginParams loginParams = new YloLoginParams();
            loginParams.setToken(account.getIdToken());
            loginParams.setOpenId(account.getId());
            loginParams.setSource(1); //1：谷歌
            loginParams.setLang(AppUtils.getSystemLanguage());
            loginParams.setOsInfo(AppUtils.getDeviceInfo());

            requestLogin(loginParams);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }


    /**
     * Инициализация входа через Facebook 设置 facebook 登录回调
     */
    public final void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //获取登陆的 token ---> String 类型
                        String accessToken = loginResult.getAccessToken().getToken();
                        YloLoginParams loginParams = new YloLoginParams();
                        loginParams.setToken(accessToken);
                        loginParams.setOsInfo(AppUtils.getDeviceInfo());
                        // Source 0 marks Facebook and 1 Google in YloLoginParams; this path sets
                        // no open id.
                        loginParams.setSource(0);
                        loginParams.setLang(AppUtils.getSystemLanguage());
                        //传入 loginparam 参数对象，开始登陆
                        requestLogin(loginParams);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                    }

                });
    }

    /**
     * 初始化谷歌登录客户端
     */
    public final void initGoogleClient() {
        // The id token requested here is what handleGoogleSignInTask sends as the login token.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.n1))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
    }

    /**
     * 初始化 ViewModel 及其监听，无网络时返回 true
     */
    public final boolean initViewModel() {
        // Observers are registered before any value is posted, so each later post reaches its
        // handler.
        viewModel = getViewModel(HomeStateViewModel.class);
        viewModel.getFirstDataLive().observe(this, this::handleFirstData);
        viewModel.getLoggedInLive().observe(this, this::onLoggedIn);
        viewModel.getRefreshingLive().observe(this, this::showLoginUi);
        viewModel.getErrorLive().observe(this, this::onLoginError);
        //无网络时弹出提示并关闭页面
        viewModel.getLoadingVisibleLive().observe(this, this::showErrorAndFinish);
        viewModel.getUpdateLive().observe(this, this::toggleLoading);
        //判断网络是否可用
        boolean networkAvailable = AppUtils.isNetworkConnected(this);
        if (!networkAvailable) {
            // The posted value is ignored: showErrorAndFinish shows the message and finishes for
            // any value.
            viewModel.getLoadingVisibleLive().postValue(false);
            return true;
        }

        // Registered here during onCreate because activity result launchers must be registered
        // before the activity starts.
        googleSignInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGoogleSignInResult);
        return false;
    }

    /**
     * 保存首次数据，延迟后进入主页
     */
    private void handleFirstData(YloFirstData firstData) {
        // Copies each part of the first data into UserSession before the product list is
        // localized.
        YloUserInfo userInfo = firstData.getUserInfo();
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().setGiftResources(firstData.getGifts());
        UserSession.getInstance().setBanners(firstData.getBanners());
        UserSession.getInstance().setBasicData(firstData.getBasicData());
        UserSession.getInstance().setCountryInfo(firstData.getCountryInfo());
        UserSession.getInstance().setProductInfo(firstData.getProductInfo());
        ProductLocalizer.localizeProducts();

        String rongKey = firstData.getBasicData().getRongAppKey();
        // Without a Rong app key the method returns before help, chat and video setup, and no
        // navigation is scheduled.
        if (TextUtils.isEmpty(rongKey)) return;
        HelpCenter.getInstance().init(firstData.getBasicData().getAiHelpInfo());
        RongChatHelper.init(YloBaseApplication.appContext, firstData.getBasicData().getRongAppKey());
        VideoCacheHelper.copyVideoToCache();
        long cost = System.currentTimeMillis() - startTime;
        // The splash lasts at least 2100 ms from creation: 800 ms already spent gives a 1300 ms
        // wait, 2500 ms gives 0.
        Disposable dispose = Observable.timer(Math.max(2100 - cost, 0), TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::navigateToMain);
        // Kept in the disposables collection with the activity's other subscriptions.
        disposables.add(dispose);
    }

    /**
     * Переход к основному экрану 进入主页
     */
    private void navigateToMain(Long aLong) throws Exception {
        ARouter.getInstance().build("/YloMain/RouterUrl_YloMain").navigation();
        finish();
    }

    /**
     * loginByType 代表登录平台
     * 0 = 谷歌登陆
     * 1 = facebook登陆
     * 2 = username 登陆
     *
     * 未勾选协议时先显示对话框
     */
    public final void loginByType(int loginByType) {
        // Without a checked agreement box, SelectDialog is shown with the type and given
        // startLoginByType as its callback.
        if (agreeCheckBox != null && agreeCheckBox.isChecked()) {
            startLoginByType(loginByType);
        } else {
            SelectDialog.showDialog(this, loginByType, YloActOpen.this::startLoginByType);
        }
    }

    /**
     * 勾选协议并按平台开始登陆
     */
    public final void startLoginByType(int loginByType) {
        if (agreeCheckBox != null) {
            // Checks the box so later taps on a login button go straight to login.
            agreeCheckBox.setChecked(true);
        }
        if (loginByType == REQUEST_FACEBOOK_TAB) {
            // Any current Facebook session is logged out first so the read-permission login starts
            // afresh.
            logoutFacebook();
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        } else if (loginByType == REQUEST_YLO_TAB) {
            YloActLoginWithAccount.start();
        } else {
            // Type 0 and any unknown type reach here; this needs googleSignInClient from
            // initGoogleClient and the launcher from initViewModel.
            Intent intent = googleSignInClient.getSignInIntent();
            googleSignInLauncher.launch(intent);
        }
    }

    private void logoutAndFinish() {
        // Clears the saved token before closing, so the next launch shows the login UI.
        PrefsStore.clearToken();
        finish();
    }

    /**
     * 处理错误码
     */
    private void onLoginError(Integer code) {
        // Area-not-open clears the token and closes after the p7 message; token-invalid shows the
        // login UI; every other code clears the token and closes after the il message.
        if (code == YloErrorCodeEnum.YLO_LOGIN_AREA_NOT_OPEN.getCode()) {
            MessageDialog.showMessageRes(this, R.string.p7, this::logoutAndFinish);
        } else if (code == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
            showLoginUiNow();
        } else {
            MessageDialog.showMessageRes(this, R.string.il, new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    PrefsStore.clearToken();
                    finish();
                }
            });
        }
    }

    /**
     * Показать логин UI 显示登录界面
     */
    private void showLoginUi(Boolean it) {
        showLoginUiNow();
    }

    private void showErrorAndFinish(Boolean it) {
        MessageDialog.showMessageRes(this, R.string.oj, this::finish);
    }

    private void toggleLoading(Boolean it) {
        if (it) {
            // A dialog already showing is kept, so repeated true values do not stack dialogs.
            if (loadingDialog != null && loadingDialog.isShowing()) return;
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void onGoogleSignInResult(ActivityResult result) {
        // Cancelled or failed Google sign-in results are ignored.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInTask(task);
        }
    }

    private void onLoggedIn(Boolean it) {
        // Reached after requestLogin succeeds; the fetched first data then flows to
        // handleFirstData.
        fetchFirstData();
    }

}
