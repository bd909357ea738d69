/*
 * Plays a repeating match animation: the user's own avatar on the left and a cycling list of other
 * users' avatars on the right swing toward each other, while a GIF flashes in the middle. start
 * stores the shared AnchorCondition, takes the avatar list from the UserSession cache and
 * refreshes it from the ranking API in the background. It then shows the first right-hand avatar
 * and the user's own, and schedules the first shake. Each shake schedules the next one 3 s after
 * it ends, or 3 s later if the condition is inactive. release clears the condition, which ends the
 * loop, and disposes any pending requests.
 */
package com.selvovel.wu.yelo.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;
import app.util.UserSession;
import app.network.api.SocialApi;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class YloViewMatchAvatarAni extends ConstraintLayout {

    public final ImageView centerImage;

    public final ImageView leftAvatar;

    public final ImageView rightAvatar;

    /**
     * The avatars first move 20dp toward each other, then overshoot 8dp apart past their rest
     * position, then settle back at 0.
     */
    public final int offsetPx;

    public final int smallOffsetPx;

    public YloViewMatchAnchorCount.AnchorCondition condition;

    /**
     * Taken modulo the list size when an avatar is picked, so the index wraps around and stays
     * valid even after the list is replaced by a shorter one.
     */
    public int avatarIndex = 0;

    /**
     * Replaced on the main thread when the ranking response arrives. While it is null or empty,
     * the right avatar is never changed.
     */
    public List<YloUserShow> userShows;

    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public YloViewMatchAvatarAni(Context context) {
        this(context, null);
    }

    public YloViewMatchAvatarAni(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMatchAvatarAni(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.jr, this);

        centerImage = findViewById(R.id.oz);
        leftAvatar = findViewById(R.id.a8v);
        rightAvatar = findViewById(R.id.f_);

        offsetPx = AppUtils.dpToPx(20, context);
        smallOffsetPx = AppUtils.dpToPx(8, context);
    }

    public void showSelfAvatar(String avatar) {
        if (null == leftAvatar) {
            return;
        }
        YloToolsImageResLoad.loadFallbackImage(getContext(), leftAvatar, avatar);
    }

    private void triggerShake() {
        playShakeAnimation();
    }

    public final void scheduleRotation() {
        postDelayed(this::triggerShake, 3000);
    }

    /**
     * Runs 1200 ms after the GIF appears, which matches the swing duration. It does nothing once
     * release has cleared the condition.
     */
    private void hideCenterImage() {
        if (null == condition) {
            return;
        }

        centerImage.setVisibility(View.INVISIBLE);
    }

    private void showNextAvatar() {
        if (!AppUtils.isEmpty(userShows)) {
            // Called 750 ms into the 1200 ms swing, so the right avatar changes while it is still
            // moving.
            YloToolsImageResLoad.loadFallbackImage(getContext(), rightAvatar, userShows.get(avatarIndex % userShows.size()).getAvatar());
            ++avatarIndex;
        }
    }

    public final void playShakeAnimation() {
        if (null == condition) {
            return;
        }

        if (!condition.isActive()) {
            scheduleRotation();
            return;
        }

        ObjectAnimator rightObjectAnimator = ObjectAnimator.ofFloat(rightAvatar, "translationX", 0, -offsetPx, smallOffsetPx, 0);
        rightObjectAnimator.setDuration(1200);

        ObjectAnimator leftObjectAnimator = ObjectAnimator.ofFloat(leftAvatar, "translationX", 0, offsetPx, -smallOffsetPx, 0);
        leftObjectAnimator.setDuration(1200);
        // Only the left animator schedules the next shake. Both animators have the same duration,
        // so the end of this one marks the end of the whole shake.
        leftObjectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleRotation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        centerImage.setVisibility(View.VISIBLE);

        YloToolsImageResLoad.loadGifResourceNoAnimate(getContext(), R.mipmap.fq, centerImage);
        centerImage.postDelayed(this::hideCenterImage, 1200);

        postDelayed(this::showNextAvatar, 750);

        rightObjectAnimator.start();
        leftObjectAnimator.start();
    }

    /**
     * The cached list is used right away, so start can show an avatar before the request returns.
     * A successful response has its data decrypted into a YloUserShowResult; when that result is
     * non-empty, it updates the session cache and replaces the list used by later shakes. Errors
     * are ignored, which keeps whatever list was already there.
     */
    public final void loadUserShows() {
        UserSession session = UserSession.getInstance();
        YloUserShowResult showResult = session.getUserShowResult();
        if (null != showResult && !AppUtils.isEmpty(showResult.getUserShows())) {
            userShows = showResult.getUserShows();
        }

        SocialApi api = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        subscribe(api.getRanking(0, 15), new DisposableObserver<YloHttpBase<String>>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(YloHttpBase<String> result) {
                YloUserShowResult ranking = AppUtils.decryptJson(result.getData(), YloUserShowResult.class);
                if (null != ranking && !AppUtils.isEmpty(ranking.getUserShows())) {
                    UserSession.getInstance().setUserShowResult(ranking);
                    userShows = ranking.getUserShows();
                }
            }

        });
    }

    public void start(YloViewMatchAnchorCount.AnchorCondition animConfig) {
        condition = animConfig;

        loadUserShows();

        // Uses only the cached list, since the request has not returned yet; a list that arrives
        // later is picked up by showNextAvatar.
        if (!AppUtils.isEmpty(userShows)) {
            YloToolsImageResLoad.loadFallbackImage(getContext(), rightAvatar, userShows.get(avatarIndex % userShows.size()).getAvatar());
            ++avatarIndex;
        }

        showSelfAvatar(UserSession.getInstance().getUserInfo().getAvatar());

        scheduleRotation();
    }

    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // The request runs on the io scheduler and delivers on the main thread. On error it
        // resubscribes up to 2 more times before onError is called. The observer is tracked so
        // that release can dispose of it.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        subscriptions.add((Disposable) observer);
    }

    /**
     * Clearing the condition makes the next scheduled shake return without rescheduling. clear()
     * disposes in-flight requests but leaves the container usable for a later start.
     */
    public void release() {
        condition = null;
        leftAvatar.clearAnimation();
        rightAvatar.clearAnimation();
        subscriptions.clear();
    }

}
