/*
 * Runs the fruit betting game screen: it fetches round info and recent results from the betting
 * API, decrypts the JSON payloads and pushes status, duration, bet amounts, round id, balance and
 * reward into the fruit, diamond and result views. It also places bets and turns the returned
 * error codes into dialogs. Failed or empty loads keep the screen polling through delayed retries
 * posted on the fruit view. `resumed`, `roundStatus` and `bettingRoundResult` are shared by all
 * callbacks. `onResume` must set `resumed` before reloading, `onPause` clears it so late responses
 * are dropped, and `finish` restores the do-not-disturb mode and releases the audio players.
 */
package com.md.ylo.game.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloBettingRoundBase;
import com.fu.ylo.common.bean.YloBettingRoundResult;
import com.fu.ylo.common.bean.YloBettingSucResult;
import com.fu.ylo.common.bean.YloBettingWonResultBase;
import com.fu.ylo.common.bean.YloChangeDisturb;
import com.fu.ylo.common.bean.YloGameStatusEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.DiamondListDialog;
import app.util.AppUtils;
import app.util.UserSession;
import app.common.base.lib.util.WindowHelper;
import app.network.api.BettingApi;
import app.res.ColorRes;
import app.game.fruit.main.LayoutRes;
import app.game.fruit.main.StringRes;
import app.game.fruit.main.ViewIds;
import app.audio.MusicPlayer;
import app.audio.SoundEffectPlayer;
import app.audio.SoundPlayer;
import app.dialog2.BettingRankDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.GameHistoryDialog;
import app.dialog2.NoticeDialog;
import app.dialog2.RewardDialog;
import app.game.fruit.main.dialog.RoundDialog;
import app.game.fruit.main.dialog.RuleDialog;
import app.dialog2.TipDialog;
import net.http.observer.HttpObserver;

@Route(path = "/YloGame/RouterUrl_YloGame")
public class YloActGame extends YloBaseActivityDark implements YloViewGameFruitSelect.YloFruitSelectListener, YloViewGameResult.ResultClickListener {
    /**
     * Assigned in the instance initializer further down, which runs before any constructor body,
     * so it is ready before `onCreate`.
     */
    public final BettingApi gameApi;
    /**
     * True only between `onResume` and `onPause`; `isActivityGone` treats false as gone, so
     * responses and delayed retries that arrive while paused do nothing.
     */
    public boolean resumed = false;
    /**
     * Cached do-not-disturb value; a non-empty value means it was already synced, so a repeated
     * resume does not post again. `restoreDisturbMode` clears it to null.
     */
    public String disturbMode;
    public YloViewGameDiamondSelect diamondSelect;
    public YloViewGameFruitSelect fruitSelect;
    public YloViewGameResult resultView;
    /**
     * Kept so that pause and reload can dismiss the round dialog before a new round is loaded.
     */
    public RoundDialog roundDialog;
    public TextView roundIdView;

    /**
     * Set to true by the instance initializer and cleared after the first round that
     * `onRoundLoaded` accepts, so the reward check runs once per activity instance.
     */
    public boolean isFirstRound;

    /**
     * Body of the one-second retry; it bails once the activity is gone, so a retry posted before a
     * pause is dropped and `onResume` reloads instead.
     */
    private void retryRound() {
        if (isActivityGone()) {
            return;
        }
        onBettingStarted();
    }

    private void retryRoundIfActive() {
        if (isActivityGone()) {
            return;
        }
        onBettingStarted();
    }

    /**
     * Posts onto the fruit view's message queue with a 1000 ms delay; it is used after a failed
     * load and when a round reports a duration below 1.
     */
    public final void scheduleRoundRetry() {
        fruitSelect.postDelayed(this::retryRound, 1000L);
    }

    /**
     * Nulls the dismissed dialog so `onPause` does not dismiss it a second time, then fetches
     * round info and the latest results in parallel.
     */
    public final void reloadGame() {
        if (roundDialog != null && roundDialog.isShowing()) {
            roundDialog.dismiss();
            roundDialog = null;
        }
        onBettingStarted();
        loadWonResults();
    }

    private void onSettingsClick(View v) {
        BettingRankDialog.showDialog(this);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRuleClick(View v) {
        RuleDialog.showDialog(this);
    }

    public void initWindow() {
        WindowHelper.INSTANCE.apply();
    }

    @Override
    public boolean isSecureWindow() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityGame);

