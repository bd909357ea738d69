/*
 * Shows a paged list of call records fetched from CallApi 20 at a time, using the page id of the
 * last loaded record as the cursor for the next request. loadData and the empty view's retry both
 * go through requestRefresh, which clears the records and asks for page 0, while onLoadMore asks
 * for the page after the last record. A successful response's data goes through
 * AppUtils.decryptJson, is appended to records and is handed to refreshList, which rebuilds the
 * adapter items and diffs them against the current ones.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloCallRecordList;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.adapter.CallRecordAdapter;
import app.dialog.ListDiffCallback;
import app.dialog.fragment.BaseListFragment;
import app.recharge.adapter.BindEndTipsAdapter;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.util.AppUtils;
import app.network.api.CallApi;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class CallRecordFragment extends BaseListFragment {

    public final YloNoneView noneView = new YloNoneView();
    public final YloLoadingView loadingView = new YloLoadingView();
    public final YloBindEndTips bindEndTips = new YloBindEndTips();
    public final List<YloCallRecord> records = new ArrayList<>();
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    public final CallApi service;
    public long lastPageId = 0;

    public CallRecordFragment() {
        service = YloToolsRetrofit.getRetrofit().create(CallApi.class);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestRefresh();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter());
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        adapter.register(YloCallRecord.class, new CallRecordAdapter());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::requestRefresh));
    }

    @Override
    public void onLoadMore() {
        // Cursor for the next page: 0 when nothing is loaded yet, otherwise the page id carried by
        // the last record.
        long pageId = AppUtils.isEmpty(records) ? 0 : records.get(records.size() - 1).getPageId();
        lastPageId = pageId;
        loadRecords(pageId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void requestRefresh() {
        lastPageId = 0;
        // Records are emptied at once, but the adapter keeps showing the old items until
        // refreshList runs on the next successful response.
        records.clear();
        loadRecords(lastPageId);
    }

    public final void loadRecords(long pageId) {
        subscribe(service.getCallRecords(20, pageId), new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> stringYloHttpBase) {
                // When the result is not well, only the server message is shown, and records and
                // items are not rebuilt.
                if (stringYloHttpBase.yloWell()) {
                    YloCallRecordList list = AppUtils.decryptJson(stringYloHttpBase.getData(), YloCallRecordList.class);
                    if (list != null && !AppUtils.isEmpty(list.getCallRecords())) {
                        records.addAll(list.getCallRecords());
                        // A full page of 20 means more may exist; for example, 20 records give
                        // hasMore true, and a later page of 7 gives false, ending the list.
                        refreshList(list.getCallRecords().size() >= 20);
                    } else {
                        refreshList(false);
                    }
                } else {
                    AppUtils.showShortToast(stringYloHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * With no records the list is only the none view. Otherwise it is the placeholder, every
     * record, then a loading row if hasMore or the end tips if not. For example, 27 records with
     * hasMore false give 29 items.
     */
    public final void refreshList(boolean hasMore) {
        Items newItems = new Items();
        Object tailView;
        if (AppUtils.isEmpty(records)) {
            tailView = noneView;
        } else {
            newItems.add(placeHolderView);
            newItems.addAll(records);
            tailView = hasMore ? loadingView : bindEndTips;
        }
        newItems.add(tailView);
        // The diff is computed against the old items before they are replaced, so the adapter
        // receives matching change notifications.
        ListDiffCallback.dispatchDiff(adapter, items, newItems);
        items.clear();
        items.addAll(newItems);
        loadMorePending = hasMore;
    }


}
