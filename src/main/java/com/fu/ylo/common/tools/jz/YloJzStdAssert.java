/*
 * Video view built on the JZVideo base that uses the standard layout and reports state changes to
 * an optional StateCallback. The callback is invoked from the overridden Jzvd state hooks after
 * the base behaviour has run; with no callback set, the hooks behave as in Jzvd.
 */
package com.fu.ylo.common.tools.jz;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;

import app.core.base.common.LayoutRes;

public class YloJzStdAssert extends Jzvd {
    /**
     * May stay null; each hook checks it before calling.
     */
    public YloJzStdAssert.StateCallback stateCallback;

    public YloJzStdAssert(Context context) {
        super(context);
    }

    public YloJzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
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

    public void setYloJzStateCallBack(YloJzStdAssert.StateCallback callBack) {
        stateCallback = callBack;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (stateCallback != null) {
            stateCallback.onStateCompleted();
        }

    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallback != null) {
            stateCallback.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallback != null) {
            stateCallback.onStatePreparing();
        }
    }

    @Override
    public void onPrepared() {
        state = 4;
        // While preloading, the media is not started, yet onStatePlaying() below still runs.
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        // Ends through the onStatePlaying() override below, so onStatePaused fires here as well.
        onStatePlaying();
    }

    @Override
    public void onStatePlaying() {
        // onStatePaused fires on every onStatePlaying() call, including the one from onPrepared().
        super.onStatePlaying();
        if (stateCallback != null) {
            stateCallback.onStatePaused();
        }
    }

    /**
     * 设置静音
     */
    public void setMuted(boolean isMuted) {
        // Both channels get the same level, 0 when muted and 1 for full volume; mediaInterface
        // must already exist.
        if (isMuted) {
            mediaInterface.setVolume(0f, 0f);
        } else {
            mediaInterface.setVolume(1f, 1f);
        }
    }
}
