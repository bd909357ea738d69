/*
 * Shows one user's profile page. The user id, nickname, avatar and online state come from a saved
 * bundle or the launching intent. A locally cached detail record fills the screen at once, then
 * two network requests fetch fresh detail and the video list, and their callbacks redraw the
 * banner, topics, online badge, follow button and video grid. The fields userDetail, nickName,
 * onlineState and videoBean are shared between these callbacks and the click handlers that read
 * them. A gift panel sends gifts and deducts the balance, and LiveEventBus events keep the follow
 * button and video grid in step with events posted elsewhere.
 */
package com.selvovel.wu.yelo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloAnchorFavoriteBean;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloFollowEnum;
import com.fu.ylo.common.bean.YloGiftParams;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloGiftSend;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloUserDetail;
import com.fu.ylo.common.bean.YloUserDetailImageItem;
import com.fu.ylo.common.bean.YloUserVideoBean;
import com.fu.ylo.common.bean.YloUserVideoInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.YloActPhotoView;
import com.fu.ylo.common.view.YloGiftSelectorLayout;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.fu.ylo.talk.view.YloActCallerVideo;
import com.fu.ylo.talk.view.YloActMessageCha;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.recharge.adapter.NoneViewAdapter;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.MessageSender;
import app.util.RealmStore;
import app.util.UserSession;
import app.network.api.AppApi;
import app.network.api.SocialApi;
import app.dialog.BlockUserDialog;
import app.dialog.DialogQueue;
import app.dialog.MessageDialog;
import app.adapter.AnchorFavoriteAdapter;
import app.adapter.UserVideoAdapter;
import app.dialog3.VideoDialog;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registered under this router path; the RouterArg_ extras read in readArguments are what the
 * caller is expected to supply.
 */
@Route(path = "/YloMain/RouterUrl_Detail")
public class YloActUserDetail extends YloBaseActivityLight {

    /**
     * Adapter of the video grid, assigned only in setupVideoList when there are videos; it stays
     * null otherwise, which onOfficialMessage checks before refreshing.
     */
    private MultiTypeAdapter adapter;
    private View followButton;
    private TextView regionView;
    private AppBarLayout appBar;
    /**
     * Null until the local cache or the detail request supplies a record; onCallClick ignores taps
     * while it is null.
     */
    private YloUserDetail userDetail;
    /**
     * Set only when the video request returns a non-empty list; setupVideoList shows the empty
     * view while it is null.
     */
    private YloUserVideoBean videoBean;
    /**
     * Kept so a restart of the shimmer or onDestroy can cancel the infinitely repeating set.
     */
    private AnimatorSet shimmerAnimator;
    private YloGiftSelectorLayout giftSelector;
    /**
     * Remembers the current header state so onOffsetChanged only touches views when the state
     * flips, not on every scroll offset.
     */
    private boolean headerTransparent = true;
    private TextView titleView, followText;
    private ImageView followIcon, onlineIcon;
    private View headerBackground;
    /**
     * Always assigned in readArguments from getLong/getLongExtra with a 0 default, so it is
     * non-null once onCreate has run; onSaveInstanceState unboxes it.
     */
    private Long userId;
    private String nickName, avatarUrl;
    /**
     * Overwritten by readArguments and later by setOnlineState when fresh detail arrives.
     */
    private int onlineState = YloOnlineEnum.YLO_OFFLINE.getValue();
    /**
     * Service proxies are created once per activity instance from the shared Retrofit client.
     */
    private final SocialApi userService = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
    private final AppApi giftService = YloToolsRetrofit.getRetrofit().create(AppApi.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb);

