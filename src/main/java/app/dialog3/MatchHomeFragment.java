/*
 * Hosts the match entry screen. initView wires the background, intro video, anchor counter, avatar
 * animation and balance label, plus a match button that asks for camera and microphone permissions
 * through PermissionX before startMatch runs. startMatch checks the daily allowance, raises a
 * persisted match counter and opens the match activity; that counter also decides whether a
 * pulsing hint is shown, which happens only for the first three matches. The intro video is set up
 * and started on each resume and released half a second after pause. The balance label is
 * refreshed on resume, on becoming visible again and on account-update events. The hidden flag
 * kept by onHiddenChanged feeds isActive, the AnchorCondition passed to the anchor counter and
 * avatar animation.
 */
package app.dialog3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.dialog.DiamondListDialog;
import app.dialog.MessageDialog;
import app.dialog.VipListDialog;
import app.dialog.fragment.LazyFragment;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.UserSession;
import app.util.VideoCacheHelper;

import com.fu.ylo.common.play.YloEmptyControlVideo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.patch.view.YloActMatch;
import com.fu.ylo.talk.view.YloViewDragSmall;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.selvovel.wu.yelo.R;
import com.selvovel.wu.yelo.view.YloViewMatchAnchorCount;
import com.selvovel.wu.yelo.view.YloViewMatchAvatarAni;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

public class MatchHomeFragment extends LazyFragment implements YloViewMatchAnchorCount.AnchorCondition {

    public ImageView bgImage;
    /**
     * Set only when the hint stub is inflated, which happens when fewer than three matches exist,
     * so it stays null otherwise.
     */
    public View hintView;
    public YloEmptyControlVideo videoPlayer;
    public YloViewMatchAnchorCount anchorCount;
    public YloViewMatchAvatarAni avatarAnim;
    public TextView balanceText;
    /**
     * Total matches started. initView loads it from PrefsStore under matchCountTotal, and each
     * successful startMatch writes it back.
     */
    public int matchCount;
    /**
     * Mirrors the last onHiddenChanged value; false until the fragment is first hidden.
     */
    public boolean hidden = false;

    /**
     * AppUtils.isClickAllowed gates repeated taps. Only when it passes does the permission flow
     * start, so the match itself begins in onPermissionResult.
     */
    private void onMatchClick(View view) {
        if (AppUtils.isClickAllowed()) {
            requestCameraPermission();
        }
    }

    /**
     * Runs from the delayed post in onPause; isAdded skips the release if the fragment was
     * detached during the 500 ms wait.
     */
    private void releasePlayer() {
        if (isAdded()) {
            videoPlayer.release();
        }
    }

    /**
     * Called 1.5 s after the third match; GONE (8) removes the hint from the layout entirely.
     */
    private void hideHint() {
        hintView.clearAnimation();
        hintView.setVisibility(8);
    }

    public static MatchHomeFragment newInstance() {
        return new MatchHomeFragment();
    }

    /**
     * PermissionX calls this after an earlier refusal, passing the message, positive label and
     * negative label as string resources.
     */
    private void showPermissionRationale(ExplainScope callback, List permissions) {
        callback.showRequestReasonDialog(permissions, getString(R.string.q3), getString(R.string.jg), getString(R.string.je));
    }

    /**
     * PermissionX calls this when a permission can no longer be requested directly, offering to
     * open the app settings.
     */
    private void showPermissionDenied(ForwardScope callback, List permissions) {
        callback.showForwardToSettingsDialog(permissions, getString(R.string.q3), getString(R.string.jg));
    }

    /**
     * The match starts only when both camera and audio are granted; any denial shows a message
     * dialog instead.
     */
    private void onPermissionResult(boolean allGranted, List permissions, List deniedPermissions) {
        if (allGranted) {
            startMatch();
        } else {
            MessageDialog.showMessageOnly(getContext(), R.string.q3);
        }
    }

    private void onBalanceClick(View view) {
        DiamondListDialog.show(getActivity(), R.string.p6,
                UserSession.getInstance().getUserInfo().getBalance());
    }

    /**
     * The event payload is ignored, and the balance is reread from UserSession.
     */
    private void onBalanceUpdated(Object data) {
        balanceText.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
    }

