/*
 * Shows the betting results as a list that can be refreshed and paged. The constructor registers a
 * view binder for each row type and loads the first page. Each request asks for 30 rows after the
 * pageId cursor, decrypts the reply and appends the rows to results. updateAdapter then rebuilds
 * the whole row list with a placeholder at the top and a footer at the bottom. hasMore is the
 * single gate between scroll-triggered loads and responses.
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
import app.dialog.ListDiffCallback;
import app.util.AppUtils;
import app.util.ScrollPagingListener;
import app.network.api.BettingApi;
import app.game.core.base.IdRes;
import app.game.core.base.LayoutRes;
import app.betting.ui.BettingWonResultAdapter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class YloViewGameHistoryAll extends YloViewGameHistoryBase implements SwipeRefreshLayout.OnRefreshListener {
    public final RecyclerView recyclerView;
    public final MultiTypeAdapter adapter;
    public final Items adapterItems = new Items();
    /**
     * hasMore is set only by updateAdapter from a response, and is cleared when the bottom is
     * reached.
     */
    public boolean hasMore = false;
    public final YloLoadingView loadingView = new YloLoadingView();
    public final YloNoneView noneView = new YloNoneView();
    public final YloBindEndTips endTipsView = new YloBindEndTips();
    /**
     * The placeholder leads the list whenever there are results.
     */
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    public final BettingApi historyService = YloToolsRetrofit.getRetrofit().create(BettingApi.class);
    /**
     * The cursor is 0 for the first page; after that it is the pageId of the last result received.
     */
    public long pageId = 0;
    public final List<YloBettingWonResult> results = new ArrayList<>();

    public YloViewGameHistoryAll(Context context) {
        this(context, null);
    }

    public YloViewGameHistoryAll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameHistoryAll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.viewGameHistoryAll, this);

        adapter = new MultiTypeAdapter(adapterItems);
        adapter.register(YloBettingWonResult.class, new BettingWonResultAdapter());
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::onRefresh));
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());

        recyclerView = findViewById(IdRes.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The rows on screen are not cleared here; the next updateAdapter replaces them. The empty
        // view's retry also calls this method.
        pageId = 0;
        results.clear();
        requestHistory(pageId);
    }

    public final void loadNextPage() {
        // For example, if the last row has pageId 1234, the next request asks from 1234; with no
        // results it falls back to 0.
        pageId = AppUtils.isEmpty(results) ? 0 : results.get(results.size() - 1).getPageId();
        requestHistory(pageId);
    }

    /**
     * The 30 sent here must match the full-page test below, or paging would stop early or never
     * stop.
     */
    public final void requestHistory(long pageId2) {
        subscribe(
                historyService.loadBettingResult(0, pageId2, 30),
                new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> result) {
                        // Replies that arrive after dispose() are dropped, so the list is not
                        // touched after release.
                        if (released) return;
                        if (result.yloWell()) {
                            YloBettingWonResultBase data = AppUtils.decryptJson(
                                    result.getData(),
                                    YloBettingWonResultBase.class
                            );
                            // An empty page, or data that fails to decrypt, keeps the rows already
                            // shown and ends paging.
                            if (data == null || AppUtils.isEmpty(data.getResults())) {
                                updateAdapter(false);
                            } else {
                                results.addAll(data.getResults());
                                // A full page means more may follow
                                updateAdapter(data.getResults().size() >= 30);
                            }
                        } else {
                            // A failure reported by the server also ends paging, and its message
                            // is shown in a toast.
                            updateAdapter(false);
                            AppUtils.showShortToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This is reached only after the retries in the base class fail, and it
                        // ends paging without a toast.
                        if (released) return;
                        updateAdapter(false);
                    }
                }
        );
    }

    /**
     * With no results, the list is just the empty view. Otherwise it is the placeholder, then
     * every result, then a loading footer if more may follow or an end footer if not; 30 results
     * with more expected give 32 rows. The diff is given the old list before adapterItems is
     * replaced.
     */
    public final void updateAdapter(boolean hasMore) {
        this.hasMore = hasMore;

        Items temp = new Items();
        Object footerView;
        if (AppUtils.isEmpty(results)) {
            footerView = noneView;
        } else {
            temp.add(placeHolderView);
            temp.addAll(results);
            footerView = hasMore ? loadingView : endTipsView;
        }
        temp.add(footerView);

        ListDiffCallback.dispatchDiff(adapter, adapterItems, temp);
        adapterItems.clear();
        adapterItems.addAll(temp);
        recyclerView.stopScroll();
    }
}
