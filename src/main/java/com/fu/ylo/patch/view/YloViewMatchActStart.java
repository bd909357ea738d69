/*
 * Intro panel. On playSlide it moves the top panel up by its own height, moves the bottom panel
 * down by 60 dp and fades the middle view out, all together over 1 s.
 */
package com.fu.ylo.patch.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import app.core.base.res.R;

public class YloViewMatchActStart extends ConstraintLayout {

    public View fadingView, topPanel, bottomPanel;
    public int slideDistance;

    public YloViewMatchActStart(Context context) {
        this(context, null);
    }

    public YloViewMatchActStart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMatchActStart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.ylo_layout_ylo_view_match_act_start, this);
        topPanel = findViewById(R.id.ylo_match_start_act_top_panel);
        fadingView = findViewById(R.id.ylo_match_start_act_fade_view);
        bottomPanel= findViewById(R.id.ylo_match_start_act_bottom_panel);
        // 60 dp converted to pixels; this is how far the bottom panel slides.
        slideDistance =  AppUtils.dpToPx(60,getContext());
    }

    ///顶部上移、底部下移、中间淡出
    private void slideOut()
    {
        //顶部
        ObjectAnimator topAnimation=ObjectAnimator.ofFloat(topPanel,"translationY",new float[]{0,-topPanel.getMeasuredHeight()});
        topAnimation.setDuration(1000);
        //底部
        ObjectAnimator bottomAnimation=ObjectAnimator.ofFloat(bottomPanel,"translationY",new float[]{0,slideDistance});
        bottomAnimation.setDuration(1000);
        ObjectAnimator fadingAnimation = ObjectAnimator.ofFloat(fadingView, "alpha", new float[]{1.0f, 0.0f});
        fadingAnimation.setDuration(1000);

        topAnimation.start();
        fadingAnimation.start();
        bottomAnimation.start();
    }

    public void playSlide() {
        // Posted so slideOut reads the top panel's measured height after layout; before layout it
        // is zero and the top panel would not move.
        topPanel.post(() -> slideOut());
    }

    public void clearAnimations() {
        topPanel.clearAnimation();
        bottomPanel.clearAnimation();
        fadingView.clearAnimation();
    }
}
