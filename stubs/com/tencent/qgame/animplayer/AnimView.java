// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, MediaCodec/GL renderer, not served): a view that decodes nothing; a playable file reports start and completion, a missing one a failure.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {

    /** Constant.REPORT_ERROR_TYPE_FILE_ERROR of VAP. */
    private static final int FILE_ERROR = 10007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener listener;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    /** Nothing is drawn, so scaling and masks change nothing. */
    public void setScaleType(ScaleType scaleType) {
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
    }

    /**
     * Unlike VAP, nothing is decoded and onVideoRender never comes. The file is only checked to
     * exist, and a false from onVideoConfigReady stops before onVideoStart and onVideoDestroy.
     */
    public void startPlay(File file) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!file.isFile()) {
                listener.onFailed(FILE_ERROR, "no animation file at " + file);
                listener.onVideoComplete();
                return;
            }
            if (!listener.onVideoConfigReady(new AnimConfig())) {
                return;
            }
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onVideoDestroy();
        });
    }
}
