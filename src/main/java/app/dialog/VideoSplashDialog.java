/*
 * Plays a cached animation file full screen in a non-cancelable dialog and closes itself when the
 * video ends. create() returns a dialog only when the host activity is alive and findCachedFile
 * finds the file in the cache's download folder. onCreate then sizes the content to the stored
 * screen dimensions and starts playback through AnimView.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.tencent.qgame.animplayer.AnimView;

import app.IdRes;
import app.LayoutRes;
import app.StyleRes;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class VideoSplashDialog extends Dialog {

    /**
     * Checked when the video completes; setActivity can replace it.
     */
    public Activity activity;

    public final String filePath;

    public VideoSplashDialog(Activity activity, String filePath) {
        super(activity, StyleRes.VideoSplashDialog);
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * Returns null, not an unshown dialog, when the activity is finishing or destroyed or the file
     * is not cached, so callers must check before calling show.
     */
    public static VideoSplashDialog create(Activity activity, String url) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            String cacheFilePath = findCachedFile(activity, url);
            if (TextUtils.isEmpty(cacheFilePath)){
                return null;
            }
            return new VideoSplashDialog(activity, cacheFilePath);
        }
        return null;
    }

    /**
     * The url is used as a file name unchanged: for url clip.mp4 the path is the cache dir, then
     * download, then clip.mp4. Returns the empty string when there is no cache dir, when the file
     * is absent, or when the download folder had to be created, since a new folder holds no files.
     */
    public static String findCachedFile(Context context, String url) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return "";
        }
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            return "";
        }

        String path = downloadDir.getAbsolutePath() + File.separator + url;
        File file = new File(path);

        return file.exists() ? path : "";
    }

    public Activity getActivity() {
        return activity;
    }

    public final void playAnimation() {
        // Must run after setContentView, since the AnimView comes from the inflated layout.
        final AnimView animView = findViewById(IdRes.stars_container);
        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.supportMask(true, true);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoComplete() {
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    VideoSplashDialog.this.dismiss();
                }
            }

            @Override
            public void onVideoRender(int code, AnimConfig message) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onFailed(int point, String text) {
            }

            @Override
            public void onVideoDestroy() {
            }
        });
        try {
            animView.startPlay(new File(filePath));
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(YloBaseApplication.screenWidth, YloBaseApplication.screenHeight);
        setContentView(LayoutInflater.from(getContext()).inflate(LayoutRes.ylo_dialog_video_splash, null, false), layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        playAnimation();
    }

}
