// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): a player view without a picture; it reports to its callback what its manager reports.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;

public abstract class GSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    protected ViewGroup mTextureViewContainer;
    protected VideoAllCallBack mVideoAllCallBack;
    protected String mOriginUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected boolean mLooping;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    protected abstract boolean backFromFull(Context context);

    protected abstract void releaseVideos();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        // Stays an empty FrameLayout, unlike the library's player: no TextureView is added, so
        // nothing is rendered.
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * cacheWithPlay is ignored and true is always returned; the url and title are only kept for
     * startPlayLogic and the callbacks.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mTitle = title;
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** The rotation, fullscreen, audio focus and touch settings below change nothing: no window, sound or gesture is handled here. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    /**
     * Unlike the library, there is no surface or audio focus: the previous listener hears
     * onCompletion, this view takes its place, and prepare posts onPrepared and, unless looping,
     * onAutoCompletion.
     */
    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        manager.prepare(mOriginUrl, new HashMap<>(), mLooping, 1f);
    }

    public void release() {
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    @Override
    public void onPrepared() {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
    }

    /** No fullscreen window is opened here, so there is none to leave. */
    @Override
    public void onBackFullscreen() {
    }

    /** Nothing is decoded, so there is nothing to pause. */
    public void onVideoPause() {
    }

    protected void onLossTransientAudio() {
        onVideoPause();
    }

    /** Gestures are not interpreted by this stand-in. */
    protected void touchDoubleUp(MotionEvent e) {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }
}
