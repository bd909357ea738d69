/*
 * Shows the user's own betting results as a paged list that loads more when scrolled to the
 * bottom. The constructor registers a binder for each item type, wires the bottom-scroll listener
 * and starts the first load through onRefresh. requestPage fetches up to 30 results, appends them
 * to results, and rebuildList turns results into the adapter's rows. hasMore is shared between the
 * scroll listener and rebuildList, so only one next-page request is started per full page.
 * loadNextPage uses the pageId of the last loaded result as the cursor for the next request.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fu.ylo.common.bean.YloBettingWonResult;
import com.fu.ylo.common.bean.YloBettingWonResultBase;
import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.recharge.adapter.BindEndTipsAdapter2;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.network.api.BettingApi;
import app.util.AppUtils;
import app.util.ScrollPagingListener;
import app.dialog.ListDiffCallback;
import app.game.lib.base.Layouts;
import app.game.lib.base.ViewIds;
import app.betting.ui.BettingSelfResultAdapter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 用户游戏结果
 */
public class YloViewGameHistoryMine extends YloViewGameHistoryBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows shown by the adapter; the same instance is refilled by rebuildList and never replaced,
     * because the adapter was built around it.
     */
    public final Items items = new Items();
    /**
     * True only after a page came back with 30 or more results; the scroll listener consumes it.
     */
    public boolean hasMore = false;
    public final YloLoadingView loadingView = new YloLoadingView();
    public final YloNoneView noneView = new YloNoneView();
    public final YloBindEndTips endTips = new YloBindEndTips();
    /**
     * Put at the top of any non-empty list.
     */
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    public final RecyclerView recyclerView;
    public final MultiTypeAdapter adapter;
    public final BettingApi api = YloToolsRetrofit.getRetrofit().create(BettingApi.class);
    /**
     * Cursor for the request: 0 for the first page, otherwise the pageId of the last result
     * loaded.
     */
    public long pageId = 0;
    /**
     * Results from all pages loaded so far, in arrival order; only onRefresh clears them.
     */
    public final List<YloBettingWonResult> results = new ArrayList<>();

    public YloViewGameHistoryMine(Context context) {
        this(context, null);
    }

    public YloViewGameHistoryMine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameHistoryMine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(Layouts.view_game_history_mine, this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(YloBettingWonResult.class, new BettingSelfResultAdapter());
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        // The empty-state row's action reloads from the first page.
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::onRefresh));
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        recyclerView = findViewById(ViewIds.history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                // Paging is re-armed only when rebuildList is next called with true, so fast
                // repeated bottom events start one request.
                if (hasMore) {
                    //先置为false，避免重复加载下一页
                    hasMore = false;
                    loadNextPage();
                }
            }
        });
        // Starts the first load as soon as the view is built.
        onRefresh();
    }

    /**
     * Asks for 30 results per page; the same 30 is the threshold checked when a page arrives.
     */
    public final void requestPage(long pageId) {
        subscribe(api.loadBettingResult(1, pageId, 30), new DisposableObserver<YloHttpBase<String>>() {

            @Override
            public void onNext(YloHttpBase<String> httpBase) {
                // Once the base-class released flag is set, the response is dropped and the list
                // is left untouched.
                if (released) {
                    return;
                }
                if (httpBase.yloWell()) {
                    // The payload in the response data is decrypted and parsed into a result page.
                    final YloBettingWonResultBase resultBase = AppUtils.decryptJson(httpBase.getData(), YloBettingWonResultBase.class);
                    // An empty or unparseable page keeps the rows already loaded and shows the end
                    // footer; e.g. if page two is empty, the page-one results stay with the end
                    // tips below.
                    if (resultBase == null || AppUtils.isEmpty(resultBase.getResults())) {
                        rebuildList(false);
                    } else {
                        results.addAll(resultBase.getResults());
                        // For example, 30 new results show the loading footer and allow another
                        // page, while 12 show the end tips; a last page of exactly 30 leads to one
                        // more request that comes back empty.
                        rebuildList(resultBase.getResults().size() >= 30);
                    }
                } else {
                    // A server-side failure ends paging and shows the server's message.
                    rebuildList(false);
                    AppUtils.showShortToast(httpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (released) {
                    return;
                }
                // A failed request also ends paging, keeping any results already shown.
                rebuildList(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds rows as either the empty-state row alone, or placeholder, all results, then the
     * loading footer or the end tips depending on hasMore.
     */
    public final void rebuildList(boolean hasMore) {
        this.hasMore = hasMore;
        final Items itemList = new Items();
        if (AppUtils.isEmpty(results)) {
            itemList.add(noneView);
        } else {
            itemList.add(placeHolderView);
            itemList.addAll(results);
            itemList.add(hasMore ? loadingView : endTips);
        }
        // The change set is sent to the adapter while items still holds the old rows, before they
        // are swapped for the new ones.
        ListDiffCallback.dispatchDiff(adapter, items, itemList);
        items.clear();
        items.addAll(itemList);
        // Halts any fling in progress after the rows change.
        recyclerView.stopScroll();
    }

    public final void loadNextPage() {
        // For example, if the last loaded result has pageId 812, the next request passes 812; with
        // no results it starts again from 0.
        pageId = AppUtils.isEmpty(results) ? 0 : results.get(results.size() - 1).getPageId();
        requestPage(pageId);
    }

    @Override
    public void onRefresh() {
        // Resets cursor and results so the next response rebuilds the list from scratch.
        pageId = 0;
        results.clear();
        requestPage(pageId);
    }
}
