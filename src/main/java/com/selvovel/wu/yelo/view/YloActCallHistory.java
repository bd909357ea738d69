/*
 * Shows the user's call records as a paged, swipe-to-refresh list fetched from CallApi in pages of
 * 20. onCreate inflates the layout, and initView wires the adapter, scroll paging and refresh
 * layout before triggering the first load through onRefresh. Each response appends records to
 * callRecords, and updateAdapter rebuilds the display rows and stores in hasMore whether another
 * page may exist. Reaching the bottom requests the next page with the last record's pageId as the
 * cursor, and a refresh resets that cursor to 0.
 */
package com.selvovel.wu.yelo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloCallRecordList;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.selvovel.wu.yelo.R;

import app.adapter.CallRecordAdapter;
import app.network.api.CallApi;
import app.recharge.adapter.BindEndTipsAdapter2;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.dialog.ListDiffCallback;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ScrollPagingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class YloActCallHistory extends YloBaseActivityLight implements SwipeRefreshLayout.OnRefreshListener {
    public final CallApi callRecordService;
    /**
     * Cursor sent with each request: 0 for the first page, otherwise the pageId of the last loaded
     * record.
     */
    public long pageId = 0L;
    /**
     * True only while the last page came back full; the scroll listener consumes it so at most one
     * next-page request starts at a time.
     */
    public boolean hasMore = false;
    
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list owned by the adapter; updateAdapter refills it in place.
     */
    public final Items items = new Items();
    public final YloNoneView noneView = new YloNoneView();
    public final List<YloCallRecord> callRecords = new ArrayList<>();
    public final YloLoadingView loadingView = new YloLoadingView();
    public final YloBindEndTips bindEndTips = new YloBindEndTips();
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);

    public YloActCallHistory() {
        this.callRecordService = YloToolsRetrofit.getRetrofit().create(CallApi.class);
    }

    private void initView() {
        ImageView imgBack = (ImageView)findViewById(R.id.ro);
        imgBack.setVisibility(0);
        imgBack.setOnClickListener((v) -> {
            onTopButtonClicked(v);
        });
        final TextView textView = (TextView)findViewById(R.id.j3);
        textView.setText(getText(R.string.o9));

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.za);

        adapter = new MultiTypeAdapter(items);
        // 创建适配器后
        adapter.register(YloCallRecord.class, new CallRecordAdapter());
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        // The empty-state row's action reloads from the first page.
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::onRefresh));

        recyclerView.setLayoutManager(createLayoutManager());

        recyclerView = (RecyclerView)findViewById(R.id.za);
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                if (hasMore) {
                    // hasMore is cleared before loading so further bottom-reached events during
                    // the request do nothing, and only updateAdapter sets it again; if the request
                    // errors or yloWell is false, it stays false and paging waits for a refresh.
                    hasMore = false;
                    loadNextPage();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // swipeRefreshLayout must be assigned before onRefresh below, since onRefresh posts
        // through it right away.
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.zc);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        onRefresh();
    }

    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g5);
            initView();
    }

    @Override
    public void onRefresh() {
        startRefreshing();
        // A refresh restarts from cursor 0 and drops the loaded records; the visible rows stay
        // until the first page's response rebuilds them.
        pageId = 0L;
        callRecords.clear();
        requestCallRecords(pageId);
    }

    /**
     * Both spinner toggles post to the layout's queue, so they run on the UI thread after the
     * current work.
     */
    public void stopRefreshing() {
        swipeRefreshLayout.post(() -> {
            hideRefreshing();
        });
    }

    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onTopButtonClicked(View v) {
        finishAfterDelay(500L);
    }

    public void startRefreshing() {
        swipeRefreshLayout.post(() -> {
            showRefreshing();
        });
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }


    public void loadNextPage() {
        if (AppUtils.isEmpty(callRecords)) {
            pageId = 0L;
        } else {
            // Example: with 20 records loaded, the cursor becomes the pageId of the 20th; with
            // none loaded it falls back to 0, the same as a refresh.
            pageId = callRecords.get(callRecords.size() - 1).getPageId();
        }
        // 加载更多
        requestCallRecords(pageId);
    }

    public final void requestCallRecords(long requestId) {
        io.reactivex.observers.DisposableObserver<YloHttpBase<String>> yloJsonObserverRefreshVideoVoice = 
                new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> t) {
                        if (t.yloWell()) {
                            YloCallRecordList callRecordList = AppUtils.decryptJson(t.getData(), YloCallRecordList.class);
                            if (callRecordList != null && !AppUtils.isEmpty(callRecordList.getCallRecords())) {
                                callRecords.addAll(callRecordList.getCallRecords());
                                // A page of 20 or more records means another page may exist.
                                // Example: 20 returned gives hasMore true and a loading row at the
                                // bottom, while 7 returned gives the end tips row.
                                updateAdapter(callRecordList.getCallRecords().size() >= 20);
                            } else {
                                // Empty or undecodable data rebuilds rows with paging off, so an
                                // empty history shows the empty-state view.
                                updateAdapter(false);
                            }
                        } else {
                            // On a rejected response only the message is shown; rows and hasMore
                            // are left untouched.
                            AppUtils.showShortToast(t.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is stopped on both completion and error, so either ending
                        // clears it.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        e.printStackTrace();
                    }
                };
        subscribeAndTrack(callRecordService.getCallRecords(20, requestId), yloJsonObserverRefreshVideoVoice);
    }

    /**
     * Rows are the empty-state view alone when no records are loaded; otherwise the placeholder,
     * all records, then a loading row if hasMore or the end tips row if not.
     */
    public final void updateAdapter(boolean hasMore) {
        Items itemList2 = new Items();
        if (AppUtils.isEmpty(callRecords)) {
            itemList2.add(noneView);
        } else {
            itemList2.add(placeHolderView);
            itemList2.addAll((List)callRecords);
            if (hasMore) {
                itemList2.add(loadingView);
            } else {
                itemList2.add(bindEndTips);
            }
        }

        // The diff runs against the old contents of items before they are replaced with the new
        // rows.
        ListDiffCallback.dispatchDiff(adapter, items, itemList2);

        // 重要：更新列表数据
        items.clear();
        items.addAll((List)itemList2);

        // Stored last, so the scroll listener sees the new flag only once the rows reflect it.
        this.hasMore = hasMore;
    }
}
