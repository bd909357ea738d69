/*
 * Shows the user's diamond transaction history as a paged, pull-to-refresh list. loadHistory
 * fetches pages of 20 entries into histories, sets hasMore from the page size and calls
 * rebuildList. rebuildList wraps the entries in a header placeholder and a loading or end footer,
 * then diffs the result into the adapter's items. Scrolling to the bottom requests the page after
 * the last entry's page id, while refresh and the empty view restart from page 0. The refresh
 * spinner is shown at start and hidden when each request ends or fails.
 */
package com.selvovel.wu.yelo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloDiamondHistory;
import com.fu.ylo.common.bean.YloDiamondHistoryResult;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.selvovel.wu.yelo.R;

import app.recharge.adapter.BindEndTipsAdapter;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.adapter.DiamondHistoryAdapter;
import app.network.api.UserApi;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ScrollPagingListener;
import app.dialog.ListDiffCallback;
import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class YloActDiamondHistory extends YloBaseActivityLight implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Cursor sent with the next request: 0 for the first page, otherwise the page id of the last
     * loaded entry.
     */
    public long pageId = 0L;
    /**
     * Gates bottom-of-list loading and picks the footer. It is cleared before each paging request
     * so that repeated scroll callbacks cannot start a second request, then set again from the
     * response.
     */
    public boolean hasMore = true;
    /**
     * The adapter's backing list. rebuildList only ever updates it in place after diffing; it is
     * never replaced.
     */
    public final Items items = new Items();
    public final YloNoneView noneView = new YloNoneView();
    public final YloLoadingView loadingView = new YloLoadingView();
    public final YloBindEndTips bindEndTips = new YloBindEndTips();
    /**
     * All entries loaded since the last refresh, in the order the server returned them.
     */
    public final List<YloDiamondHistory> histories = new ArrayList<>();
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    public final UserApi apiService = YloToolsRetrofit.getRetrofit().create(UserApi.class);

    public static void start() {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActDiamondHistory.class);
        YloBaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Requests up to 20 entries starting at page. Example: 20 entries returned keeps hasMore true
     * with a loading footer, while 13 entries sets it false and shows the end tips. A failed
     * response leaves histories and the list unchanged. If paging had cleared hasMore, it stays
     * false, so only a refresh loads more.
     */
    public final void loadHistory(long page) {
        subscribeAndTrack(apiService.getUserFlow(page, 20), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> response) {
                if (response.yloWell()) {
                    YloDiamondHistoryResult result = AppUtils.decryptJson(response.getData(), YloDiamondHistoryResult.class);
                    if (result == null || AppUtils.isEmpty(result.getFlows())) {
                        hasMore = false;
                    } else {
                        // A full page means more entries may follow
                        hasMore = result.getFlows().size() >= 20;
                        histories.addAll(result.getFlows());
                    }
                    rebuildList();
                    return;
                }
                if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(YloActDiamondHistory.this);
                }
                else AppUtils.showShortToast(response.getMsg());
            }

            // Both terminal callbacks hide the spinner, so it stops whether the request succeeds
            // or fails.
            @Override
            public void onError(Throwable error) {
                hideRefreshLater();
            }

            @Override
            public void onComplete() {
                hideRefreshLater();
            }
        });
    }

    /**
     * Example: three entries with hasMore false become the placeholder, the three entries, then
     * the end tips, and no entries becomes the empty view alone. The diff compares the old items
     * with the new list before items is overwritten, so it must run first.
     */
    public final void rebuildList() {
        Items nextItems = new Items();
        if (AppUtils.isEmpty(histories)) {
            nextItems.add(noneView);
        } else {
            nextItems.add(placeHolderView);
            nextItems.addAll(histories);
            nextItems.add(hasMore ? loadingView : bindEndTips);
        }
        ListDiffCallback.dispatchDiff(adapter, items, nextItems);
        items.clear();
        items.addAll(nextItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g9);

        View backButton = findViewById(R.id.ro);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);

        ((TextView) findViewById(R.id.j3)).setText(R.string.ku);

        refreshLayout = findViewById(R.id.zc);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        // The adapter keeps this items instance, which is why rebuildList mutates it rather than
        // assigning a new list.
        adapter = new MultiTypeAdapter(items);
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        adapter.register(YloDiamondHistory.class, new DiamondHistoryAdapter());
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter());
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        // The empty view receives onRefresh so it can restart loading from the first page.
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::onRefresh));

        RecyclerView recyclerView = findViewById(R.id.a02);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                // Ignores the event when the last page was short or when a request is already
                // running.
                if (hasMore) {
                    hasMore = false;
                    // The next page starts after the last loaded entry
                    pageId = AppUtils.isEmpty(histories) ? 0L : histories.get(histories.size() - 1).getPageId();
                    loadHistory(pageId);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Posting delays the call until after onCreate's layout pass, the usual way to make
        // SwipeRefreshLayout show its spinner at start.
        refreshLayout.post(this::showRefreshing);
        loadHistory(pageId);
    }

    @Override
    public void onRefresh() {
        // Clears loaded entries and restarts from page 0. The old rows stay on screen until the
        // response rebuilds the list, and hasMore is set again by that response.
        pageId = 0L;
        histories.clear();
        loadHistory(pageId);
    }

    /**
     * Posted to the layout's queue so the spinner change runs on the main thread after the current
     * callback.
     */
    public final void hideRefreshLater() {
        refreshLayout.post(this::hideRefreshing);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * A grid with one span in which every item takes that span, so it lays out as a single
     * vertical column.
     */
    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }
}
