/*
 * Video manager built on the GSY base manager with an IJK player engine, adding a full-screen
 * check and a finish step. The instance initializer runs the base init() on construction.
 * exitFullscreenIfShowing finds the full-screen view under the activity's content root and tells
 * the last listener. completeAndRelease tells the current listener before releasing the player.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.R;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

/**
 * Video player manager with full-screen support
 */
public class FullscreenVideoPlayer extends GSYVideoBaseManager {
    public static final int fullscreenViewId = R.id.full_screen_id;//Full screen video view

    {
        init();
    }

    @Override
    public IPlayerManager getPlayManager() {
        // A new IjkPlayerManager is returned on each call.
        return new IjkPlayerManager();
    }

    public boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns whether the full-screen view exists. This method hides the navigation keys and
     * notifies the listener, but does not remove the view itself.
     */
    public boolean exitFullscreenIfShowing(Context context) {
        ViewGroup vp = CommonUtil.scanForActivity(context).findViewById(Window.ID_ANDROID_CONTENT);
        View fullVideoView = vp.findViewById(fullscreenViewId);
        boolean showing = fullVideoView != null;
        //Exit full-screen operation
        if (showing) {
            CommonUtil.hideNavKey(context);
            if (lastListener() != null) {
                lastListener().onBackFullscreen();
            }
        }
        return showing;
    }

    /**
     * Notifies completion and releases the media player
     */
    public void completeAndRelease() {
        if (listener() != null) {
            listener().onCompletion();
        }
        releaseMediaPlayer();
    }
}
