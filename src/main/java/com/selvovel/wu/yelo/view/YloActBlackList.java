/*
 * Shows the user's blacklist in a swipe-to-refresh list and lets each entry be acted on through
 * ReportViewModel. onCreate wires the adapter, registers observers on three LiveData streams of
 * the view model, then calls loadReports. The report stream appends fetched entries to blackList,
 * and the page stream removes the entry whose uid it carries. Both paths end in rebuildItems,
 * which turns blackList into display rows and diffs them into the shared items list that the
 * MultiTypeAdapter reads. Pull-to-refresh and the empty-state row both go through onRefresh, which
 * clears blackList before reloading.
 */
package com.selvovel.wu.yelo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.bean.YloReportList;
import com.fu.ylo.common.bean.YloReportListResult;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.selvovel.wu.yelo.R;

import app.recharge.adapter.BindEndTipsAdapter2;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.adapter.ReportListAdapter;
import app.dialog.ListDiffCallback;
import app.dialog3.ReportViewModel;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ClickViewsKt;
import app.util.RealmStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class YloActBlackList extends YloBaseActivityLight implements SwipeRefreshLayout.OnRefreshListener {

    public static final Companion Companion = new Companion(null);

    public ReportViewModel yloViewModelBlackList;
    public MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list handed to the adapter at construction; rebuildItems replaces its contents in
     * place, so it must stay the same instance.
     */
    public final Items items = new Items();
    public final YloNoneView noneView = new YloNoneView();
    public final YloBindEndTips bindEndTips = new YloBindEndTips();
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    /**
     * Entries currently shown, accumulated from the report stream and pruned by the page stream;
     * rebuildItems derives every row from it.
     */
    public final List<YloReportList> blackList = new ArrayList();

    public final void setRefreshingState(boolean show) {
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)findViewById(R.id.zc);
        // The change is posted to the layout's queue instead of applied at once, so it runs on the
        // UI thread after the current work; onCreate relies on this to show the spinner before the
        // first load finishes.
        swipeLayout.post(() -> setLayoutRefreshing(swipeLayout, show));
    }

    public static final void setLayoutRefreshing(SwipeRefreshLayout swipeLayout, boolean show) {
        swipeLayout.setRefreshing(show);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fv);
        ReportViewModel yloGetViewModel = (ReportViewModel)getViewModel(ReportViewModel.class);
        Intrinsics.checkNotNullExpressionValue(yloGetViewModel, "yloGetViewModel(YloViewModelBlackList::class.java)");
        this.yloViewModelBlackList = yloGetViewModel;
        View backBtn = (View)findViewById(R.id.ro);
        // 0 is View.VISIBLE: the back button is shown, and its debounced click closes the screen
        // through onBackPressed.
        backBtn.setVisibility(0);
        ClickViewsKt.setDebouncedClickListener(backBtn, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onBackPressed();
                return Unit.INSTANCE;
            }
        });
        ((TextView)findViewById(R.id.j3)).setText(getString(R.string.im));
        // 8 is View.GONE, so these two views are hidden on this screen.
        findViewById(R.id.sr).setVisibility(8);
        findViewById(R.id.a7n).setVisibility(8);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.zc);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        // 创建适配器
        this.multiTypeAdapter = new MultiTypeAdapter((List)items);
        MultiTypeAdapter multiTypeAdapter = this.multiTypeAdapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("multiTypeAdapter");
            multiTypeAdapter = null;
        }
        // Tapping the empty-state row triggers the same reload as a pull-to-refresh.
        multiTypeAdapter.register(YloNoneView.class, new NoneViewAdapter(() -> refreshList(YloActBlackList.this)));
        ReportListAdapter reportListAdapter = new ReportListAdapter();
        // Each row's block callback forwards the uid to the view model; the outcome comes back
        // through the page stream observed below.
        reportListAdapter.setFilter(new ReportListAdapter.BlockListener() {
            @Override
            public void onBlock(long blackUid) {
                ReportViewModel reportViewModel = yloViewModelBlackList;
                if (reportViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yloViewModelBlackList");
                    reportViewModel = null;
                }
                reportViewModel.blockUser(blackUid);
            }
        });
        multiTypeAdapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        multiTypeAdapter.register(YloReportList.class, reportListAdapter);
        multiTypeAdapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(1);
        ((RecyclerView)findViewById(R.id.a02)).setLayoutManager(layoutManager);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.a02);
        MultiTypeAdapter multiTypeAdapter2 = this.multiTypeAdapter;
        if (multiTypeAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("multiTypeAdapter");
            multiTypeAdapter2 = null;
        }
        recyclerView.setAdapter(multiTypeAdapter2);

        // The spinner is shown before loadReports is called; only the loading stream turns it off
        // again.
        setRefreshingState(true);

        ReportViewModel yloViewModelBlackList = this.yloViewModelBlackList;
        if (yloViewModelBlackList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yloViewModelBlackList");
            yloViewModelBlackList = null;
        }

        final YloActBlackList $this = this;
        // 黑名单列表
        yloViewModelBlackList.getReportListLiveData().observe(this, (listener) -> {
            YloReportListResult yloReportListResult = listener;
            Collection flowCollection = yloReportListResult.getBlacklists();
            Intrinsics.checkNotNullExpressionValue(flowCollection, "flows");
            // Fetched entries are appended rather than replacing the list, so onRefresh must clear
            // blackList before each reload; an empty result still rebuilds the rows and so shows
            // the empty-state view.
            if (!flowCollection.isEmpty()) {
                $this.blackList.addAll(flowCollection);
            }

            $this.rebuildItems();
        });

        // 刷新状态
        yloViewModelBlackList.getLoadingLiveData().observe(this, (listener) -> {
            Boolean loading = listener;
            // Only a TRUE value hides the spinner; FALSE or null leaves it as it is.
            if (Intrinsics.areEqual(loading, Boolean.TRUE)) {
                $this.setRefreshingState(false);
            }
        });

        // 将用户从黑名单中删除
        yloViewModelBlackList.getPageLiveData().observe(this, (listener) -> {
            Long blackUid = listener;
            // Finds the first entry whose uid equals the emitted value, shows a toast, deletes the
            // stored record for that uid through RealmStore and rebuilds the rows; a uid with no
            // match changes nothing.
            for (YloReportList yloReportList : $this.blackList) {
                if (yloReportList.getBlackUid().equals(blackUid)) {
                    AppUtils.showShortToast(R.string.os);
                    RealmStore.deleteReportUserInfo(blackUid);
                    $this.blackList.remove(yloReportList);
                    $this.rebuildItems();
                    // The break must follow remove: advancing this for-each after modifying the
                    // ArrayList would throw ConcurrentModificationException.
                    break;
                }
            }
        });
        // 请求黑名单列表
        yloViewModelBlackList.loadReports();
    }

    /**
     * Static bridge used by the empty-state row callback; it fails fast on a null activity before
     * reloading.
     */
    public static final void refreshList(YloActBlackList this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Cleared first because the report observer appends; without this a refresh would
        // duplicate every entry.
        blackList.clear();
        ReportViewModel yloViewModelBlackList = this.yloViewModelBlackList;
        if (yloViewModelBlackList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yloViewModelBlackList");
            yloViewModelBlackList = null;
        }
        yloViewModelBlackList.loadReports();
    }

    public final void rebuildItems() {
        Items itemList2 = new Items();
        // Example: three entries give five rows (placeholder, the three entries, then the end tips
        // row), while no entries give the single empty-state row.
        if (blackList.isEmpty()) {
            itemList2.add(noneView);
        } else {
            itemList2.add(placeHolderView);
            itemList2.addAll((List)blackList);
            itemList2.add(bindEndTips);
        }

        MultiTypeAdapter multiTypeAdapter = this.multiTypeAdapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("multiTypeAdapter");
            multiTypeAdapter = null;
        }
        // The diff is dispatched while items still holds the previous rows, so old is compared
        // against new; items is overwritten only afterward, leaving the adapter's backing list
        // equal to the new rows.
        ListDiffCallback.dispatchDiff(multiTypeAdapter, items, itemList2);

        // 重要：更新列表数据
        items.clear();
        items.addAll((List)itemList2);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK
         * is needed for startActivity to succeed.
         */
        public final void start() {
            Intent intent = new Intent(YloBaseApplication.appContext, YloActBlackList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YloBaseApplication.appContext.startActivity(intent);
        }
    }
}
