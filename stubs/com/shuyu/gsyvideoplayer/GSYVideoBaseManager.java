// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): a manager without a decoder; a prepared video reports ready, then its end unless it loops.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * No decoder runs in this stub: prepare only posts onPrepared and then, unless looping,
 * onAutoCompletion to the main thread, where GSYVideoPlayer decodes the URL and reports real
 * playback; init() must run first, releaseMediaPlayer drops every pending post, and lastListener
 * is always null.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected Context context;
    protected Handler mainThreadHandler;
    protected IPlayerManager playerManager;
    private WeakReference<GSYMediaPlayerListener> listener;

    protected void init() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    /** The listener of a fullscreen window; this stand-in opens none. */
    @Override
    public GSYMediaPlayerListener lastListener() {
        return null;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed) {
        releaseMediaPlayer();
        playerManager = getPlayManager();
        mainThreadHandler.post(() -> {
            GSYMediaPlayerListener prepared = listener();
            if (prepared != null) {
                prepared.onPrepared();
            }
            if (!loop) {
                mainThreadHandler.post(() -> {
                    GSYMediaPlayerListener ended = listener();
                    if (ended != null) {
                        ended.onAutoCompletion();
                    }
                });
            }
        });
    }

    @Override
    public void releaseMediaPlayer() {
        mainThreadHandler.removeCallbacksAndMessages(null);
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }
}
