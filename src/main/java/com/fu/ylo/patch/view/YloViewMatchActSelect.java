/*
 * Runs the match-picking animation over five YloViewMatchActItem slots around the current user's
 * avatar. startMatch binds one media entry per slot every 500 ms and blinks all badges. At 2.9 s
 * it starts a 200 ms timer that walks a highlight round the slots. Past tick 16 the timer stops on
 * a joined slot, and 600 ms later the Callback gets that slot's video info and the hands hide.
 * Almost every step returns early while listener is null. release nulls the listener and empties
 * items, which turns any step still posted into a no-op.
 */
package com.fu.ylo.patch.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.bean.YloMatchResult;
import com.fu.ylo.common.bean.YloUserMedia;
import com.fu.ylo.common.bean.YloVideoInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.util.AppUtils;
import app.util.UserSession;
import app.core.base.res.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YloViewMatchActSelect extends ConstraintLayout {
    /**
     * The order of this list is the order the highlight walks: top, left, left 2, right 2, right.
     */
    public final List<YloViewMatchActItem> items = new ArrayList<>();
    public final AnimatorSet leftAnimators = new AnimatorSet();
    public final AnimatorSet rightAnimators = new AnimatorSet();
    //LOGO、头像
    public ImageView logoImage, avatarImage;
    /**
     * Used as the modulus in onTick; the constructor sets it to items.size() and release does not
     * change it.
     */
    public int itemCount = 5;
    public Callback listener;
    public Animation blinkAnimation;
    //计时器
    public Disposable timer;
    //左右手
    public View leftHand, rightHand;

    public YloViewMatchActSelect(Context context) {
        this(context, null);
    }

    public YloViewMatchActSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMatchActSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.ylo_layout_ylo_view_match_act_select, this);
        logoImage = findViewById(R.id.ylo_view_match_act_select_logo);
        avatarImage = findViewById(R.id.ylo_view_match_act_select_avatar);
        leftHand = findViewById(R.id.ylo_view_match_act_select_left);
        rightHand = findViewById(R.id.ylo_view_match_act_select_right);
        items.add((YloViewMatchActItem) findViewById(R.id.ylo_view_match_act_select_top_item));
        items.add((YloViewMatchActItem) findViewById(R.id.ylo_view_match_act_select_left_item));
        items.add((YloViewMatchActItem) findViewById(R.id.ylo_view_match_act_select_left_item_2));
        items.add((YloViewMatchActItem) findViewById(R.id.ylo_view_match_act_select_right_item_2));
        items.add((YloViewMatchActItem) findViewById(R.id.ylo_view_match_act_select_right_item));
        itemCount = items.size();
        //中心图片的动画效果
        YloToolsImageResLoad.loadGifResource(context,
                R.drawable.ylo_icon_intro_logo_center, (ImageView) findViewById(R.id.ylo_view_match_act_select_center));
        //当前用户的头像
        YloToolsImageResLoad.loadPlaceholderImage(context, avatarImage,
                UserSession.getInstance().getUserInfo().getAvatar());
        //左右手的效果
        initHands();
    }

    ///使用定时器来完成选中用户的轮询，直到选中想要在线聊天的用户
    private void onTick(Long time) throws Exception {
        if (listener == null) {
            return;
        }
        // interval emits 0, 1, 2 and so on, so count picks slot count % 5 and resets the slot
        // before it; at count 0 there is no earlier slot.
        int count = time.intValue();
        if (count != 0) //上一个item恢复未选中状态
        {
            items.get((count - 1) % itemCount).showEmptyState();
        }
        items.get(count % itemCount).showJoinedState();
        // The timer stops only after tick 16 (about 3.4 s) and only on a joined slot. Example:
        // tick 17 is slot 2; if that slot was bound without video info, ticks 18, 19 and on
        // continue until a joined slot comes up. With no joined slot the timer runs until release.
        if (count > 16 && items.get(count % itemCount).isJoined()) {
            final YloViewMatchActItem item = items.get(count % itemCount);
            // Disposed before the delayed notify so no further tick can move the highlight off the
            // chosen slot.
            timer.dispose();
            postDelayed(() -> notifyItemChosen(
                    item), 600);
        }

    }

    ///切换LOGO图片
    private void applyLogo() {
        if (listener == null) {
            return;
        }
        logoImage.setImageResource(R.drawable.ylo_icon_intro_logo_center_border);
    }


    //把第 index 个媒体绑定到对应的item
    private void bindItem(YloMatchResult result, int index)
    {
        if (listener == null) {
            return;
        }
        //类型为 1 时附带视频信息
        YloUserMedia media = result.getMediaList().get(index);
        // The media list needs at least as many entries as there are slots. Media of any other
        // type show their frame but leave the slot unjoined, so the selection never stops on them.
        if (media.getType() == 1) {
            items.get(index).bind(result.getVideoInfo(), media.getResUrl());
        } else {
            items.get(index).bind(null, media.getResUrl());
        }
    }

    //设置好所还原Item的状态
    private void resetItems() {
        setItemsSelected(false);
    }

    //设置好所还原Item的状态
    private void selectItems() {
        setItemsSelected(true);
    }

    private void clearItems() {
        setItemsSelected(false);
    }

    ///开始选中的轮询
    private void restartSelection() {
        startSelection();
    }

    ///左右手的透明度与旋转循环动画
    private void animateHands() {
        ObjectAnimator leftGyroAnimator, rightGyroScopeAnimator;
        // The pivot sits at the top centre, so the hand swings from its top edge; this needs the
        // measured width, hence the posted call in initHands.
        leftHand.setPivotX(leftHand.getMeasuredWidth() * 1.0f / 2);
        leftHand.setPivotY(0.0f);
        ObjectAnimator leftAlphaAnimator = ObjectAnimator.ofFloat(
                leftHand, "alpha", new float[]{1.0f, 0.4f, 1.0f});
        ObjectAnimator rightAlphaAnimator = ObjectAnimator.ofFloat(
                rightHand, "alpha", new float[]{1.0f, 0.4f, 1.0f});
        // Each hand swings between 25 and 65 degrees and back over 2 s, with directions swapped
        // for the "ar" language.
        if (!TextUtils.equals(AppUtils.getSystemLanguage(), "ar")) {
            leftGyroAnimator = ObjectAnimator.ofFloat(
                    leftHand, "rotation", new float[]{-25.0f, -65.0f, -25.0f});
            rightGyroScopeAnimator = ObjectAnimator.ofFloat(
                    rightHand, "rotation", new float[]{25.0f, 65.0f, 25.0f});
        } else {
            leftGyroAnimator = ObjectAnimator.ofFloat(
                    leftHand, "rotation", new float[]{25.0f, 65.0f, 25.0f});
            rightGyroScopeAnimator = ObjectAnimator.ofFloat(
                    rightHand, "rotation", new float[]{-25.0f, -65.0f, -25.0f});
        }
        leftAlphaAnimator.setDuration(2000);
        // A repeat count of -1 repeats forever; release cancels both sets.
        leftAlphaAnimator.setRepeatCount(-1);
        leftGyroAnimator.setDuration(2000);
        leftGyroAnimator.setRepeatCount(-1);
        leftGyroAnimator.setDuration(2000);
        leftAnimators.playTogether(leftAlphaAnimator, leftGyroAnimator);
        leftAnimators.start();
        rightHand.setPivotX(rightHand.getMeasuredWidth() * 1.0f / 2);
        rightHand.setPivotY(0.0f);
        rightAlphaAnimator.setDuration(2000);
        rightAlphaAnimator.setRepeatCount(-1);
        rightGyroScopeAnimator.setDuration(2000);
        rightGyroScopeAnimator.setRepeatCount(-1);
        rightGyroScopeAnimator.setDuration(2000);
        rightAnimators.playTogether(rightAlphaAnimator, rightGyroScopeAnimator);
        rightAnimators.start();
    }

    ///把选中的用户通知监听，并隐藏左右手
    private void notifyItemChosen(YloViewMatchActItem item) {
        if (listener != null) {
            listener.onSelected(item.getJoiUserMatch());
        }
        hideHands();
    }

    ///重置所有item并播放入场动画
    public void playIntro() {
        // Empties every slot before the intro so a previous match's users are neither shown nor
        // selectable.
        for (YloViewMatchActItem item : items) {
            item.clear();
        }
        // Fades the whole view in over 1 s, passing 0.2 alpha at the midpoint, while the avatar
        // fades in over 1.8 s.
        ObjectAnimator itemsAnimator = ObjectAnimator.ofFloat(
                this, "alpha", new float[]{0.0f, 0.2f, 1.0f});
        itemsAnimator.setDuration(1000);
        itemsAnimator.start();

        ObjectAnimator avatarAnimator = ObjectAnimator.ofFloat(
                avatarImage, "alpha", new float[]{0.0f, 0.2f, 1.0f});
        avatarAnimator.setDuration(1800);
        avatarAnimator.start();

        YloToolsImageResLoad.loadGifResourceNoAnimate(getContext(),
                R.drawable.ylo_icon_intro_logo_intro_5, logoImage);
        // After 1.2 s applyLogo swaps the intro gif for the border logo, but only if a listener is
        // set by then.
        logoImage.postDelayed(() -> applyLogo(), 1200);
        showHands();
    }

    public void release() {

        // timer is null until startSelection has run.
        if (timer != null) {
            timer.dispose();
        }

        listener = null;
        // After this, loops over items do nothing, and every listener-guarded step also stops.
        items.clear();

        avatarImage.clearAnimation();
        clearAnimation();
        leftHand.clearAnimation();
        rightHand.clearAnimation();
        leftAnimators.cancel();
        rightAnimators.cancel();

    }

    ///开始匹配
    public void startMatch(YloMatchResult match) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            // Slots bind at 0, 500, 1000, 1500 and 2000 ms.
            postDelayed(() -> bindItem(match, index), i * 500);
        }
        // All badges show selected at 2100 ms, normal at 2400 and selected again at 2700;
        // startSelection begins at 2900.
        postDelayed(() -> resetItems(), 2100);
        postDelayed(() -> selectItems(), 2400);
        postDelayed(() -> clearItems(), 2700);
        postDelayed(() -> restartSelection(), 2900);
    }

    ///显示左右手
    public final void showHands() {
        leftHand.setVisibility(VISIBLE);
        rightHand.setVisibility(VISIBLE);
    }

    ///显示左右手，布局完成后开始动画
    public final void initHands() {
        leftHand.setVisibility(VISIBLE);
        rightHand.setVisibility(VISIBLE);
        // Posted so animateHands can read the hands' measured widths for the pivot.
        leftHand.post(() -> animateHands());
    }

    /**
     * Must be set before startMatch or startSelection, which return early while it is null.
     */
    public void setYloMatchAfterSelectFilter(Callback listener) {
        this.listener = listener;
    }

    ///使用定时器来完成选中用户的轮询，直到选中想要在线聊天的用户
    public final void startSelection() {
        if (listener == null) {
            return;
        }
        //将状态均设置为缺省图像
        for (int i = 0; i < items.size(); i++) {
            // Clears the blink's selected badges so only the walking highlight shows.
            items.get(i).showEmptyState();
        }
        //每 200 毫秒在主线程回调一次 onTick
        timer = Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> onTick(time));
    }

    ///selected 为 true 时全部显示未选中状态，否则全部显示选中状态
    public final void setItemsSelected(boolean selected) {
        if (listener == null) {
            return;
        }
        for (YloViewMatchActItem item : items) {
            if (selected) {
                item.showEmptyState();
            } else {
                item.showJoinedState();
            }
        }
    }

    ///隐藏左右手
    public final void hideHands() {
        // Loaded once and shared by both hands so they fade out together.
        if (blinkAnimation == null) {
            blinkAnimation = AnimationUtils.loadAnimation(
                    getContext(), R.anim.ylo_dialog_themeoverlay);
        }
        leftHand.setAnimation(blinkAnimation);
        leftHand.setVisibility(View.INVISIBLE);
        rightHand.setAnimation(blinkAnimation);
        rightHand.setVisibility(View.INVISIBLE);

    }


    /**
     * Receives the video info of the slot where the selection stopped.
     */
    public interface Callback {
        void onSelected(YloVideoInfo info);
    }
}
