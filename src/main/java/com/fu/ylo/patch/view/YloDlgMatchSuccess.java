/*
 * Shows a match result card over the screen. show fills it from a YloVideoInfo and sizes the card
 * from the video's aspect ratio and the screen height. Playback of the preview then starts 1.5 s
 * later through the Jzvd player. Player state callbacks switch between the avatar and shadow
 * overlay, the cover gif and a random hint text. The buttons report to the Listener. hideAll and
 * stopPlayer both cancel the pending start by removing the shared delayedStart runnable, and the
 * view stays invisible until show is called.
 */
package com.fu.ylo.patch.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.fu.ylo.common.bean.YloVideoInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.jz.YloJzMediaExo;
import com.fu.ylo.common.tools.jz.YloJzStdAssert;

import app.util.AppUtils;
import app.util.ImageLoaderHolder;
import app.util.UserSession;
import app.core.base.res.R;

import java.util.Random;

public class YloDlgMatchSuccess extends ConstraintLayout {

    /**
     * Shared generator for showHint's pick among five hints; applyInfo's score uses a separate new
     * Random instead.
     */
    public final Random random = new Random();
    public final View shadow;
    //预览的mp4
    public final YloJzStdAssert player;
    public final ImageView avatarImage, coverImage;
    //匹配提示词显示
    public final TextView hintText, nicknameText, ageText, scoreText;
    public final CardView card;
    //监听
    public Listener listener;
    //当前展示的视频信息
    public YloVideoInfo videoInfo;
    /**
     * Kept as one Runnable instance because removeCallbacks only drops a post of the identical
     * object: setupPlayer posts it, and hideAll and stopPlayer remove it.
     */
    public final Runnable delayedStart = this::delayedHide;
    /**
     * Set by startSwingAnimation once the sweep image has been laid out; it is null before then,
     * which is why onDetachedFromWindow checks it.
     */
    public AnimatorSet swingAnimator;

    public YloDlgMatchSuccess(Context context) {
        this(context, null);
    }

    public YloDlgMatchSuccess(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloDlgMatchSuccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ///卡片之外需要保留的高度，190dp 转为像素
        reservedHeight = AppUtils.dpToPx(190, context);
        //填充视图
        LayoutInflater.from(context).inflate(R.layout.ylo_layout_ylo_dlg_match_suc, this, true);
        //将整个匹配结果展示页面卡片隐藏起来
        setVisibility(View.INVISIBLE);
        //以下是处理匹配展示页面中信息
        card = findViewById(R.id.ylo_dlg_suc_golden_card);
        // The layout must supply a YloJzStdAssert under R.id.player, or this cast throws during
        // construction.
        player = (YloJzStdAssert) findViewById(R.id.player);
        shadow = findViewById(R.id.shadow);
        hintText = findViewById(R.id.hint_text);
        avatarImage = findViewById(R.id.avatar);
        nicknameText = findViewById(R.id.ylo_dlg_suc_nickname);
        ageText = findViewById(R.id.ylo_dlg_suc_age);
        scoreText = findViewById(R.id.ylo_dlg_suc_score);
        //加载一些资源图。gif.
        coverImage = findViewById(R.id.cover);
        // The gif resources for the cover, chat, hearts and torch images load once here; show
        // later only toggles the cover's visibility.
        YloToolsImageResLoad.loadGifResource(getContext(), R.drawable.ic_gif_small_heart, coverImage);
        YloToolsImageResLoad.loadGifResource(getContext(),
                R.drawable.yo_dlg_ylo_chat_image, findViewById(R.id.iv_chat));
        YloToolsImageResLoad.loadGifResource(getContext(),
                R.drawable.yo_dlg_ylo_top_image, findViewById(R.id.iv_pk_hearts));
        YloToolsImageResLoad.loadGifResource(getContext(),
                R.drawable.yo_dlg_ylo_torch, findViewById(R.id.right_btn_img));

        //使用当前用户的头像
        YloToolsImageResLoad.loadPlaceholderImage(
                getContext(), (ImageView) findViewById(R.id.iv_frame),
                UserSession.getInstance().getUserInfo().getAvatar()
        );
        //绑定点击事件
        bindClicks();
        //启动扫光图片的循环动画
        startCardAnimation();
    }

