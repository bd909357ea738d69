/*
 * Shows a round's result panel: the balance, the reward and up to six recent winning fruits,
 * newest first. Its three buttons are forwarded to a ResultClickListener as option 1, option 0 or
 * confirm. pushResult adds one new round in front of the recent results, skipping a round id that
 * is already shown, and hands the list to showResults, which draws the images and keeps at most
 * six. Both are synchronized and roundId is volatile because they share roundId and recentResults.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloBettingWonResult;
import com.fu.ylo.common.bean.YloGameFruitEnum;

import app.util.UserSession;
import app.game.lib.base.Layouts;
import app.game.lib.base.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class YloViewGameResult extends RelativeLayout {

    public final TextView titleView;
    public final TextView balanceView;
    public final TextView rewardView;
    /**
     * Six image slots in order; slot 0 shows the most recent result.
     */
    public final List<ImageView> fruitViews = new ArrayList<>();
    public ResultClickListener clickListener;
    /**
     * Results currently shown, newest first, capped at six.
     */
    public final List<YloBettingWonResult> recentResults = new ArrayList<>();
    /**
     * Round id of the newest result shown; pushResult ignores a push for the same round.
     */
    public volatile String roundId = "";

    /**
     * Receives button presses: onOption gets 1 or 0 for the two option buttons, onConfirm the
     * confirm button.
     */
    public interface ResultClickListener {
        void onOption(int selected);

        void onConfirm();
    }

    public YloViewGameResult(Context context) {
        this(context, null);
    }

    public YloViewGameResult(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(Layouts.view_game_result, this);
        titleView = findViewById(ViewIds.result_title);
        balanceView = findViewById(ViewIds.balance_text);
        rewardView = findViewById(ViewIds.reward_text);
        findViewById(ViewIds.option_one_button).setOnClickListener(v -> {
            onPrimaryClick(v);
        });
        findViewById(ViewIds.option_zero_button).setOnClickListener(v -> {
            onSecondaryClick(v);
        });
        findViewById(ViewIds.confirm_button).setOnClickListener(v -> {
            onTertiaryClick(v);
        });
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_1));
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_2));
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_3));
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_4));
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_5));
        fruitViews.add((ImageView) findViewById(ViewIds.fruit_image_6));
        // Starts with the balance held in the user session.
        setBalance(UserSession.getInstance().getUserInfo().getBalance());
    }

    private void onPrimaryClick(View v) {
        if (clickListener != null) {
            clickListener.onOption(1);
        }
    }

    private void onSecondaryClick(View v) {
        if (clickListener != null) {
            clickListener.onOption(0);
        }
    }

    private void onTertiaryClick(View v) {
        if (clickListener != null) {
            clickListener.onConfirm();
        }
    }

    public synchronized void pushResult(String wonBetItemId, String roundId) {
        // A repeated push for the round already on screen changes nothing.
        if (TextUtils.equals(this.roundId, roundId)) {
            return;
        }
        this.roundId = roundId;
        final YloBettingWonResult result = new YloBettingWonResult();
        result.setWonBetItemId(wonBetItemId);
        result.setRoundId(roundId);
        // The new result goes first, then the earlier ones; e.g. six shown plus one new gives
        // seven, which showResults trims back to six, dropping the oldest.
        final List<YloBettingWonResult> lastResults = new ArrayList<>();
        lastResults.add(result);
        lastResults.addAll(recentResults);
        showResults(lastResults);
    }

    public synchronized void showResults(List<YloBettingWonResult> results) {
        // The list must not be empty, since its first entry gives the newest round id.
        roundId = results.get(0).getRoundId();
        final int length = results.size();
        titleView.setVisibility(VISIBLE);
        final int size = fruitViews.size();
        //最多只显示六个记录，第一个为最近结果
        for (int i = 0; i < size; i++) {
            if (i >= length) {
                // Slots beyond the available results are hidden but keep their space; e.g. with
                // two results, slots 2 to 5 are invisible.
                fruitViews.get(i).setVisibility(INVISIBLE);
            } else {
                fruitViews.get(i).setVisibility(VISIBLE);
                // The image is chosen from the fruit entry matching the winning bet item id.
                fruitViews.get(i).setImageResource(YloGameFruitEnum
                        .getYloGameFruitEnumByID(results.get(i).getWonBetItemId()).getSelectResOn());
            }
        }
        recentResults.clear();
        // Stores at most the first six, so later pushes build on the same newest-first window.
        recentResults.addAll(results.size() > 6 ? results.subList(0, 6) : results);
    }

    public void setBalance(Long balance) {
        // Also writes the value back to the user session, so the panel and the session stay in
        // step.
        UserSession.getInstance().setBalance(balance);
        balanceView.setText(String.valueOf(balance));
    }

    public void setBalanceAndReward(Long balance, Long reward) {
        setBalance(balance);
        setReward(reward);
    }

    /**
     * Only changes the text; the session is not updated.
     */
    public void setReward(Long reward) {
        rewardView.setText(String.valueOf(reward));
    }

    public void setYloGameResultViewClickFilter(ResultClickListener listener) {
        clickListener = listener;
    }

}
