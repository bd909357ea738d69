/*
 * Displays a number that drifts within the 200–400 band, animating to a new random value every 4–7
 * seconds while a caller-supplied condition reports active. start seeds the value and schedules
 * the first tick. Each tick then takes one of three paths: it ends the chain when detach has
 * cleared the condition, reschedules itself while the condition is inactive, or animates to a new
 * target and schedules the next tick when that animation ends. The animator writes the text
 * through setNormalAnchorCount by reflection, which is why that setter is marked as unused.
 */
package com.selvovel.wu.yelo.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Random;

public class YloViewMatchAnchorCount extends AppCompatTextView {

    /**
     * The last settled value. It changes only when an animation ends, so it is always the starting
     * point of the next animation.
     */
    public int anchorCount = 0;

    public final Random random = new Random();

    /**
     * 动画开关
     */
    public AnchorCondition condition;

    /**
     * Polled on every tick; returning false pauses the animation without ending the tick chain.
     */
    public interface AnchorCondition {
        boolean isActive();
    }

    public YloViewMatchAnchorCount(Context context) {
        this(context, null);
    }

    public YloViewMatchAnchorCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMatchAnchorCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void tickAnimation() {
        animateAnchorCount();
    }

    @SuppressWarnings("unused")
    public void setNormalAnchorCount(int anchorCount) {
        setText(String.valueOf(anchorCount));
    }

    /**
     * Moves up or down by 0–29 and reflects back into the band. From 210, going down by 20 gives
     * 190, which becomes 200+20+5=225. From 390, going up by 20 gives 410, which becomes
     * 400-20-5=375. The two corrections cannot both apply, so the result always stays between 200
     * and 400.
     */
    public final int pickTargetCount() {
        int delta = random.nextInt(30);
        int target = random.nextBoolean() ? anchorCount - delta : anchorCount + delta;
        if (target < 200) {
            target = 200 + delta + 5;
        }
        if (target > 400) {
            target = 400 - delta - 5;
        }
        return target;
    }

    public final void scheduleNextAnimation() {
        // The delay is one of 4000, 5000, 6000 or 7000 ms.
        postDelayed(this::tickAnimation, (4 + random.nextInt(4)) * 1000);
    }

    /**
     * With the condition null, the next tick returns without rescheduling, which ends the loop. An
     * animation that is already running still finishes and posts one last tick, and that tick then
     * stops.
     */
    public void detach() {
        condition = null;
    }

    public final void animateAnchorCount() {
        if (null == condition) {
            return;
        }

        if (!condition.isActive()) {
            scheduleNextAnimation();
            return;
        }

        int target = pickTargetCount();
        // The property name normalAnchorCount resolves to setNormalAnchorCount, so every frame
        // sets the text to the interpolated integer.
        ObjectAnimator betValueAnimator = ObjectAnimator.ofInt(this, "normalAnchorCount", anchorCount, target);
        betValueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anchorCount = target;
                scheduleNextAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        betValueAnimator.setInterpolator(new LinearInterpolator());
        betValueAnimator.setDuration(1550);
        betValueAnimator.start();
    }

    public void start(AnchorCondition condition) {
        this.condition = condition;
        anchorCount = 200 + random.nextInt(100);
        setText(String.valueOf(anchorCount));
        scheduleNextAnimation();
    }

}