    /**
     * Receives the new avatar URL from the avatar-setting event; does nothing if the avatar view
     * is not bound yet.
     */
    private void updateAvatar(String avatarUrl) {
        YloViewMatchAvatarAni avatarAniView;
        if ((avatarAniView = avatarAnim) != null) {
            avatarAniView.showSelfAvatar(avatarUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hz;
    }

    @Override
    public void loadData() {
    }

    /**
     * Background taps open the game screen. bindViews must run before the stub check because it
     * binds the counter, avatar and balance views.
     */
    @Override
    public void initView(View view) {
        bgImage = view.findViewById(R.id.hy);
        bgImage.setOnClickListener(view2 -> AppRouter.INSTANCE.navigateToYloGame());
        YloToolsImageResLoad.loadGifResource(getContext(), R.mipmap.aj, bgImage);
        videoPlayer = view.findViewById(R.id.a9h);
        ((YloViewDragSmall) view.findViewById(R.id.m2)).setKey("ylo_main_choose_fragment_hot");
        bindViews(view);
        // Read before the stub check below, since the stored total decides whether the hint is
        // inflated.
        matchCount = PrefsStore.getInt(getContext(), "matchCountTotal");
        ViewStub viewStub = view.findViewById(R.id.a2d);
        // The pulsing hint is shown only until the user has matched three times.
        if (matchCount < 3 && viewStub != null) {
            // Setting the stub VISIBLE (0) inflates its layout, so the hint view is looked up only
            // afterwards.
            viewStub.setVisibility(0);
            hintView = view.findViewById(R.id.fe);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(hintView, "scaleX", 1.0f, 0.9f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(hintView, "scaleY", 1.0f, 0.9f, 1.0f);
            // A repeat count of -1 is ValueAnimator.INFINITE. Each axis shrinks to 90% and back
            // every 1.4 s, without end.
            scaleX.setRepeatCount(-1);
            scaleX.setDuration(1400L);
            scaleY.setRepeatCount(-1);
            scaleY.setDuration(1400L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }
        view.findViewById(R.id.a7w).setOnClickListener(view1 -> onMatchClick(view1));
        YloToolsImageResLoad.loadGifResource(getContext(), R.mipmap.ak, (ImageView) view.findViewById(R.id.sn));
    }

    /**
     * Both callbacks are registered before request(), because PermissionX invokes them while the
     * request is in progress; the final result goes to onPermissionResult.
     */
    public final void requestCameraPermission() {
        PermissionBuilder pickerBuilder = PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        pickerBuilder.onExplainRequestReason((callback, permissions) -> showPermissionRationale(callback, permissions));
        pickerBuilder.onForwardToSettings((callback, permissions) -> showPermissionDenied(callback, permissions));
        pickerBuilder.request((allGranted, permissions, deniedPermissions) -> onPermissionResult(allGranted, permissions, deniedPermissions));
    }

    /**
     * Starts the anchor counter and avatar animation with this fragment as their condition. The
     * balance event is observed with the hosting context cast to LifecycleOwner, and the avatar
     * event with this fragment.
     */
    public final void bindViews(View view) {
        anchorCount = view.findViewById(R.id.a55);
        anchorCount.start(this);
        avatarAnim = view.findViewById(R.id.gb);
        avatarAnim.start(this);
        balanceText = view.findViewById(R.id.a59);
        balanceText.setOnClickListener(view1 -> onBalanceClick(view1));
        LiveEventBus.get("ylo_after_update_user_account_info").observe((LifecycleOwner) getContext(), data -> onBalanceUpdated(data));
        LiveEventBus.get("ylo_setting_avatar_success", String.class).observe(this, avatarUrl -> updateAvatar(avatarUrl));
        YloToolsImageResLoad.loadGifResource(getContext(), R.mipmap.fr, (ImageView) view.findViewById(R.id.fa));
    }

    /**
     * True only while attached and not hidden, for example false while another fragment has been
     * shown in its place with hide().
     */
    @Override
    public boolean isActive() {
        return isAdded() && !hidden;
    }

    /**
     * Null checks cover destruction before initView bound these views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (anchorCount != null) {
            anchorCount.detach();
        }
        if (avatarAnim != null) {
            avatarAnim.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshBalance();
        }
    }

    /**
     * The release is deferred 500 ms and rechecked in releasePlayer; onResume sets the video up
     * again from scratch.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.postDelayed(() -> releasePlayer(), 500L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBalance();
        playIntroVideo();
    }

    /**
     * Runs after permissions are granted. If AppUtils.canUseFeature rejects today's count from
     * PrefsStore, the VIP dialog shows and nothing is counted or started.
     */
    public final void startMatch() {
        if (!AppUtils.canUseFeature(PrefsStore.getTodayCount(getContext()))) {
            VipListDialog.show(getActivity(), R.string.ql);
            return;
        }
        matchCount++;
        // Example: with 2 stored, this match makes 3, so a visible hint is hidden 1.5 s later;
        // hintView is null if the stub was never inflated.
        if (matchCount >= 3 && hintView != null && hintView.getVisibility() == 0) {
            hintView.postDelayed(() -> hideHint(), 1500L);
        }
        // Persisted immediately so the next initView sees the new total.
        PrefsStore.putInt(getContext(), "matchCountTotal", matchCount);
        YloActMatch.companion.start();
    }

    public final void playIntroVideo() {
        if (videoPlayer != null && isAdded()) {
            final String videoUrl;
            GSYVideoType.setShowType(4);
            videoPlayer.setPlayTag(videoUrl = "file://" + VideoCacheHelper.getVideoCachePath());
            videoPlayer.setUp(videoUrl, false, "");
            videoPlayer.setLooping(true);
            videoPlayer.setupDefaultBehavior();
            videoPlayer.setVideoManagerFlag(true);
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPlayError(String url, Object... args) {
                    super.onPlayError(url, args);
                    // Errors for other URLs are ignored; an error on this one schedules a retry
                    // after one second.
                    if (TextUtils.equals(videoUrl, url)) {
                        videoPlayer.postDelayed(() -> startPlayback(), 1000);
                    }
                }

                // Skips the retry if the fragment was detached during the delay; each further
                // error schedules another retry.
                private void startPlayback() {
                    if (!isAdded()) {
                        return;
                    }
                    videoPlayer.startPlayLogic();
                }
            });
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Null-checked so it does nothing before initView has bound the label.
     */
    public final void refreshBalance() {
        if (balanceText != null) {
            balanceText.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
        }
    }
}