    //点击接受，通知监听后隐藏
    private void onAcceptClick(View v) {
        // The listener gets videoInfo before hideAll runs; hideAll does not clear videoInfo, so it
        // stays set until the next applyInfo.
        if (listener != null) listener.onAccept(videoInfo);
        hideAll();
    }

    //当用户手动关闭聊天页面
    private void onCloseClick(View v) {
        // Unlike accept, the dialog is hidden before the listener is told.
        hideAll();
        if (listener != null) listener.close();
    }

    //当用户想放过聊天页面
    private void onSkipClick(View v) {
        // This is the same listener call that show(null) makes, so skipping and an empty result
        // reach the listener the same way.
        hideAll();
        if (listener != null) listener.onCancel();
    }

    //点击去聊天，通知监听
    private void onChatClick(View v) {
        // Does not hide the dialog; it is left to the listener.
        if (listener != null) listener.onChat(videoInfo);
    }

    ///在 setupPlayer 中延时 1.5 秒后调用
    private void delayedHide() {
        // Runs 1.5 s after a setupPlayer call, unless hideAll or stopPlayer came first.
        player.startVideo();
    }

    /**
     * Pixel height kept free outside the card; applyInfo shrinks the card whenever card height
     * plus this value exceeds the screen height.
     */
    public final int reservedHeight;
    ///按匹配到的用户信息设置卡片并开始预览视频
    private void applyInfo(YloVideoInfo info) {
        //按视频宽高比设置卡片尺寸，高宽比最多 1.5
        ViewGroup.MarginLayoutParams cardParam = (ConstraintLayout.LayoutParams) card.getLayoutParams();
        // Without a positive width and height the card keeps its current layout size. Example: a
        // 720x1280 video gives ratio 1.78, which is capped to 1.5, so a 300 px wide card gets
        // height 450.
        if (info.getWidth() > 0 && info.getHeight() > 0) {
            float ratio = info.getHeight() * 1.0f / info.getWidth();
            // Reads the measured width, which is why show posts applyInfo instead of calling it
            // directly.
            cardParam.width = card.getMeasuredWidth();
            cardParam.height = (int) (cardParam.width * (ratio > 1.5 ? 1.5 : ratio));
        }
        //屏幕放不下时按比例缩小卡片
        if (YloBaseApplication.screenHeight < reservedHeight + cardParam.height) {
            // Shrinks both sides by the overflow's share of the card height. Example: with
            // reservedHeight 570, height 450 and screen 900, the overflow is 120 and the ratio is
            // 1 - 120/450 = 0.733, giving 330 by 220 after int truncation.
            float resizeRatio = 1 - (reservedHeight + cardParam.height - YloBaseApplication.screenHeight) * 1.0f / cardParam.height;
            cardParam.height *= resizeRatio;
            cardParam.width *= resizeRatio;
        }
        card.setLayoutParams(cardParam);
        Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.ylo_dialog_out
        );
        // The same entry animation is set on the dialog and the player so both appear together.
        setAnimation(animation);
        setVisibility(VISIBLE);
        player.setAnimation(animation);
        player.setVisibility(View.VISIBLE);
        // Must be set before setupPlayer, which reads the video URL from videoInfo.
        videoInfo = info;
        YloToolsImageResLoad.loadBlurredImage(getContext(), avatarImage, info.getAvatar());
        YloToolsImageResLoad.loadPlaceholderImage(getContext(), (ImageView) findViewById(R.id.iv_bg), info.getAvatar());
        ageText.setText(String.valueOf(info.getAge()));
        // The score is random in the range 85 to 99 and does not come from info.
        scoreText.setText(String.valueOf(new Random().nextInt(15) + 85));
        nicknameText.setText(info.getNickName());
        //开始播放
        setupPlayer();
    }

    ///图片循环的透明度与平移动画
    private void startSwingAnimation(ImageView view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.4f, 1.0f, 0.0f});
        //平移动画
        ObjectAnimator animator;
        // Outside Arabic, the sweep moves from 0 to the chat button width minus 70 dp. For "ar" it
        // runs from 60 dp minus that width to -20 dp, on the opposite side.
        if (!TextUtils.equals(AppUtils.getSystemLanguage(), "ar")) {
            animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, (float) (findViewById(R.id.ylo_dlg_suc_chat).getMeasuredWidth() - AppUtils.dpToPx(70, getContext()))});
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) (AppUtils.dpToPx(60, getContext()) - findViewById(R.id.ylo_dlg_suc_chat).getMeasuredWidth()), (float) (-AppUtils.dpToPx(20, getContext()))});
        }
        // A repeat count of -1 is ValueAnimator.INFINITE, so both animators loop until
        // swingAnimator is cancelled on detach.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(-1);
        alpha.setRepeatCount(-1);
        alpha.setRepeatMode(-1);
        animator.setDuration(2000);
        alpha.setDuration(2000);
        animatorSet.playTogether(animator, alpha);
        animatorSet.start();
        swingAnimator = animatorSet;

    }

    /**
     * Callbacks from the dialog. onAccept comes from the chat button before hiding. close comes
     * from the close button and onCancel from skip, both after hiding. onCancel also comes from
     * show(null). onChat comes from the to-chat button without hiding.
     */
    public interface Listener {

        void onAccept(YloVideoInfo info);

        void onCancel();

        void close();

        void onChat(YloVideoInfo videoInfo);
    }

    ///隐藏整个弹窗
    public void hideAll() {
        // Only changes visibility and drops a pending start; playback is stopped only through
        // stopPlayer.
        removeCallbacks(delayedStart);
        hideHint();
        avatarImage.setVisibility(INVISIBLE);
        shadow.setVisibility(INVISIBLE);
        setVisibility(INVISIBLE);
        if (player != null) player.setVisibility(INVISIBLE);
    }

    ///隐藏文字提示
    public final synchronized void hideHint() {
        //先检查是否可见
        if (hintText.getVisibility() != VISIBLE) {
            // Returning early stops repeated calls, such as the 5 s timer from showHint firing
            // after hideAll, from replaying the fade-out.
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_dialog_themeoverlay);
        hintText.setAnimation(animation);
        hintText.setVisibility(INVISIBLE);
    }


    ///绑定点击事件
    public final void bindClicks() {
        // The chat button routes to accept, while the to-chat button routes to onChat.
        findViewById(R.id.ylo_dlg_suc_chat).setOnClickListener(v -> onAcceptClick(v));
        findViewById(R.id.ylo_dlg_suc_close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.ylo_dlg_suc_skip).setOnClickListener(v -> onSkipClick(v));
        findViewById(R.id.ylo_dlg_suc_to_chat).setOnClickListener(v -> onChatClick(v));
    }

    ///播放预览的视频
    public final void setupPlayer() {
        // Releases every Jzvd player first, so only this preview can be playing when delayedStart
        // fires.
        Jzvd.releaseAllVideos();
        //设置所需要的界面初始化以及回调函数
        player.setYloJzStateCallBack(new YloJzStdAssert.StateCallback() {
            @Override
            public void onStatePreparing() {
                // showPlayer shows the avatar and shadow and hides the player; it does nothing if
                // the dialog is already hidden.
                showPlayer();
            }

            @Override
            public void onStateError() {
                // On error the cover gif fades out and the same overlay as during preparing is
                // shown.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_dialog_themeoverlay);
                coverImage.setAnimation(animation);
                coverImage.setVisibility(View.INVISIBLE);
                showPlayer();
            }

            @Override
            public void onStatePaused() {
                // A pause mutes the player, fades out the cover and avatar, and shows a random
                // hint.
                player.setMuted(true);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_dialog_themeoverlay);
                coverImage.setAnimation(animation);
                avatarImage.setAnimation(animation);
                coverImage.setVisibility(View.INVISIBLE);
                avatarImage.setVisibility(View.INVISIBLE);
                showHint();
            }

            @Override
            public void onStateCompleted() {

            }
        });
        // The video URL goes through the image loader's proxy before use; JZDataSource gets an
        // empty title.
        String proxyUrl = ImageLoaderHolder.INSTANCE.getImageLoader(this.getContext()).getProxyUrl(videoInfo.getVideoUrl());
        JZDataSource oeAssertDataSource = new JZDataSource(proxyUrl, "");
        player.setUp(oeAssertDataSource, 0, YloJzMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        // Set after setUp, which assigns jzDataSource; with looping off the preview plays once.
        player.jzDataSource.looping = false;
        player.setEnabled(false);
        // Posted on this view, so removeCallbacks on this same view can cancel it.
        postDelayed(delayedStart, 1500);
    }

    ///随机显示一条提示文字，5 秒后隐藏
    public final void showHint() {
        // nextInt(5) yields 0 to 4, and 0 falls through to the default, so each of the five hints
        // has equal odds.
        switch (random.nextInt(5)) {
            case 1:
                hintText.setText(R.string.ylo_match_suc_hint_1);
                break;
            case 2:
                hintText.setText(R.string.ylo_match_suc_hint_2);
                break;
            case 3:
                hintText.setText(R.string.ylo_match_suc_hint_3);
                break;
            case 4:
                hintText.setText(R.string.ylo_match_suc_hint_4);
                break;
            default:
                hintText.setText(R.string.ylo_match_suc_hint_5);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_dialog_out);
        hintText.setAnimation(animation);
        hintText.setVisibility(View.VISIBLE);
        // Hides after 5 s through hideHint, which skips the fade if the hint is already hidden.
        hintText.postDelayed(() -> hideHint(), 5000);
    }

    ///停止并隐藏播放器
    public void stopPlayer() {
        // Unlike hideAll, this releases all Jzvd players, which stops playback, and leaves the
        // rest of the dialog as it is.
        removeCallbacks(delayedStart);
        if (player != null) {
            Jzvd.releaseAllVideos();
            player.setVisibility(INVISIBLE);
        }
    }

    ///展示匹配结果，info 为空时通知取消
    public void show(YloVideoInfo info) {
        // A null result is reported as onCancel and the dialog is left unchanged.
        if (info == null) {
            if (listener != null) listener.onCancel();
            return;
        }
        // Avatar and cover are reset to visible because player callbacks and hideAll may have
        // hidden them during an earlier show.
        avatarImage.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        shadow.setVisibility(INVISIBLE);
        // applyInfo reads the card's measured width, which is zero before layout; posting defers
        // the call to a later main-thread turn.
        post(() -> applyInfo(info));
    }

    ///布局完成后为扫光图片启动动画
    @SuppressLint("WrongConstant")
    public final void startCardAnimation() {
        ImageView sweepImage = findViewById(R.id.iv_sweep);
        // Posted so the chat button's measured width, which sets the sweep distance, is available.
        sweepImage.post(() -> startSwingAnimation(sweepImage));
    }

    ///显示头像与遮罩，隐藏播放器
    public final void showPlayer() {
        // Ignores player callbacks that arrive after hideAll has made the dialog invisible.
        if (getVisibility() != VISIBLE) return;
        hideHint();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_dialog_out);
        avatarImage.setAnimation(animation);
        shadow.setAnimation(animation);
        avatarImage.setVisibility(VISIBLE);
        shadow.setVisibility(VISIBLE);
        if (player != null) player.setVisibility(INVISIBLE);
    }

    /**
     * Replaces any earlier listener; null silences every button callback and the null-show
     * callback.
     */
    public void setYloMatchSucDlgFilter(Listener listener) {
        this.listener = listener;
    }

    ///离开窗口时停止扫光动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless sweep loop when the view leaves the window; swingAnimator is still
        // null if the posted start never ran.
        if (swingAnimator != null) swingAnimator.cancel();
    }
}
