/*
 * Runs the settings screen, which has a back button, a version-update check, two web pages for the
 * terms and the privacy policy, logout and account cancellation. Logout and a successful
 * cancellation end the same way: they post "reLogin" on the "ylo_re_login_event" bus, show toast
 * os and finish this activity. Cancellation is confirmed through ActionDialog before the
 * cancelAccount request is sent.
 */
package com.selvovel.wu.yelo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.util.AppConfig;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.UserSession;
import app.network.api.AppApi;
import app.dialog3.ActionDialog;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

public class YloActSetting extends YloBaseActivityLight {

  /**
   * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to start the
   * screen from it.
   */
  public static void launch() {
    Context context = YloBaseApplication.appContext;
    context.startActivity(new Intent(context, YloActSetting.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ga);
    initView();
  }

  private void initView() {
    // The title bar is shared with other screens, so only the back button is shown and views sr
    // and a7n are hidden.
    findViewById(R.id.ro).setOnClickListener(this::onBackClick);
    findViewById(R.id.ro).setVisibility(View.VISIBLE);
    findViewById(R.id.sr).setVisibility(View.GONE);
    findViewById(R.id.a7n).setVisibility(View.GONE);
    findViewById(R.id.a8e).setOnClickListener(this::onPolicyClick);
    findViewById(R.id.a82).setOnClickListener(this::onHotlineClick);
    findViewById(R.id.a77).setOnClickListener(this::onServiceClick);
    findViewById(R.id.a6o).setOnClickListener(this::showLogoutDialog);
    findViewById(R.id.a5k).setOnClickListener(this::onCancelAccountClick);
    ((TextView) findViewById(R.id.j3)).setText(R.string.oy);
    ((TextView) findViewById(R.id.a8h)).setText(getString(R.string.hz, UserSession.getInstance().getVersionName()));
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  private void onPolicyClick(View v) {
    // The true flag is passed on to AppUtils.checkVersionUpdate together with this activity.
    AppUtils.checkVersionUpdate(this, true);
  }

  private void onHotlineClick(View v) {
    // Opens the terms URL from AppConfig with title nf, and onServiceClick opens the privacy
    // policy URL with title ng.
    AppRouter.INSTANCE.navigateToWeb(getString(R.string.nf), AppConfig.getTermsUrl());
  }

  private void onServiceClick(View v) {
    AppRouter.INSTANCE.navigateToWeb(getString(R.string.ng), AppConfig.getPrivacyPolicyUrl());
  }

  private void showLogoutDialog(View view) {
    // Sets up the title, message, cancel and confirm texts, and wires confirm to logoutAndExit.
    MessageDialog dialog = MessageDialog.create(this);
    dialog.setTitleRes(R.string.np);
    dialog.setMessageRes(R.string.no);
    dialog.setCancelRes(R.string.je);
    dialog.setConfirmRes(R.string.po);
    dialog.setCallback(this::logoutAndExit);
  }

  private void logoutAndExit() {
    // Screens observing this bus key handle the re-login. This activity only shows the toast and
    // closes.
    LiveEventBus.get("ylo_re_login_event").post("reLogin");
    AppUtils.showShortToast(getString(R.string.os));
    finish();
  }

  private void onCancelAccountClick(View v) {
    ActionDialog.showDialog(this, this::requestCancelAccount);
  }

  /**
   * do cancel account
   *
   */
  public final void requestCancelAccount() {
    AppApi api = YloToolsRetrofit.getRetrofit().create(AppApi.class);
    // subscribeAndTrack comes from the base activity and receives the cancelAccount call together
    // with this observer.
    subscribeAndTrack(api.cancelAccount(), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
      @Override
      public void onNext(YloHttpBase<Boolean> yloHttpBase) {
        // Both the success flag and a true data value are needed. Any other response or an error
        // leaves the screen as it is.
        if (yloHttpBase.yloWell() && yloHttpBase.getData()) {
          // The exit runs 200 ms later through view rq's handler, so it runs on the main thread.
          findViewById(R.id.rq).postDelayed(this::onAccountCancelled, 200L);
        }
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
      }

      // Repeats the logout sequence, using the outer activity because this is an anonymous
      // observer.
      private void onAccountCancelled() {
        LiveEventBus.get("ylo_re_login_event").post("reLogin");
        AppUtils.showShortToast(YloActSetting.this.getString(R.string.os));
        YloActSetting.this.finish();
      }
    });
  }
}
