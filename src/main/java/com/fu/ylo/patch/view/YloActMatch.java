/*
 * Runs a matching screen. onCreate restores the stored match count, wires the start, select and
 * success-dialog views, observes three MatchViewModel streams, makes a first attempt and animates
 * a dotted status label. An attempt plays sound and intro animations and asks the view model for a
 * result four seconds later. Each result raises the count and goes to the select view, whose
 * callback opens the success dialog, from which the user retries, blocks and retries, or accepts
 * and moves on to a call screen. finish() releases sound, views and preview and saves the count,
 * while resume and pause toggle do-not-disturb over an event bus.
 */
package com.fu.ylo.patch.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.fu.ylo.common.bean.YloChangeDisturb;
import com.fu.ylo.common.bean.YloMatchResult;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloVideoInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.view.parent.YloBaseActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.RtcManager;
import app.util.RtmManager;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.UserSession;
import app.util.PrefsStore;
import app.dialog.MessageDialog;
import app.dialog.VipListDialog;
import app.dialog.BlockUserDialog;
import app.common.res.StringRes;
import app.core.base.match.Strings;
import app.common.res.ButtonAttrs;
import app.core.base.match.ViewIds;
import app.core.base.match.Layouts;
import app.sound.SoundPlayer;
import app.sound.SoundPoolHelper;
import app.match.MatchViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class YloActMatch extends YloBaseActivity {
    /**
     * Non-empty means a resume has already read the mode and no pause has cleared it yet.
     */
    public String disturbMode;
    public TextView statusTextView;//显示正在匹配提示
    public MatchViewModel matchViewModel;//匹配视频ViewModel

    public YloViewMatchActStart startView;//匹配开始视图
    public YloViewMatchActSelect selectView;//匹配选择视图

    public Animation startAnimation;//开始匹配动画
    public Animation successAnimation;//匹配成功动画

    public volatile boolean matchPending;//是否正在匹配
    public volatile boolean skipAudioRelease;//为true时结束页面不停止预览
    public YloDlgMatchSuccess matchSuccessDialog;//成功匹配弹窗

    /**
     * Read from PrefsStore in onCreate, raised once per match result and written back in finish().
     */
    public int matchCount;//匹配次数
    public int dotsIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityMatch);
        // Set here regardless of what isSecureWindow returns, so an override of that hook cannot
        // drop it for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        matchViewModel = this.getViewModel(MatchViewModel.class);

        matchCount = PrefsStore.getTodayCount(this);
        if(!SoundPoolHelper.getInstance().isLoaded()) {
            SoundPoolHelper.getInstance().init();
        }
        SoundPoolHelper.getInstance().loadSound(this, StringRes.stringId);

        startView = findViewById(ViewIds.matchStartView);
        selectView = findViewById(ViewIds.matchSelectView);
        if (selectView != null) {
            selectView.setYloMatchAfterSelectFilter(this::onMatchFound);
        }
        statusTextView = findViewById(ViewIds.matchStatusText);
        matchSuccessDialog = findViewById(ViewIds.matchSuccessDialog);

        if (matchSuccessDialog != null) {
            matchSuccessDialog.setYloMatchSucDlgFilter(new YloDlgMatchSuccess.Listener() {

                @Override
                public void onCancel() {
                    // Cancelling goes back through the VIP and limit check rather than straight to
                    // startMatching.
                    tryStartMatch();
                }

                @Override
                public void onAccept(YloVideoInfo yloVideoInfo) {
                    if(yloVideoInfo != null) {
                        AppRouter.INSTANCE.navigateToCaller(YloActMatch.this, yloVideoInfo.getUid(), yloVideoInfo.getAvatar(), yloVideoInfo.getNickName(), YloOnlineEnum.YLO_ONLINE.getValue(), yloVideoInfo.getAge());
                    }
                    // Finishes even when no video info is given, so accepting always closes this
                    // screen.
                    YloActMatch.this.finish();
                }

                @Override
                public void onChat(YloVideoInfo yloVideoInfo) {
                    BlockUserDialog.showBlockDialog(YloActMatch.this, yloVideoInfo.getUid(), yloVideoInfo.getAvatar(), () -> {
                        if (matchSuccessDialog != null){
                            matchSuccessDialog.hideAll();
                        }
                        tryStartMatch();
                    });
                }

                @Override
                public void close() {
                    YloActMatch.this.finish();
                }
            });
        }

        //订阅匹配状态Live数据
        if (matchViewModel != null) {
            LiveData<Integer> liveData = matchViewModel.getLoadingData();
            if (liveData != null) {
                // Any emission, whatever its value, clears matchPending.
                liveData.observe(this, integer -> matchPending = false);
            }
        }

        //订阅匹配结果Live数据
        if (matchViewModel != null) {
            LiveData<YloMatchResult> liveData = matchViewModel.getMatchData();
            if (liveData != null) {
                liveData.observe(this, this::showMatchResult);
            }
        }

        //订阅提示后关闭页面的Live数据
        if (matchViewModel != null) {
            LiveData<Boolean> liveData = matchViewModel.getShowNotData();
            if (liveData != null) {
                // The Boolean value is ignored; any emission shows the notice and leads to
                // closing.
                liveData.observe(this,
                        aBoolean -> showNoticeAndFinish());
            }
        }
        //开始匹配
        tryStartMatch();

        //定时显示正在匹配...
        String strTips_04 = getString(Strings.ylo_str_match_frg_tips_04);
        dotsIndex = 0;
        final String[] dots = {".", "..", "...", ""};
        // First tick comes 800 ms after onCreate and then every 800 ms; it is tracked in the base
        // disposables, so finish() stops it.
        Disposable disposable = Observable.interval( 800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Ticks 0, 1, 2 and 3 give ".", "..", "..." and "", and tick 4 wraps back to
                    // "." because 4 % 4 = 0.
                    final String ext = dots[dotsIndex++ % dots.length];
                    if (statusTextView != null) {
                        statusTextView.setText(strTips_04 + ext);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        saveAndCloseDisturb();
    }

    @Override
    public void onPause() {
        super.onPause();
        restoreDisturbMode();
    }

    /**
     * 延迟关闭页面
     */
    private void finishLater() {
        finishAfterDelay(300);
    }

    private void tryStartMatch() {
        // VIP users skip the count check; for others AppUtils.canUseFeature judges the current
        // matchCount, and a refusal shows the VIP dialog instead of matching.
        if (UserSession.getInstance().isVip() || AppUtils.canUseFeature(matchCount)) {
            startMatching();
        } else {
            VipListDialog.show(this, Strings.matchLimitMessage, this::finishLater);
        }
    }

    /**
     * 开始匹配
     */
    private void startMatching() {
        //开始播放匹配音效
        SoundPlayer.getInstance().playSound(YloActMatch.this);
        //初始化开始匹配动画
        if (startAnimation == null) {
            startAnimation = AnimationUtils.loadAnimation(this, ButtonAttrs.popupStyleAttr);
        }
        if (statusTextView != null) {
            statusTextView.setAnimation(startAnimation);
        }
        if (statusTextView != null) {
            statusTextView.setVisibility(View.VISIBLE);
        }
        if (startView != null) {
            startView.playSlide();
        }
        if (selectView != null) {
            selectView.playIntro();
        }
        //4秒后请求匹配结果
        Disposable disposable = Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestMatchResult());
        // Tracked so that finishing before the four seconds pass cancels the pending request.
        disposables.add(disposable);
    }

    /*显示成功匹配对话框*/
    private void onMatchFound(YloVideoInfo yloVideoInfo) {
        SoundPlayer.getInstance().pause();
        //播放匹配成功提示音
        SoundPoolHelper.getInstance().playSound(this);
        if (matchSuccessDialog != null) {
            matchSuccessDialog.show(yloVideoInfo);
        }

        if(successAnimation == null) {
            successAnimation = AnimationUtils.loadAnimation(YloActMatch.this, ButtonAttrs.dialogThemeAttr);
        }

        if (statusTextView != null) {
            statusTextView.setAnimation(successAnimation);
        }

        if (statusTextView != null) {
            // The label stays hidden while the dialog is up; startMatching makes it visible again.
            statusTextView.setVisibility(View.INVISIBLE);
        }
    }

    /*请求匹配*/
    private void requestMatchResult() {
        if (matchViewModel != null) {
            matchViewModel.requestMatch();
        }
    }


    /**
     * 显示提示，确认后关闭页面
     */
    private void showNoticeAndFinish() {
        MessageDialog.showMessageRes(this,
                Strings.matchNoticeMessage, () -> finishAfterDelay(500));
    }

    private void showMatchResult(YloMatchResult yloMatchResult) {
        // Counted when a result arrives rather than when an attempt starts, so tryStartMatch
        // checks results received.
        matchCount++;
        if (selectView != null) {
            selectView.startMatch(yloMatchResult);
        }
    }

    @Override
    public void finish() {
        // super.finish() disposes the base disposables first, so no pending match request or dot
        // tick runs after this point.
        super.finish();
        if (matchSuccessDialog != null) {
            matchSuccessDialog.stopPlayer();
        }
        if (startView != null) {
            startView.clearAnimations();
        }
        if (selectView != null) {
            selectView.release();
        }
        SoundPlayer.getInstance().pause();
        if (!skipAudioRelease) {
            RtcManager.getInstance().stopPreview();
        }
        RtmManager.getInstance().setCallListener(null);
        // Saved so that tryStartMatch on the next visit starts from this count.
        PrefsStore.putTodayCount(this,matchCount);
    }

    private void saveAndCloseDisturb() {
        if(!TextUtils.isEmpty(disturbMode)) {
            return;
        }
        disturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        // Only "closed" posts an event, and the (1, 0) posted here is paired with (1, 1) in
        // restoreDisturbMode.
        if (TextUtils.equals(disturbMode, "closed")) {
            YloChangeDisturb changeDisturb = new YloChangeDisturb(1, 0);
            LiveEventBus.get("ylo_change_disturb_mode").post(changeDisturb);
        }
    }

    private void restoreDisturbMode() {
        if (TextUtils.equals(disturbMode, "closed")) {
            YloChangeDisturb changeDisturb = new YloChangeDisturb(1, 1);
            LiveEventBus.get("ylo_change_disturb_mode").post(changeDisturb);
        }
        // Cleared so that the next resume reads the mode again.
        disturbMode = null;
    }
    public static final class Companion  {
        public Companion() {
        }
        public void start() {
            Intent intent = new Intent(YloBaseApplication.appContext, YloActMatch.class);
            // Required because the start comes from the application context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YloBaseApplication.appContext.startActivity(intent);
        }
    }
    public static final YloActMatch.Companion companion = new YloActMatch.Companion();
}
