/*
 * Shows a two-column grid of user cards for a chosen region, loaded 20 per page through SocialApi
 * and RxJava. reloadData resets to page 1 and clears the user list. loadPage decodes each response
 * with AppUtils.decryptJson, filters it through BlockUserDialog.filterBlocked and appends the
 * result. updateList then rebuilds the adapter items as a header placeholder, the users and a
 * footer, diffing them against the current items. Reaching the bottom loads the next page only
 * while hasMore is set, and the flag is cleared first so one scroll cannot start two requests.
 * Event-bus messages remove blocked users, open recharge and update a countdown label.
 */
package app.dialog3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.BlockUserDialog;
import app.dialog.ListDiffCallback;
import app.dialog.VipListDialog;
import app.dialog.fragment.LazyFragment;
import app.network.api.SocialApi;
import app.recharge.adapter.BindEndTipsAdapter;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.recharge.adapter.UserShowAdapter;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.RechargeFlow;
import app.util.RechargeTimer;
import app.util.ScrollPagingListener;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloChooseRegion;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.talk.view.YloViewDragSmall;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.md.ylo.box.view.YloActBox;
import com.selvovel.wu.yelo.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserShowListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Retrofit service created once per fragment instance.
     */
    public final SocialApi userShowApi = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
    /**
     * The list the adapter renders. updateList refills this same instance, so the adapter keeps
     * its reference.
     */
    public final Items items = new Items();
    /**
     * 1-based page index; reset to 1 on reload and raised before each next-page request.
     */
    public int page = 1;
    /**
     * True when the last page came back full (20 users). It also acts as the lock that stops
     * onReachBottom from starting a second load.
     */
    public boolean hasMore = false;
    public TextView regionText = null;
    public final YloNoneView noneView = new YloNoneView();
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    public final YloLoadingView loadingView = new YloLoadingView();
    public RecyclerView recyclerView = null;
    public MultiTypeAdapter adapter = null;
    public final YloBindEndTips endTipsView = new YloBindEndTips();
    public SwipeRefreshLayout refreshLayout = null;
    public ImageView pointerImage;
    public View tipView;
    /**
     * Non-null only from animatePointer until stopPointerAnimation cancels and clears it.
     */
    public AnimatorSet pointerAnimator;
    /**
     * Users accumulated across every page since the last reset; items is derived from this list.
     */
    public final List<YloUserShow> userShows = new ArrayList<>();
    /**
     * Starts from the session's country region and changes only through the region picker.
     */
    public YloChooseRegion region = RegionPickerPopup.regionFromCode(UserSession.getInstance().getCountryInfo().getRegion());

    private void onRegionClick(View v) {
        showRegionPicker(v);
    }

    /**
     * Retry from the empty view does a full reload from page 1.
     */
    private void onNoneRetry() {
        reloadData();
    }

    /**
     * The payload is taken as a uid and its toString is matched against each user; a null payload
     * is ignored.
     */
    private void onBlackListChanged(Object data) {
        Object uidObj;
        if ((uidObj = data) == null) {
            return;
        }
        removeUserByUid(uidObj.toString());
    }

    /**
     * The payload is ignored; RechargeFlow gets the current balance from UserSession.
     */
    private void showBalanceDialog(Object data) {
        RechargeFlow.startRechargeIfActive(getActivity(), null,
                R.string.p6, UserSession.getInstance().getUserInfo().getBalance());
    }

    /**
     * Timer events can arrive while detached, and the check drops them then.
     */
    private void setTextIfAdded(TextView textView, String text) {
        if (!isAdded()) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Runs via post, so tipView has been measured. Example, left to right: a 300 px tip and 60 dp
     * = 180 px at density 3 make the pointer sweep from x 50 to 120 while alpha goes 0.2, 1, 0
     * over 2 s.
     */
    private void animatePointer() {
        if (!isAdded()) {
            return;
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pointerImage, "alpha", 0.2f, 1.0f, 0.0f);
        ObjectAnimator translationAnim;
        // The pointer moves in the opposite direction for right-to-left Arabic layouts.
        if (!TextUtils.equals(AppUtils.getSystemLanguage(), "ar")) {
            translationAnim = ObjectAnimator.ofFloat(pointerImage, "translationX", 50.0f,
                    tipView.getMeasuredWidth() - AppUtils.dpToPx(60, getContext()));
        } else {
            // Mirrored range, from 70 dp minus the tip width (negative for a wide tip) to -20 dp.
            translationAnim = ObjectAnimator.ofFloat(pointerImage, "translationX",
                    AppUtils.dpToPx(70, getContext()) - tipView.getMeasuredWidth(),
                    -AppUtils.dpToPx(20, getContext()));
        }
        // A repeat count of -1 is INFINITE. Both animators share the 2 s duration, so movement and
        // fade stay in step.
        translationAnim.setRepeatCount(-1);
        translationAnim.setRepeatMode(-1);
        alphaAnim.setRepeatCount(-1);
        alphaAnim.setRepeatMode(-1);
        translationAnim.setDuration(2000L);
        alphaAnim.setDuration(2000L);
        pointerAnimator = new AnimatorSet();
        pointerAnimator.playTogether(translationAnim, alphaAnim);
        pointerAnimator.start();
    }

    public static UserShowListFragment newInstance() {
        return new UserShowListFragment();
    }

    /**
     * Clears only the data list; items keeps showing the old rows until the next updateList.
     */
    public final void resetPaging() {
        page = 1;
        userShows.clear();
    }

    /**
     * A selection replaces region, updates the label and reloads from page 1; dismissing the popup
     * opens the VIP dialog.
     */
    public final void showRegionPicker(View anchor) {
        RegionPickerPopup.showDropDown(getContext(), anchor, region, new RegionPickerPopup.RegionPickerListener() {
            @Override
            public void onRegionSelected(YloChooseRegion region) {
                UserShowListFragment.this.region = region;
                regionText.setText(UserShowListFragment.this.region.getLanguage());
                reloadData();
            }

            @Override
            public void onDismiss() {
                VipListDialog.show(UserShowListFragment.this.getActivity(), R.string.qn);
            }
        });
    }

    /**
     * Cancels any running set first so two never overlap. The new one is posted so it runs after
     * layout, when tipView's width is known.
     */
    @SuppressLint("WrongConstant")
    public final synchronized void startPointerAnimation() {
        if (pointerAnimator != null && pointerAnimator.isRunning()) {
            pointerAnimator.cancel();
        }
        if (pointerImage == null || tipView == null || !isAdded()) {
            return;
        }
        pointerImage.setVisibility(0);
        pointerImage.post(() -> animatePointer());
    }

    /**
     * Hides the pointer as INVISIBLE (4) only if an animation was running; a set that has already
     * ended is left alone.
     */
    public final synchronized void stopPointerAnimation() {
        if (pointerAnimator != null && pointerAnimator.isRunning()) {
            pointerAnimator.cancel();
            pointerAnimator = null;
            pointerImage.setVisibility(4);
        }
    }

    /**
     * Removes the first user whose uid string matches, then rebuilds the list with the current
     * hasMore; an unknown uid or an empty list changes nothing.
     */
    public final void removeUserByUid(String uid) {
        if (AppUtils.isEmpty(userShows)) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < userShows.size(); i++) {
            if (TextUtils.equals(uid, userShows.get(i).getUid().toString())) {
                int index = i;
                pos = index;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        userShows.remove(pos);
        updateList(hasMore);
    }

    /**
     * Two columns laid out vertically (orientation 1). User cards take one span; the header,
     * loading, end and empty rows take both.
     */
    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position) instanceof YloUserShow ? 1 : 2;
            }
        });
        return layoutManager;
    }

    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Example: three users with hasMore true give [placeholder, u1, u2, u3, loading]; no users
     * give just [none], whatever hasMore is.
     */
    public final void updateList(boolean hasMore) {
        // Header placeholder and user items, then a footer: loading, end tips, or the empty view alone.
        Items itemList = new Items();
        Object endItem;
        if (AppUtils.isEmpty(userShows)) {
            endItem = noneView;
        } else {
            itemList.add(placeHolderView);
            itemList.addAll(userShows);
            endItem = hasMore ? loadingView : endTipsView;
        }
        itemList.add(endItem);
        // The diff is computed against the old items before they are replaced, so the adapter is
        // told only what changed.
        ListDiffCallback.dispatchDiff(adapter, items, itemList);
        items.clear();
        items.addAll(itemList);
        // Stored last; onReachBottom reads it to decide whether another page may load.
        this.hasMore = hasMore;
    }

    /**
     * Callers clear hasMore first. page advances even if this request later fails.
     */
    public final void loadNextPage() {
        page++;
        loadPage(page);
    }

    /**
     * Shows the spinner, resets to page 1 and requests it; old rows stay visible until the
     * response arrives.
     */
    public final void reloadData() {
        startRefreshing();
        resetPaging();
        loadPage(page);
    }

    public final void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * hasMore stays false, so scrolling does not retry until the next reload.
     */
    public final void onLoadFailed() {
        hasMore = false;
        AppUtils.showShortToast(R.string.oe);
    }

    /**
     * Requests 20 users of the current region for the given page through the base class's
     * subscribe.
     */
    public final void loadPage(int page) {
        subscribe(userShowApi.getUserAnchors(region.getRegion(), page, 20), new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> result) {
                // A non-success result only shows the server message; the list and hasMore are
                // left as they were.
                if (result.yloWell()) {
                    YloUserShowResult showResult = AppUtils.decryptJson(result.getData(), YloUserShowResult.class);
                    // A null result or empty page ends paging but keeps the users already loaded.
                    if (showResult == null || AppUtils.isEmpty(showResult.getUserShows())) {
                        updateList(false);
                        return;
                    }
                    userShows.addAll(BlockUserDialog.filterBlocked(showResult.getUserShows()));
                    // hasMore is judged on the unfiltered page size, so a full page of 20 means
                    // more even if blocked users were removed.
                    updateList(showResult.getUserShows().size() >= 20);
                } else {
                    AppUtils.showShortToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                stopRefreshing();
                onLoadFailed();
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView(View view) {
        pointerImage = view.findViewById(R.id.rp);
        tipView = view.findViewById(R.id.um);
        tipView.setOnClickListener((v) -> {
            YloActBox.launch();
        });
        regionText = view.findViewById(R.id.a7j);
        regionText.setText(region.getLanguage());
        refreshLayout = view.findViewById(R.id.zc);
        view.findViewById(R.id.ht).setOnClickListener((view2) -> onRegionClick(view2));
        YloToolsImageResLoad.loadGifResource(getContext(), R.mipmap.de, (ImageView) view.findViewById(R.id.ty));
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.za);
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                // Clearing hasMore before loading ignores further bottom callbacks until
                // updateList sets it again.
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateUpdate(int newState) {
                // State 1 is dragging and 0 is idle: the tip hides when a drag starts and returns
                // when scrolling stops. Settling (2) leaves it as it is.
                if (newState != 0) {
                    if (newState == 1) {
                        hideTip();
                    }
                } else {
                    showTip();
                }
            }
        });
        // Every item class placed in items needs a binder registered here for the adapter to
        // display it.
        adapter = new MultiTypeAdapter(items);
        adapter.register(YloUserShow.class, new UserShowAdapter());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        adapter.register(YloNoneView.class, new NoneViewAdapter(UserShowListFragment.this::onNoneRetry));
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        LiveEventBus.get("ylo_black_list_success").observe(this, data -> onBlackListChanged(data));
        LiveEventBus.get("ylo_quick_recharge_hot").observe(this, data -> showBalanceDialog(data));
        ((YloViewDragSmall) view.findViewById(R.id.z9)).setKey("ylo_quick_recharge_hot");
        TextView timerText = view.findViewById(R.id.z8);
        // The countdown label follows timer events only when a stored time exists; otherwise it
        // shows fixed text.
        if (RechargeTimer.getInstance().hasStoredTime()) {
            LiveEventBus.get("ylo_home_recharge_time", String.class).observe(this, text -> setTextIfAdded(timerText, text));
        } else {
            timerText.setText(R.string.p3);
        }
        // The first load happens here, which is why loadData is empty.
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pointer animates only while the fragment is resumed.
        stopPointerAnimation();
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPointerAnimation();
    }

    /**
     * Saves nothing, so a recreated fragment starts again at page 1 with the session's region.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public final void hideTip() {
        // Acts only when the tip is visible (0). INVISIBLE (4) keeps its layout space while the
        // hide animation plays.
        if (tipView != null && tipView.getVisibility() == 0) {
            tipView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ax));
            tipView.setVisibility(4);
        }
    }

    public final void showTip() {
        // Clears any hide animation before the show animation starts.
        if (tipView != null && tipView.getVisibility() != 0) {
            tipView.clearAnimation();
            tipView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.aw));
            tipView.setVisibility(0);
        }
    }
}
