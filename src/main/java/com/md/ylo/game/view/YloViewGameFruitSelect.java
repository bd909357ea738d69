/*
 * Drives one betting round on a grid of eight fruit items. onGameStatusChanged first drops any
 * open pour dialog and every running timer, then either starts betting, stops betting or returns
 * to idle. Starting betting runs a once-per-second countdown and, during the first three pours, a
 * hint that moves across the items. Stopping betting cycles a highlight across the items until it
 * lands on the listener's winning fruit, while a separate timer reports when betting closes. Item
 * clicks come back through onFruitClick, and release() clears the listener so that pending
 * callbacks do nothing.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.bean.YloGameStatusEnum;

import app.util.PrefsStore;
import app.util.UserSession;
import app.game.core.base.IdRes;
import app.game.core.base.LayoutRes;
import app.game.core.base.TextRes;
import app.audio.MusicPlayer;
import app.audio.SoundEffectPlayer;
import app.audio.SoundPlayer;
import app.dialog2.BalanceDialog;
import app.dialog2.PourDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YloViewGameFruitSelect extends ConstraintLayout implements YloViewGameFruitSelectItem.FruitSelectItemListener {
    /**
     * Items are held in layout order, fruitItem1 to fruitItem8, and anchorLockToItem and
     * highlightTick map a tick count onto this list by taking it modulo itemCount.
     */
    public final List<YloViewGameFruitSelectItem> items = new ArrayList<>();
    public final TextView countdownText;
    public YloFruitSelectListener listener;
    public final int itemCount;
    /**
     * These four handles are replaced each round: loadingTimer is disposed by cancelTimers, and
     * the other three are disposed by onGameStatusChanged and release.
     */
    public Disposable loadingTimer;
    public Disposable startCountdown;
    public Disposable stopCountdown;
    public Disposable highlightTimer;
    public PourDialog dialog;
    public View lockedView;
    /**
     * betLimit is the limit from the latest status change; onFruitClick shows the balance dialog
     * when it and the user's total cost are both zero.
     */
    public int betLimit;
    /**
     * pourCount is read from preferences when the view is built and is raised only by
     * increasePourCount; it gates both preparing the hint and starting its timer.
     */
    public int pourCount;

    public YloViewGameFruitSelect(Context context) {
        this(context, null);
    }

    public YloViewGameFruitSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameFruitSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.viewGameFruitSelect, this);
        countdownText = findViewById(IdRes.countdownText);
        YloViewGameFruitSelectItem item = findViewById(IdRes.fruitItem1);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem2);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem3);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem4);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem5);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem6);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem7);
        item.setListener(this);
        items.add(item);
        item = findViewById(IdRes.fruitItem8);
        item.setListener(this);
        items.add(item);
        itemCount = items.size();
        pourCount = PrefsStore.getInt(getContext(), "pourCountTotal");
        // The moving hint is only prepared for the first three pours
        if (pourCount < 3) {
            // Calling setVisibility(VISIBLE) inflates the stub, and lockedView can only be found
            // after that. If the stub is absent, lockedView stays null and startBetting skips the
            // hint timer.
            ViewStub viewStub = findViewById(IdRes.lockStub);
            if (viewStub != null) {
                viewStub.setVisibility(VISIBLE);
                lockedView = findViewById(IdRes.lockedView);
                lockedView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The order of the two strings changes here: the pour dialog's second value reaches the
     * listener as its first argument, and the dialog's first value reaches it as its second
     * argument.
     */
    private void notifyItemSelected(View selectedMark, String id, String name) {
        YloFruitSelectListener listener = this.listener;
        if (listener == null) return;
        listener.onItemSelected(name, id, selectedMark);
    }

    /**
     * offset is the hint interval's tick count, so tick 9 gives 9 % 8 = 1 and pins the hint's top
     * and start edges to the second item. The hint becomes visible on the first tick, 800 ms after
     * betting starts, and it stops and hides once release has cleared the listener.
     */
    private void anchorLockToItem(Long offset) throws Exception {
        if (listener == null) {
            cancelTimers();
            return;
        }
        if (lockedView.getVisibility() != VISIBLE) lockedView.setVisibility(VISIBLE);
        int index = offset.intValue();
        View anchorItem = items.get(index % itemCount);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lockedView.getLayoutParams();
        params.topToTop = anchorItem.getId();
        params.startToStart = anchorItem.getId();
        lockedView.setLayoutParams(params);
    }

    /**
     * This runs 600 ms after the highlight stops, so it checks the listener again in case release
     * ran during the delay.
     */
    private void finishBetting() {
        if (listener != null) {
            SoundPlayer.getInstance().play(getContext());
            countdownText.setText(TextRes.statusIdle);
            listener.setBettingEnabled(false);
        }
    }

    /**
     * Each 200 ms tick restores the previous item and highlights the next one, wrapping around the
     * list. For example, tick 9 restores item (9 - 1) % 8 = 0 and highlights item 1. No stop is
     * tested until tick 26, which arrives about 5.4 s in. From then on, the first item whose id
     * matches the winning id ends the cycle. If no item matches, the cycle runs until a status
     * change or release disposes it.
     */
    private void highlightTick(Long index) throws Exception {
        if (listener == null && highlightTimer != null) {
            highlightTimer.dispose();
            return;
        }
        int startFrame = index.intValue();
        if (startFrame != 0) {
            int previousIndex = (startFrame - 1) % itemCount;
            items.get(previousIndex).showUnselected();
        }
        int currentIndex = startFrame % itemCount;
        items.get(currentIndex).showSelected();

        // Keep spinning for a while before stopping on the winning fruit
        if (startFrame <= 25) return;
        if (TextUtils.equals(
                items.get(currentIndex).getFruitId(),
                listener.getWinningFruitId()
        )) {
            highlightTimer.dispose();
            postDelayed(this::finishBetting, 600L);
        }
    }

    /**
     * Only the look of the items changes here; their selected flags, which decide whether clicks
     * pass through, stay as they are. An id that matches no item leaves every item in the
     * unselected look.
     */
    public void selectFruit(String id) {
        for (YloViewGameFruitSelectItem item : items) {
            if (TextUtils.equals(item.getFruitId(), id)) {
                item.showSelected();
            } else {
                item.showUnselected();
            }
        }
    }

    /**
     * Only the hint timer and the hint itself are handled here; callers dispose the countdown and
     * highlight timers themselves.
     */
    public final void cancelTimers() {
        if (loadingTimer != null) loadingTimer.dispose();
        if (lockedView != null) lockedView.setVisibility(INVISIBLE);
    }

    /**
     * The limit is stored and everything from the previous phase is torn down before the new phase
     * starts, so two rounds' timers never run at once. Any status other than start or stop shows
     * the idle text and enables betting.
     */
    public void onGameStatusChanged(int status, int timeS, int limit) {
        betLimit = limit;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (startCountdown != null) startCountdown.dispose();
        if (stopCountdown != null) stopCountdown.dispose();
        if (highlightTimer != null) highlightTimer.dispose();
        cancelTimers();
        if (status == YloGameStatusEnum.START_BETTING.getStatus()) {
            startBetting(timeS);
        } else if (status == YloGameStatusEnum.STOP_BETTING.getStatus()) {
            stopBetting(timeS);
        } else {
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            countdownText.setText(TextRes.statusIdle);
            if (listener != null) {
                listener.setBettingEnabled(true);
            }
        }
    }

    /**
     * For example, 15 gives "15s"; the search for "s" finds index 2 because digits contain no "s",
     * and only that suffix is set to 60 px while the number keeps the view's 26 sp size.
     */
    public final SpannableStringBuilder buildCountdownText(long seconds) {
        SpannableStringBuilder countdown = new SpannableStringBuilder();
        String numStr = seconds + "s";
        countdown.append(numStr);
        int start = numStr.indexOf("s");
        countdown.setSpan(new AbsoluteSizeSpan(60), start, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return countdown;
    }

    /**
     * The new total is written back at once, so a later instance of this view reads it; once it
     * reaches 3, the hint is neither prepared nor started.
     */
    public void increasePourCount() {
        pourCount++;
        PrefsStore.putInt(getContext(), "pourCountTotal", pourCount);
    }

    /**
     * Clearing the listener first makes the pending callbacks return early, including
     * finishBetting, onBettingStarted, onBettingClosed and the hint tick. Each item is then put
     * back in its selected look.
     */
    public void release() {
        listener = null;
        if (startCountdown != null) startCountdown.dispose();
        if (stopCountdown != null) stopCountdown.dispose();
        if (highlightTimer != null) highlightTimer.dispose();
        cancelTimers();
        for (YloViewGameFruitSelectItem item : items) {
            item.showSelected();
        }
    }

    public void startBetting(int timeS) {
        MusicPlayer musicPlayer = (MusicPlayer) MusicPlayer.companion.getValue();
        if (!musicPlayer.isPlaying()) {
            musicPlayer.play();
        }
        // select() makes each item accept clicks again for this round.
        for (YloViewGameFruitSelectItem item : items) {
            item.select();
        }
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0F);
        countdownText.setText(buildCountdownText(timeS));

        // With timeS = 10 the text starts at "10s". Tick 0 arrives after one second and shows 9s,
        // and tick 9 shows 0s at ten seconds. Then take ends the stream and onComplete reports
        // onBettingStarted; the max with 0 keeps the value from going negative.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .take(timeS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        startCountdown = disposable;
                    }

                    @Override
                    public void onNext(Long tick) {
                        countdownText.setText(buildCountdownText(Math.max(timeS - tick - 1, 0)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        countdownText.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) listener.onBettingStarted();
                    }
                });

        // The hint waits one period before its first move and then moves every 800 ms.
        final long lockOffset = 800L;
        if (pourCount < 3 && lockedView != null) {
            loadingTimer = Observable
                    .interval(lockOffset, lockOffset, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::anchorLockToItem);
        } else {
            cancelTimers();
        }
    }

    /**
     * Music is paused, a sound effect plays and the listener is told betting is stopping. Items
     * are deselected, so clicks are ignored until the next start. Two timers then run side by
     * side: one reports the close after timeS seconds, the other drives the highlight.
     */
    public final void stopBetting(int timeS) {
        MusicPlayer musicPlayer = (MusicPlayer) MusicPlayer.companion.getValue();
        musicPlayer.pause();
        SoundEffectPlayer sfxPlayer = SoundEffectPlayer.getInstance();
        sfxPlayer.play(getContext());
        if (listener != null) listener.onBettingStopping();
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        countdownText.setText(TextRes.statusStopBetting);
        for (YloViewGameFruitSelectItem item : items) {
            item.deselect();
        }
        // timer emits a single value after timeS seconds; only its completion matters, and it
        // calls onBettingClosed if the view has not been released.
        Observable
                .timer(timeS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        stopCountdown = disposable;
                    }

                    @Override
                    public void onNext(Long t) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) listener.onBettingClosed();
                    }
                });
        // Feeds highlightTick every 200 ms. highlightTick calls dispose() on it once it lands on the
        // winning fruit.
        highlightTimer = Observable
                .interval(200L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::highlightTick);
    }

    /**
     * An item forwards its click here only while its selected flag is set, that is, between
     * startBetting and stopBetting. The returned dialog is kept so that the next status change can
     * dismiss it.
     */
    @Override
    public void onFruitClick(String id, View selectedMark, int odds) {
        if (listener == null) return;
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0 && betLimit == 0) {
            BalanceDialog.showDialog(getContext());
            return;
        }
        dialog = PourDialog.showDialog(
                getContext(),
                listener.getMatchId(),
                id,
                odds,
                (first, second) -> notifyItemSelected(selectedMark, first, second)
        );
    }

    /**
     * Every listener callback and several timer ticks return early while no listener is set, so
     * this must be called before a round can run.
     */
    public void setYloMatchAfterSelectFilter(YloFruitSelectListener listener) {
        this.listener = listener;
    }

    public interface YloFruitSelectListener {
        void setBettingEnabled(boolean enabled);

        void onItemSelected(String fruitId, String totalRaise, View selectedMark);

        void onBettingStarted();

        void onBettingStopping();

        void onBettingClosed();

        String getMatchId();

        String getWinningFruitId();
    }
}
