/*
 * A video player view built on GSYVideoPlayer's StandardGSYVideoPlayer, using an empty control
 * layout with touch seek, volume, brightness and double-tap turned off. Each instance gets its
 * playback manager from PlayerRegistry under a key built from its play tag, so the tag should be
 * set before playing, leaving fullscreen or releasing. releaseVideos completes that manager and
 * then removes it from the registry. setupDefaultBehavior applies a fixed preset, which includes
 * not pausing on a transient audio focus loss.
 */
package com.fu.ylo.common.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import app.client.common.core.LayoutRes;
import app.player.FullscreenVideoPlayer;
import app.player.PlayerRegistry;

public class YloEmptyControlVideo extends StandardGSYVideoPlayer {

    public YloEmptyControlVideo(Context context) {
        super(context);
    }

    public YloEmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public YloEmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, onLossTransientAudio skips the base handling, so a brief loss of audio focus
     * does not reach the player. setupDefaultBehavior sets it false.
     */
    public boolean needPause = true;

    @Override
    public int getLayoutId() {
        return LayoutRes.empty_control_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The texture container is made non-clickable so taps on the video surface do not count as
        // clicks on it.
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setClickable(false);
        }
    }

    @Override
    public boolean backFromFull(Context context) {
        // Fullscreen exit is handled by this view's registry manager, looked up by getKey().
        return PlayerRegistry.getPlayer(getKey()).exitFullscreenIfShowing(context);
    }

    @Override
    public void touchDoubleUp(MotionEvent e) {
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base logic runs first and then the three flags are cleared, so any seek, volume or
        // brightness change it turned on for this move is cancelled.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onLossTransientAudio() {
        if (needPause)
            super.onLossTransientAudio();
    }

    @Override
    public void onAutoCompletion() {
        // Does not call super; it only forwards completion to the callback, and only while this
        // view is the current media listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /**
     * The cast requires the registry to hold a FullscreenVideoPlayer under this view's key.
     */
    public void setVideoManagerFlag(boolean flag) {
        ((FullscreenVideoPlayer) getGSYVideoManager()).setFlag(flag);
    }

    public void setupDefaultBehavior() {
        setRotateViewAuto(true);
        setLockLand(true);
        setReleaseWhenLossAudio(false);
        setShowFullAnimation(true);
        setIsTouchWiget(false);
        setNeedLockFull(true);
        setNeedPause(false);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each lookup first gives the manager the application context, not this view's activity
        // context.
        PlayerRegistry.getPlayer(getKey()).initContext(getContext().getApplicationContext());
        return PlayerRegistry.getPlayer(getKey());
    }

    @Override
    public void releaseVideos() {
        PlayerRegistry.getPlayer(getKey()).completeAndRelease();
        PlayerRegistry.removePlayer(getKey());
    }

    /**
     * An empty tag only logs an error. An empty tag gives the key "YeloVideo", shared by every
     * such player, and a null tag gives "YeloVideonull".
     */
    public String getKey() {
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError("" + getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return "YeloVideo" + mPlayTag;
    }

    public void setNeedPause(boolean pause) {
        this.needPause = pause;
    }
}