        // Must run first: the title, ID text, cache lookup and avatar below all read userId,
        // nickName and avatarUrl.
        readArguments(savedInstanceState);
        headerBackground = findViewById(R.id.a49);
        titleView = findViewById(R.id.a5h);
        // The title starts hidden; onOffsetChanged shows it once the header turns opaque.
        titleView.setVisibility(View.INVISIBLE);
        titleView.setText(nickName);
        appBar = findViewById(R.id.t7);
        regionView = findViewById(R.id.a6m);
        followIcon = findViewById(R.id.r7);
        followText = findViewById(R.id.a6_);
        followButton = findViewById(R.id.ul);
        onlineIcon = findViewById(R.id.ry);
        // The empty listener still makes the view clickable, so taps on it are consumed rather
        // than reaching views beneath it.
        findViewById(R.id.jm).setOnClickListener(v -> {
        });
        initAppBarListener();

        // Drawing from the cached record first gives the page content before the network answer
        // arrives.
        userDetail = RealmStore.getUserDetail(userId);
        TextView idView = findViewById(R.id.a6h);
        idView.setText("ID：" + userId);
        // With no cached record the language name is looked up for an empty region string.
        regionView.setText(AppUtils.getLanguageName(userDetail == null ? "" : userDetail.getRegion()));
        setNickName(nickName);
        ImageView avatarView = findViewById(R.id.ga);
        YloToolsImageResLoad.loadPlaceholderImage(this, avatarView, avatarUrl);
        ImageView iconRoot = findViewById(R.id.r9);
        YloToolsImageResLoad.loadGifResource(this, R.mipmap.d_, iconRoot);
        // Banner fallback: the cached image list, or with no cache a new list holding only the
        // avatar URL; a cached record with an empty list leaves the banner unset because
        // setupBanner returns early.
        List<String> imgUrls = userDetail != null ? userDetail.getImgUrls() : new ArrayList<>();
        if (userDetail == null) {
            imgUrls.add(avatarUrl);
        }
        setupBanner(imgUrls);
        initGiftViews();
        initClickListeners();
        initGiftSelector();
        // Detail and video requests run in parallel; their callbacks may arrive in either order.
        loadUserDetail();
        loadVideos();
        // Observers are registered with this activity as lifecycle owner, so they stop with it.
        observeEvents();
    }

    private void initAppBarListener() {
        appBar.addOnOffsetChangedListener((appBarLayout, offset) -> onOffsetChanged(appBarLayout, offset));
    }

    // Make the header opaque and show the title once the app bar has scrolled past a fifth of its range.
    private void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is negative while collapsing, hence abs. Example: total range 500 gives a
        // threshold of 100 by integer division; offset -99 stays transparent, -100 turns opaque. A
        // range below 5 gives threshold 0, so the header is always opaque.
        if (Math.abs(offset) < appBar.getTotalScrollRange() / 5) {
            if (!headerTransparent) {
                // Fully transparent colour, restoring the state used when the page first opens.
                headerBackground.setBackgroundColor(Color.parseColor("#00000000"));
                titleView.setVisibility(View.INVISIBLE);
                headerTransparent = true;
            }
        } else if (headerTransparent) {
            headerBackground.setBackgroundColor(getResources().getColor(R.color.td));
            titleView.setVisibility(View.VISIBLE);
            headerTransparent = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match exactly what readArguments reads back on restore.
        outState.putLong("RouterArg_UserId", userId);
        outState.putInt("RouterArg_Online", onlineState);
        outState.putString("RouterArg_Avatar", avatarUrl);
        outState.putString("RouterArg_NickName", nickName);
        super.onSaveInstanceState(outState);
    }

    private void readArguments(Bundle savedInstanceState) {
        String avatar;
        // A restored bundle takes priority over the intent, so values updated during the session
        // survive recreation.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("RouterArg_UserId", 0L);
            onlineState = savedInstanceState.getInt("RouterArg_Online", YloOnlineEnum.YLO_OFFLINE.getValue());
            nickName = savedInstanceState.getString("RouterArg_NickName", "");
            avatar = savedInstanceState.getString("RouterArg_Avatar", "");
        } else {
            userId = getIntent().getLongExtra("RouterArg_UserId", 0L);
            onlineState = getIntent().getIntExtra("RouterArg_Online", 0);
            nickName = getIntent().getStringExtra("RouterArg_NickName");
            avatar = getIntent().getStringExtra("RouterArg_Avatar");
        }
        avatarUrl = avatar;
        // Every open and every restore writes id, nickname and avatar to the local store.
        RealmStore.saveRemoteUserInfo(String.valueOf(userId), nickName, avatarUrl);
    }

    private void observeEvents() {
        // Payloads have the form "id#state" and are parsed in handleFollowChange.
        LiveEventBus.get("ylo_change_follow_state_suc", String.class).observe(this, event -> handleFollowChange(event));
        // Only messages of type 1 have an effect; see onOfficialMessage.
        LiveEventBus.get("ylo_update_user_account_info", YloOfficialMessage.class).observe(this, message -> onOfficialMessage(message));
    }

    private void initClickListeners() {
        findViewById(R.id.rk).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.rm).setOnClickListener(v -> onShareClick(v));
        findViewById(R.id.i8).setOnClickListener(v -> onMessageClick(v));
        findViewById(R.id.ui).setOnClickListener(v -> onCallClick(v));
    }

    private void initGiftViews() {
        giftSelector = findViewById(R.id.ok);
        // The same overlay view a03 is revealed by the gift button and hides the panel again when
        // tapped.
        findViewById(R.id.i1).setOnClickListener(v -> onGiftButtonClick(v));
        findViewById(R.id.a03).setOnClickListener(v -> onGiftPanelClose(v));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onShareClick(View view) {
        showShareDialog(userId);
    }

    private void onMessageClick(View view) {
        YloActMessageCha.start(String.valueOf(userId), nickName, avatarUrl);
    }

    private void onCallClick(View view) {
        // A call needs the age from the detail record, so taps do nothing until the cache or
        // network has supplied one.
        if (userDetail == null) {
            return;
        }
        YloActCallerVideo.startCallerActivity(userId, this, avatarUrl, nickName,
                onlineState, userDetail.getAge());
    }

    private void onGiftButtonClick(View view) {
        giftSelector.show(this);
        View overlay = findViewById(R.id.a03);
        // The overlay is shown after the selector so a tap outside the panel reaches
        // onGiftPanelClose.
        overlay.setVisibility(View.VISIBLE);
    }

    private void onGiftPanelClose(View view) {
        // The view passed in is the overlay itself, so it hides before the selector does.
        view.setVisibility(View.GONE);
        giftSelector.hide();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the selector's listener after finishing.
        giftSelector.clearListener();
    }

    private void loadUserDetail() {
        subscribeAndTrack(userService.getDetailMain(userId), new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> base) {
                // The empty branch discards the response when the page is closing or the observer
                // was disposed, so no views of a dead activity are touched.
                if (isDestroyed() || isFinishing() || isDisposed()) {

                } else if (base.yloWell()) {
                    // The payload is an encrypted JSON string that is decrypted into a detail
                    // record.
                    YloUserDetail detail = AppUtils.decryptJson(base.getData(), YloUserDetail.class);
                    refreshUserDetail(detail);
                    // Saved after drawing so the next open of this user starts from this record.
                    RealmStore.saveUserDetail(detail);

                } else {
                    int code = base.getCode();
                    // An invalid token leads to the re-login dialog; any other failure only shows
                    // the server message.
                    if (code == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(YloActUserDetail.this);
                    } else {
                        AppUtils.showShortToast(base.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    private void refreshUserDetail(YloUserDetail detail) {
        // Replaces the cached record, which onCallClick then uses for the age.
        userDetail = detail;
        setNickName(detail.getNickName());
        TextView ageView = findViewById(R.id.a8f);
        ageView.setText(String.valueOf(detail.getAge()));
        setOnlineState(detail.getOnline());
        // An empty image list leaves the previously shown banner in place.
        setupBanner(detail.getImgUrls());
        // Also persists the follow state and rebinds the follow button to the new value.
        updateFollowState(userId, detail.getFollowed());
        setupTopics(detail.getTopics());
        regionView.setText(AppUtils.getLanguageName(detail.getRegion()));
    }

    private void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
        // Online and busy both start the shimmer and load the same cover animation; they differ
        // only in the badge icon, and any other state just gets the offline icon.
        YloOnlineEnum state = YloOnlineEnum.valueOf(onlineState);

        ImageView coverView = findViewById(R.id.qs);
        if (state == YloOnlineEnum.YLO_ONLINE) {
            showOnlineEffect();
            YloToolsImageResLoad.loadGifResource(this, R.mipmap.fm, coverView);
            YloToolsImageResLoad.loadGifResource(this, R.mipmap.gd, onlineIcon);
        } else if (state == YloOnlineEnum.YLO_BUSY) {
            showOnlineEffect();
            onlineIcon.setImageResource(R.mipmap.ge);
            YloToolsImageResLoad.loadGifResource(this, R.mipmap.fm, coverView);
        } else {
            onlineIcon.setImageResource(R.mipmap.gf);
        }
    }

    @SuppressLint("WrongConstant")
    private void showOnlineEffect() {
        ImageView effect = findViewById(R.id.rp);
        effect.setVisibility(View.VISIBLE);
        // Posting delays the start until after layout, so startShimmerAnimation reads a real
        // measured width instead of 0.
        effect.post(() -> {
            startShimmerAnimation(effect);
        });
    }

    private void startShimmerAnimation(ImageView imageView) {
        // Each cycle fades from 0.4 up to full opacity and then out to 0 while sliding.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.4F, 1.0F, 0F);
        ObjectAnimator translationAnimator;

        // For Arabic the slide runs on the opposite side. Example with a width of 1000 px and
        // dpToPx giving 210, 270 and 60 for 70, 90 and 20: otherwise it slides 0 to 790, for
        // Arabic from -730 to -60.
        if (!TextUtils.equals(AppUtils.getSystemLanguage(), "ar")) {
            int parentWidth = findViewById(R.id.ui).getMeasuredWidth();
            translationAnimator = ObjectAnimator.ofFloat(imageView, "translationX",
                    0F, parentWidth - AppUtils.dpToPx(70, this));
        } else {
            int parentWidth = findViewById(R.id.ui).getMeasuredWidth();
            translationAnimator = ObjectAnimator.ofFloat(imageView, "translationX",
                    AppUtils.dpToPx(90, this) - parentWidth,
                    -AppUtils.dpToPx(20, this));
        }
        // Both animators repeat forever with the same 2000 ms duration, so fade and slide stay in
        // step.
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimator.setRepeatMode(-1);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(-1);
        translationAnimator.setDuration(2000);
        alphaAnimator.setDuration(2000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        // Cancelling the previous set matters because every detail refresh while online calls this
        // again, and two infinite sets would otherwise run at once.
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
        shimmerAnimator = animatorSet;
        animatorSet.start();
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
        TextView nameView = findViewById(R.id.a6z);
        nameView.setText(nickName);
    }

    private void setupBanner(List<String> urls) {
        // A null or empty list leaves the current banner untouched.
        if (AppUtils.isEmpty(urls)) {
            return;
        }

        Banner banner = findViewById(R.id.gg);
        List<YloUserDetailImageItem> items = new ArrayList<>();
        for (String url : urls) {
            YloUserDetailImageItem item = new YloUserDetailImageItem(url);
            items.add(item);
        }
        BannerImageAdapter<YloUserDetailImageItem> adapter = new BannerImageAdapter<YloUserDetailImageItem>(items) {

            @Override
            public void onBindView(BannerImageHolder holder, YloUserDetailImageItem data,
                                   int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                YloToolsImageResLoad.loadPlaceholderImage(YloActUserDetail.this,
                        holder.imageView, data.getResUrl());
                // Tapping an image opens the photo viewer at that position with the full URL list.
                holder.imageView.setOnClickListener(view -> openPhoto(urls, position, view));
            }

            private void openPhoto(List<String> url, int currentIndex, View view) {
                // Copied into an ArrayList because the viewer takes that type.
                ArrayList<String> list = new ArrayList<>(url);
                YloActPhotoView.launch(list, currentIndex, userId.toString(), avatarUrl);
            }
        };
        banner.setAdapter(adapter);
        banner.start();
    }

    private void showShareDialog(Long uid) {
        // Skipped while the page is closing, since the dialog needs a live activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Despite the method name this opens the block dialog; after a block, refreshIfActive ends
        // the page.
        BlockUserDialog.showBlockDialog(this, uid, avatarUrl, () -> {
            refreshIfActive();
        });
    }

    private void setupVideoList() {
        RecyclerView videoList = findViewById(R.id.zb);
        MultiTypeAdapter listAdapter;
        // With no videos the list holds one empty-state item in a vertical layout.
        if (videoBean == null || AppUtils.isEmpty(videoBean.getVideos())) {
            YloNoneView noneView = new YloNoneView();
            List<Object> items = new Items();
            items.add(noneView);
            listAdapter = new MultiTypeAdapter(items);
            listAdapter.register(YloNoneView.class, new NoneViewAdapter(null));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            videoList.setLayoutManager(layoutManager);
        } else {
            int size = videoBean.getVideos().size();
            // Example: with 7 videos the more arrow appears, its row opens the full list, and the
            // grid shows only indices 0 to 2.
            if (size > 3) {
                View moreArrow = findViewById(R.id.a6t);
                moreArrow.setVisibility(View.VISIBLE);
                findViewById(R.id.i7).setOnClickListener(v -> onVideoMoreClick(v));
            }
            if (size > 3) {
                // subList is a view of the bean's list, not a copy; this adapter field is also
                // what onOfficialMessage refreshes.
                adapter = new MultiTypeAdapter(videoBean.getVideos().subList(0, 3));
            } else {
                adapter = new MultiTypeAdapter(videoBean.getVideos());
            }
            VideoDialog.VideoListener2 listener2 = new VideoDialog.VideoListener2() {
                @Override
                public boolean canClose() {
                    // Tells the video dialog whether this activity is still alive.
                    return !isFinishing() && !isDestroyed();
                }

                @Override
                public void onConfirm() {
                    // Confirming from a video leads to the block dialog; after a block the page
                    // finishes if still active.
                    BlockUserDialog.showBlockDialog(YloActUserDetail.this, userId,
                            avatarUrl, () -> {
                                closeIfActive();
                            });
                }

                private void closeIfActive() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    YloActUserDetail.this.finish();
                }

            };
            adapter.register(YloUserVideoInfo.class, new UserVideoAdapter(listener2));
            // Three columns match the three videos shown at most.
            videoList.setLayoutManager(new GridLayoutManager(this, 3));
            listAdapter = adapter;
        }
        videoList.setAdapter(listAdapter);
    }

    private void onVideoMoreClick(View view) {
        // Passes the whole bean, so the next screen gets every video, not just the first three.
        YloActAnchorVideo.launcher.start(videoBean, userId, avatarUrl);
    }

    private void updateFollowState(long anchorId, int followed) {
        // The state is persisted before the views change.
        RealmStore.saveFollowState(anchorId, followed);
        // The listener is rebound on every call, so it always captures the latest followed value.
        followButton.setOnClickListener(v -> onFollowClick(followed, anchorId, v));
        // Two fixed styles: one for the follow value and one for every other value.
        if (followed == YloFollowEnum.YLO_FOLLOW.getValue()) {
            followIcon.setImageResource(R.mipmap.c4);
            followText.setText(R.string.lt);
            followText.setTextColor(getResources().getColor(R.color.td));
            followButton.setBackgroundResource(R.drawable.ms);
        } else {
            followIcon.setImageResource(R.mipmap.c5);
            followText.setText(R.string.lv);
            followText.setTextColor(getResources().getColor(R.color.s8));
            followButton.setBackgroundResource(R.drawable.o7);
        }
    }

    private void onFollowClick(int followState, long anchorId, View v) {
        YloFollowEnum state = YloFollowEnum.YLO_FOLLOW;
        // When the captured value equals the follow value the button is disabled and a request
        // with that value is sent; any other value goes through the confirmation dialog.
        if (followState == state.getValue()) {
            followButton.setEnabled(false);
            requestFollowChange(anchorId, state.getValue());
        } else {
            showUnfollowDialog(nickName, userId);
        }
    }

    private void showUnfollowDialog(String text, long anchorId) {
        String message = getString(R.string.qa);
        String confirm = getString(R.string.jg);
        String cancel = getString(R.string.je);
        MessageDialog dialog = MessageDialog.create(this);
        // The message string takes the nickname as its format argument.
        dialog.setMessageText(String.format(message, text));
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        // Confirming sends the unfollow request.
        dialog.setCallback(() -> unfollowUser(anchorId));
    }

    private void unfollowUser(long anchorId) {
        requestFollowChange(anchorId, YloFollowEnum.YLO_UNFOLLOW.getValue());
    }

    private void setupTopics(List<String> list) {
        // With no topics, a localized string is split on '#'; for example "a#b#c" becomes three
        // tags.
        if (AppUtils.isEmpty(list)) {
            String topic = getString(R.string.ks);
            String[] topics = topic.split("#");
            list = new ArrayList<>(Arrays.asList(topics));
        }

        RecyclerView recyclerView = findViewById(R.id.a04);
        FlexboxLayoutManager layoutManager = createTagLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off nested scrolling lets the tag list scroll with the page instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        List<YloAnchorFavoriteBean> favorites = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            YloAnchorFavoriteBean bean = new YloAnchorFavoriteBean();
            bean.setIndex(i);
            bean.setContent(list.get(i));
            favorites.add(bean);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(favorites);
        adapter.register(YloAnchorFavoriteBean.class, new AnchorFavoriteAdapter());
        recyclerView.setAdapter(adapter);
    }

    private FlexboxLayoutManager createTagLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Flexbox constants: row direction, wrapping onto new lines, items packed to the start.
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        layoutManager.setJustifyContent(0);
        return layoutManager;
    }

    private void requestFollowChange(long anchorId, int followState) {
        subscribeAndTrack(userService.followUser(anchorId, followState),
                new DisposableObserver<YloHttpBase<Boolean>>() {
                    @Override
                    public void onNext(YloHttpBase<Boolean> base) {
                        // The button is re-enabled in onNext, onComplete and onError, so no
                        // outcome leaves it disabled.
                        followButton.setEnabled(true);
                        if (base.yloWell()) {
                            // The toast text depends on which value was requested.
                            String follow = getString(YloFollowEnum.YLO_FOLLOW.getValue() == followState ? R.string.lu : R.string.os);
                            AppUtils.showShortToast(follow);
                            // Passes the opposite of the requested value: requesting follow passes
                            // unfollow, and anything else passes follow.
                            RealmStore.removeFollowStateAndNotify(anchorId,
                                    followState == YloFollowEnum.YLO_FOLLOW.getValue()
                                            ? YloFollowEnum.YLO_UNFOLLOW.getValue() : YloFollowEnum.YLO_FOLLOW.getValue());
                        } else {
                            int code = base.getCode();
                            if (code == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                                MessageDialog.showReloginDialog(YloActUserDetail.this);
                            } else {
                                AppUtils.showShortToast(base.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        followButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        followButton.setEnabled(true);
                    }

                });
    }

    private void loadVideos() {
        subscribeAndTrack(userService.getDetailVideoList(userId), new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> base) {
                // Every outcome calls setupVideoList, so the section always gets an adapter, at
                // worst the empty view.
                if (base.yloWell()) {
                    YloUserVideoBean videoBean = AppUtils.decryptJson(base.getData(),
                            YloUserVideoBean.class);
                    List<YloUserVideoInfo> videoList = videoBean == null ? null : videoBean.getVideos();
                    // Null data or an empty list leaves videoBean as it was before.
                    if (base.getData() == null || AppUtils.isEmpty(videoList)) {
                        setupVideoList();
                    } else {
                        YloActUserDetail.this.videoBean = videoBean;
                        setupVideoList();
                    }
                } else {
                    setupVideoList();
                    AppUtils.showShortToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the empty state is drawn, or the earlier list if videoBean
                // was already set.
                setupVideoList();
            }

            @Override
            public void onComplete() {

            }

        });
    }

    private void onOfficialMessage(YloOfficialMessage message) {
        // A redraw is only possible once a video adapter exists.
        if (message.getType() == 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initGiftSelector() {
        giftSelector.setGridViewClickListener(new YloGiftSelectorLayout.GridClickListener() {
            @Override
            public int getPendingCost() {
                // Reports no pending cost to the selector.
                return 0;
            }

            @Override
            public void onGiftChosen(YloGiftResource gift) {
                // A null selection sends nothing.
                if (gift != null) {
                    sendGift(userId, gift);
                }
            }

        });
    }

    private void sendGift(long anchorId, YloGiftResource gift) {
        YloGiftParams params = new YloGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(anchorId);
        // Signature over receiver id, app marker and gift id.
        String mark = anchorId + AppConfig.getAppMarker() + gift.getGiftId();
        // The three values are joined with no separators before hashing, so the receiver id,
        // marker and gift id must appear in exactly this order.
        String sign = AppUtils.md5(mark);
        params.setSign(sign);
        subscribeAndTrack(giftService.sendGift(params),
                new DisposableObserver<YloHttpBase<YloGiftSend>>() {
                    @Override
                    public void onNext(YloHttpBase<YloGiftSend> base) {
                        // Responses arriving after the page closed or after disposal are ignored.
                        if (isDestroyed() || isFinishing() || isDisposed()) {
                        } else if (base.yloWell()) {
                            YloGiftSend data = base.getData();
                            // The gift's diamond price is deducted from the local session balance
                            // before the selector shows the new balance and closes.
                            UserSession.getInstance().deductBalance(gift.getDiamond());
                            giftSelector.updateBalance();
                            giftSelector.hide();
                            String content = gift.getLocalName();
                            // The gift's local name is queued for display on this page.
                            DialogQueue.getInstance().enqueue(YloActUserDetail.this, content);
                            String strId = String.valueOf(anchorId);
                            // Sends a chat message to the receiver with gift id, icon, anchor
                            // income and gift name.
                            MessageSender.sendPrizeMessage(strId, data.getGiftId(),
                                    gift.getIconUrl(), data.getAnchorIncome(), gift.getName());
                        } else {
                            AppUtils.showShortToast(base.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Send errors are only printed; the panel stays open and the balance is
                        // unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    private void handleFollowChange(String payload) {
        // Expects at least two parts with a numeric second part, e.g. "42#1" with userId 42 calls
        // updateFollowState(42, 1); payloads for other ids are ignored.
        String[] parts = payload.split("#");
        if (TextUtils.equals(String.valueOf(userId), parts[0])) {
            updateFollowState(userId, Integer.parseInt(parts[1]));
        }
    }

    private void refreshIfActive() {
        if (!isDestroyed() && !isFinishing()) {
            // Passes a delay of 500 to finishAfterDelay, only while the page is still active.
            finishAfterDelay(500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, with this user's id.
        BlockUserDialog.confirmBlock(this, String.valueOf(userId), () -> {
            scheduleRefresh();
        });
    }

    private void scheduleRefresh() {
        // Passes a delay of 502 to finishAfterDelay.
        finishAfterDelay(502);
    }

    @Override
    public void onDestroy() {
        // The infinitely repeating shimmer is cancelled before the activity is torn down so it
        // does not keep animating a destroyed view.
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
        super.onDestroy();
    }

}