        // The pool is only initialised when not yet loaded, so a pool that is already loaded is
        // reused instead of being initialised again.
        if (!SoundEffectPlayer.getInstance().isLoaded()) {
            SoundEffectPlayer.getInstance().initSoundPool();
        }
        SoundEffectPlayer.getInstance()
                .load(this, ColorRes.textColorId);

        MusicPlayer.companion.getValue().load(ColorRes.primaryColorId, this);

        if (!SoundPlayer.getInstance().isLoaded()) {
            SoundPlayer.getInstance().initSoundPool();
        }
        SoundPlayer.getInstance().load(this, ColorRes.accentColorId);

        roundIdView = findViewById(ViewIds.roundIdText);
        diamondSelect = findViewById(ViewIds.diamondSelectView);
        fruitSelect = findViewById(ViewIds.fruitSelectView);
        resultView = findViewById(ViewIds.resultViewId);
        // Registers this activity as the result view's click listener, the `ResultClickListener`
        // implemented here.
        resultView.setYloGameResultViewClickFilter(this);

        findViewById(ViewIds.settingsButton).setOnClickListener(this::onSettingsClick);
        findViewById(ViewIds.backButton).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.ruleButton).setOnClickListener(this::onRuleClick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so that responses arriving after this point bail out in their
        // `isActivityGone` checks.
        resumed = false;

        if (roundDialog != null && roundDialog.isShowing()) {
            roundDialog.dismiss();
            roundDialog = null;
        }
        SoundEffectPlayer.getInstance().pause();
        MusicPlayer.companion.getValue().pause();

        fruitSelect.release();
    }

    /**
     * Example: a stored mode of "closed" posts `YloChangeDisturb(1, 0)` on the
     * "ylo_change_disturb_mode" bus, and `restoreDisturbMode` later posts `(1, 1)`. Any other mode
     * posts nothing.
     */
    public final void syncDisturbMode() {
        if (!TextUtils.isEmpty(disturbMode)) {
            return;
        }

        disturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        if (TextUtils.equals(disturbMode, "closed")) {
            YloChangeDisturb disturbMode = new YloChangeDisturb(1, 0);
            LiveEventBus.get("ylo_change_disturb_mode").post(disturbMode);
        }
    }

    public final void restoreDisturbMode() {
        if (TextUtils.equals(disturbMode, "closed")) {
            YloChangeDisturb disturbMode = new YloChangeDisturb(1, 1);
            LiveEventBus.get("ylo_change_disturb_mode").post(disturbMode);
        }
        // Reset so that the next `syncDisturbMode` reads the session value again instead of
        // returning early.
        disturbMode = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must come before `reloadGame`, because its response callbacks treat a false flag as a
        // gone activity.
        resumed = true;

        syncDisturbMode();

        fruitSelect.setYloMatchAfterSelectFilter(this);

        reloadGame();
    }

    @Override
    public void finish() {
        super.finish();

        // Keeps the first-round reward check from running for rounds that load during shutdown.
        isFirstRound = false;

        restoreDisturbMode();

        MusicPlayer.companion.getValue().release();
        SoundEffectPlayer.getInstance().release();

        SoundPlayer.getInstance().release();
    }

    @Override
    public String getMatchId() {
        // This is the diamond view's selected amount id, "" until the first round list arrives.
        return diamondSelect.getCurrentPourCountId();
    }

    @Override
    public String getWinningFruitId() {
        // Returns "" once `onBettingStopping` has cleared the cached result.
        return bettingRoundResult != null ? bettingRoundResult.getBetItemId() : "";
    }

    public int roundStatus;
    public YloBettingRoundResult bettingRoundResult;
    public GameHistoryDialog countFragment;

    {
        gameApi = YloToolsRetrofit.getRetrofit().create(BettingApi.class);
        isFirstRound = true;
    }

    @Override
    public void onBettingStarted() {
        // On success the payload is decrypted into `YloBettingRoundBase` and applied. A null
        // decrypt, a not-ok response or a network error all end in `onRoundLoadFailed`, which
        // retries after one second, so failures keep polling while the screen is active. A not-ok
        // response also shows the server message.
        subscribeAndTrack(gameApi.loadBettingInfo(), new HttpObserver<YloHttpBase<String>>() {
            @Override
            public void onResult(YloHttpBase<String> response) {
                if (isActivityGone()) {
                    return;
                }

                if (response.yloWell()) {
                    YloBettingRoundBase bettingRound = AppUtils.decryptJson(response.getData(), YloBettingRoundBase.class);
                    if (null != bettingRound) {
                        onRoundLoaded(bettingRound);
                    } else {
                        onRoundLoadFailed(YloActGame.this);
                    }
                } else {
                    onRoundLoadFailed(YloActGame.this);
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                onRoundLoadFailed(YloActGame.this);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBettingClosed() {
        // Only caches status and the round result for `setBettingEnabled` and leaves the views
        // untouched. Unlike `onBettingStarted` it has no `isActivityGone` check. A missing result,
        // a not-ok response or an error triggers a full `reloadGame`.
        subscribeAndTrack(gameApi.loadBettingInfo(), new HttpObserver<YloHttpBase<String>>() {
            @Override
            public void onResult(YloHttpBase<String> response) {
                if (response.yloWell()) {
                    YloBettingRoundBase bettingRound = AppUtils.decryptJson(response.getData(), YloBettingRoundBase.class);
                    if (null != bettingRound && bettingRound.getBettingRoundResult() != null) {
                        roundStatus = bettingRound.getStatus();
                        bettingRoundResult = bettingRound.getBettingRoundResult();
                        bettingRoundResult.setDuration(bettingRound.getDuration());
                        bettingRoundResult.setRoundId(bettingRound.getRoundId());
                        bettingRoundResult.setBalance(bettingRound.getBalance());
                        bettingRoundResult.setTodayWonDiamonds(bettingRound.getTodayWonDiamonds());
                    } else {
                        onResultFailed(YloActGame.this);
                    }
                } else {
                    onResultFailed(YloActGame.this);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                onResultFailed(YloActGame.this);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBettingStopping() {
        // Cleared so `getWinningFruitId` reports "" until a new result is cached.
        bettingRoundResult = null;
    }

    @Override
    public void setBettingEnabled(boolean enabledNotice) {
        SoundEffectPlayer.getInstance().pause();
        if (!MusicPlayer.companion.getValue().isPlaying()) {
            MusicPlayer.companion.getValue().play();
        }

        resultView.pushResult(bettingRoundResult.getBetItemId(), bettingRoundResult.getRoundId());
        resultView.setBalanceAndReward(bettingRoundResult.getBalance(), bettingRoundResult.getTodayWonDiamonds());

        roundDialog = RoundDialog.show(this, bettingRoundResult.getDuration(), bettingRoundResult);

        if (enabledNotice) {
            fruitSelect.selectFruit(bettingRoundResult.getBetItemId());
        }

        // Schedules the next round fetch after the round duration in seconds; for example, a
        // duration of 8 becomes an 8000 ms delay.
        fruitSelect.postDelayed(this::retryRoundIfActive, bettingRoundResult.getDuration() * 1000);
    }

    public boolean isActivityGone() {
        return isDestroyed() || isFinishing() || !resumed;
    }

    /**
     * A duration below 1 (0 or negative) means no usable countdown, so it retries in one second
     * without changing status, the cached result or any view.
     */
    public void onRoundLoaded(YloBettingRoundBase bettingRound) {
        if (bettingRound.getDuration() < 1) {
            scheduleRoundRetry();
            return;
        }

        roundStatus = bettingRound.getStatus();
        // The cached result is only replaced when the response carries one; otherwise the previous
        // result stays.
        if (bettingRound.getBettingRoundResult() != null) {
            bettingRoundResult = bettingRound.getBettingRoundResult();
            bettingRoundResult.setDuration(bettingRound.getDuration());
            bettingRoundResult.setRoundId(bettingRound.getRoundId());
            bettingRoundResult.setBalance(bettingRound.getBalance());
            bettingRoundResult.setTodayWonDiamonds(bettingRound.getTodayWonDiamonds());
        }

        fruitSelect.onGameStatusChanged(bettingRound.getStatus(), bettingRound.getDuration(), bettingRound.getFreeTimes());

        diamondSelect.updatePourList(bettingRound.getBetAmountIds());

        roundIdView.setText(getString(StringRes.roundIdText, String.valueOf(bettingRound.getRoundId())));

        resultView.setReward(bettingRound.getTodayWonDiamonds());
        // The reward is always refreshed, but during the stop-betting status the shown balance is
        // left as it was.
        if (bettingRound.getStatus() != YloGameStatusEnum.STOP_BETTING.getStatus()) {
            resultView.setBalance(bettingRound.getBalance());
        }

        if (isFirstRound) {
            // The dialog shows only for a user whose total cost is 0 and whose free times are
            // exactly 2; the flag is cleared either way.
            if (UserSession.getInstance().getUserInfo().getTotalCost() == 0L && bettingRound.getFreeTimes() == 2) {
                RewardDialog.showDialog(this);
            }

            isFirstRound = false;
        }
    }

    /**
     * A failure while fetching the result reloads the whole game; `onRoundLoadFailed` below only
     * retries the round fetch after one second.
     */
    public static void onResultFailed(YloActGame activity) {
        activity.reloadGame();
    }

    public static void onRoundLoadFailed(YloActGame activity) {
        activity.scheduleRoundRetry();
    }

    public final void loadWonResults() {
        // Results are shown only when the decrypted list is non-empty; an empty list keeps what is
        // displayed, and errors are only logged.
        subscribeAndTrack(gameApi.loadBettingResult(0, 0L, 6), new HttpObserver<YloHttpBase<String>>() {
            @Override
            public void onResult(YloHttpBase<String> response) {
                if (isActivityGone()) {
                    return;
                }

                if (response.yloWell()) {
                    YloBettingWonResultBase wonResult = AppUtils.decryptJson(response.getData(), YloBettingWonResultBase.class);
                    if (wonResult != null && !AppUtils.isEmpty(wonResult.getResults())) {
                        YloActGame.getResultView(YloActGame.this).showResults(wonResult.getResults());
                    }
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Static accessors over the activity's fields; `setRoundStatus` and `setBettingRound` return
     * the value they assign.
     */
    public static int setRoundStatus(YloActGame activity, int status) {
        activity.roundStatus = status;
        return status;
    }

    public static YloBettingRoundResult getBettingRound(YloActGame activity) {
        return activity.bettingRoundResult;
    }

    public static YloBettingRoundResult setBettingRound(YloActGame activity, YloBettingRoundResult bettingRound) {
        activity.bettingRoundResult = bettingRound;
        return bettingRound;
    }

    public static YloViewGameFruitSelect getFruitSelect(YloActGame activity) {
        return activity.fruitSelect;
    }

    @Override
    public void onOption(int optionId) {
        Fragment current = countFragment;
        if ((current != null && current.isVisible())
                || roundStatus == YloGameStatusEnum.STOP_BETTING.getStatus()) {
            return;
        }

        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(GameHistoryDialog.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }

        countFragment = null;
        countFragment = GameHistoryDialog.newInstance(getSupportFragmentManager(), optionId);
    }

    @Override
    public void onConfirm() {
    }

    public static YloViewGameResult getResultView(YloActGame activity) {
        return activity.resultView;
    }

    @Override
    public void onItemSelected(String betItemId, String amountId, View voucherNotice) {
        // With non-null data the balance is updated whatever the error code. Code 0 shows the
        // voucher notice and a notice dialog and raises the pour count. 1001 and 1005 share the
        // closed tip. 1004 opens a confirm dialog that leads to the diamond list. Any other code,
        // or null data, falls through to the bet-failed toast, and a network error is only logged.
        subscribeAndTrack(gameApi.placeBet(betItemId, amountId), new HttpObserver<YloHttpBase<YloBettingSucResult>>() {
            @Override
            public void onResult(YloHttpBase<YloBettingSucResult> baseBean) {
                if (isActivityGone()) {
                    return;
                }

                if (baseBean.yloWell()) {
                    YloBettingSucResult sucResult = baseBean.getData();
                    if (null != sucResult) {
                        YloActGame.getResultView(YloActGame.this).setBalance(sucResult.getBalance());
                        switch (sucResult.getErrorCode()) {
                            case 0:
                                voucherNotice.setVisibility(View.VISIBLE);
                                NoticeDialog.showDialog(YloActGame.this);
                                YloActGame.getFruitSelect(YloActGame.this).increasePourCount();
                                return;
                            case 1001:
                            case 1005:
                                TipDialog.showDialog(YloActGame.this, StringRes.errorClosed);
                                return;
                            case 1002:
                                TipDialog.showDialog(YloActGame.this, StringRes.errorNoTimes);
                                return;
                            case 1003:
                                TipDialog.showDialog(YloActGame.this, StringRes.errorLimit);
                                return;
                            case 1004:
                                ConfirmDialog.showDialog(YloActGame.this, () -> showDiamondNotEnough());
                                return;
                            default:
                                break;
                        }
                    }
                    AppUtils.showShortToast(StringRes.betFailed);
                } else {
                    AppUtils.showShortToast(baseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void showDiamondNotEnough() {
        // Passes the session's balance so the diamond list can show it beside the not-enough
        // message.
        DiamondListDialog.show(this, StringRes.diamondNotEnough, UserSession.getInstance().getUserInfo().getBalance());
    }
}
