/*
 * Plays a video from a URL inside a non-cancelable, screenshot-blocked dialog whose card is sized
 * to the video's aspect ratio, with a spinning icon shown until the player is prepared. Playback
 * starts through playTask, posted one second after onCreate. Completion, playback errors and both
 * buttons all funnel into tryDismiss, which closes the dialog only when the listener's canClose
 * returns true and it has not already closed. dismiss then clears the listener, removes a pending
 * start and releases the player.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.play.YloEmptyControlVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.selvovel.wu.yelo.R;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoDialog extends Dialog {

    public final int width;
    public final int height;
    public final String url;
    public YloEmptyControlVideo videoPlayer;
    public VideoListener2 listener;
    /**
     * Set once a tryDismiss call actually closes the dialog, so later completion or error
     * callbacks do nothing.
     */
    public boolean finished = false;
    /**
     * Held in a field so the same Runnable instance can be removed in dismiss.
     */
    public final Runnable playTask = this::playVideo;

    public VideoDialog(String url, Context context, int width, int height, VideoListener2 listener) {
        super(context, R.style.gp);
        this.url = url;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /**
     * The listener is cleared before dismissing, so any later tryDismiss finds it null and does
     * nothing. A start that is still pending is dropped while the window is attached, and the
     * player is released afterwards.
     */
    @Override
    public void dismiss() {
        listener = null;
        getWindow().getDecorView().removeCallbacks(playTask);
        super.dismiss();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Does nothing when canClose returns false, leaving the dialog open; after a successful close,
     * the finished flag and the null listener both block further attempts.
     */
    public final synchronized void tryDismiss() {
        if (!finished) {
            if (listener != null && listener.canClose()) {
                finished = true;
                dismiss();
            }
        }
    }

    private void playVideo() {
        videoPlayer.startPlayLogic();
    }

    private void onConfirmClick(View view) {
        // onConfirm runs first, and the close that follows is still subject to canClose.
        if (listener != null) {
            listener.onConfirm();
        }
        tryDismiss();
    }

    private void onCloseClick(View view) {
        tryDismiss();
    }

    public static void showDialog(String url, Activity activity, int width, int height, VideoListener2 listener) {
        VideoDialog dialog = new VideoDialog(url, activity, width, height, listener);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ht);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Resizing happens only for positive dimensions; otherwise the card keeps its layout size.
        if (this.width > 0 && height > 0) {
            CardView cardView = findViewById(R.id.s0);
            ViewGroup.MarginLayoutParams thisParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
            // The height-to-width ratio is capped at 1.55 and applied to the card's layout width.
            // A 1080x1920 video gives 1.78, capped to 1.55, so a 600-wide card gets height 930; a
            // 1280x720 video gives 0.5625 and a height of 337.
            double rate = height / (float) width;
            if (rate > 1.55) {
                rate = 1.55;
            }
            thisParams.height = (int) (thisParams.width * rate);
            cardView.setLayoutParams(thisParams);
        }

        ImageView icon = findViewById(R.id.u8);
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        icon.startAnimation(rotateAnimation);

        videoPlayer = findViewById(R.id.a9h);
        GSYVideoType.setShowType(4);
        videoPlayer.setPlayTag(url);
        videoPlayer.setUp(url, false, "");
        videoPlayer.setupDefaultBehavior();
        videoPlayer.setVideoManagerFlag(true);
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            private void resetAnimation(ImageView icon) {
                icon.clearAnimation();
                icon.setAnimation(AnimationUtils.loadAnimation(VideoDialog.this.getContext(), R.anim.av));
                icon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Posted to the icon so the animation swap and hiding run through the icon's view
                // queue rather than directly inside the player callback.
                icon.post(() -> resetAnimation(icon));
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                VideoDialog.this.tryDismiss();
                videoPlayer.release();
            }

            @Override
            public void onComplete(String url, Object... objects) {

                VideoDialog.this.tryDismiss();
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {

                VideoDialog.this.tryDismiss();
            }
        });
        // Posted after the callbacks are registered, so onPrepared and the others are in place
        // before playback begins.
        icon.postDelayed(playTask, 1000);
        findViewById(R.id.sc).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.qv).setOnClickListener(this::onCloseClick);
    }

    public interface VideoListener2 {

        boolean canClose();

        /**
         * 点击确认按钮
         */

        void onConfirm();

    }


}
