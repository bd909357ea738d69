/*
 * Pulses six avatar views in a staggered wave. startAnimation shows the layout and begins each
 * view's endless shrink-and-grow 100 ms after the one before it. Each AnimatorSet that starts is
 * recorded, so stopAnimation can cancel them all and hide the layout. The stopped flag also
 * prevents delayed starts that are still pending from beginning after a stop.
 */
package com.selvovel.wu.yelo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvovel.wu.yelo.R;

import java.util.ArrayList;
import java.util.List;

public class YloViewOpenLoginAnimation extends RelativeLayout {

    public final List<View> avatarViews = new ArrayList<>();

    /**
     * Never set back to false. After a stop, a later startAnimation makes the layout visible, but
     * no pulse begins.
     */
    public boolean stopped = false;

    private final List<AnimatorSet> animatorSets = new ArrayList<>();

    public YloViewOpenLoginAnimation(Context context) {
        this(context, null);
    }

    public YloViewOpenLoginAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewOpenLoginAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.jx, this);

        // The order of these views sets the wave order: g2 starts first and g7 starts last, at 500
        // ms.
        avatarViews.add(findViewById(R.id.g2));
        avatarViews.add(findViewById(R.id.g3));
        avatarViews.add(findViewById(R.id.g4));
        avatarViews.add(findViewById(R.id.g5));
        avatarViews.add(findViewById(R.id.g6));
        avatarViews.add(findViewById(R.id.g7));
    }

    private void animateAvatar(int avatarIndex) {
        pulseView(avatarViews.get(avatarIndex));
    }

    public void startAnimation() {
        setVisibility(View.VISIBLE);
        int n = avatarViews.size();
        for (int i = 0; i < n; ++i) {
            final int index = i;
            // Delays run 0, 100, 200 ms and so on up to 500 ms; each index is copied into a final
            // local so the lambda can use it.
            avatarViews.get(index).postDelayed(() -> animateAvatar(index), i * 100L);
        }
    }

    public final void pulseView(View view) {
        if (stopped) {
            return;
        }

        // Each pulse scales from 1.0 down to 0.7 and back over 1900 ms and repeats forever, so it
        // runs until stopAnimation cancels it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.7f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.7f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(1900);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(1900);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        animatorSets.add(animatorSet);
    }

    public void stopAnimation() {
        stopped = true;
        for (View view : avatarViews) {
            // clearAnimation only affects view Animations; the property animators are ended by
            // cancelling the recorded sets below.
            view.clearAnimation();
        }
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.cancel();
        }
        // Emptied so that a second stop does not cancel the same sets again and so that cancelled
        // sets are not kept.
        animatorSets.clear();
        setVisibility(View.INVISIBLE);
    }

}
