package com.fu.ylo.common.tools.jz;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;

import app.core.base.common.LayoutRes;

/**
 * Jzvd view that reports preparing, error, completed and paused states to an optional
 * StateCallback, each after the superclass has run.
 */
public class YloJzStdAssert extends Jzvd {
    public YloJzStdAssert.StateCallback stateCallback;

    public YloJzStdAssert(Context context) {
        super(context);
    }

    public YloJzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.JZ_STANDARD;
    }

    public interface StateCallback {
        void onStatePreparing();

        void onStateError();

        void onStatePaused();

        void onStateCompleted();
    }

    /**
     * Passing null clears the callback; every hook checks for null.
     */
    public void setYloJzStateCallBack(YloJzStdAssert.StateCallback callBack) {
        stateCallback = callBack;
    }

    @Override
    public void v() {
        super.v();
        if (stateCallback != null) {
            stateCallback.onStatePreparing();
        }

    }

    @Override
    public void w() {
        super.w();
        if (stateCallback != null) {
            stateCallback.onStateError();
        }
    }

    @Override
    public void y() {
        super.y();
        if (stateCallback != null) {
            stateCallback.onStateCompleted();
        }
    }

    @Override
    public void s() {
        a = 4;
        if (!x_2) {
            h.start();
            x_2 = false;
        }
        // Ends through the z() override below, so onStatePaused fires here as well.
        z();
    }

    @Override
    public void z() {
        // onStatePaused fires on every z() call, including the one from s().
        super.z();
        if (stateCallback != null) {
            stateCallback.onStatePaused();
        }
    }

    /**
     * 设置静音
     */
    public void setMuted(boolean isMuted) {
        // Unmuting sets volume 1f, not any earlier level.
        if (isMuted) {
            h.setVolume(0f, 0f);
        } else {
            h.setVolume(1f, 1f);
        }
    }
}
