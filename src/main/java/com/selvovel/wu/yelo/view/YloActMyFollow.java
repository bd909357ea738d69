/*
 * Shows the follow list in a paged, pull-to-refresh RecyclerView. Each response of
 * SocialApi.getUserFollow is appended to userShows, and refreshList rebuilds the displayed items
 * from it. The rebuilt list is a top placeholder, the users and a footer that is either a loading
 * row or an end tip, or a single empty view when there are no users. The lastPageId/hasMore pair
 * drives paging: reaching the bottom loads the page after the last user's pageId, while a pull, a
 * resume or the empty view's callback starts again from 0. A blacklist event removes the matching
 * user and rebuilds the list with the same paging state.
 */
package com.selvovel.wu.yelo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.UserShowAdapter;
import app.dialog.BlockUserDialog;
import app.dialog.ListDiffCallback;
import app.network.api.SocialApi;
import app.recharge.adapter.BindEndTipsAdapter2;
import app.recharge.adapter.LoadingAdapter;
import app.recharge.adapter.NoneViewAdapter;
import app.recharge.adapter.PlaceHolderBinder;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ScrollPagingListener;

import com.fu.ylo.common.bean.YloBindEndTips;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoadingView;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloPlaceHolderView;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class YloActMyFollow extends YloBaseActivityLight implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 列表适配器, 注册了 YloUserShow / YloBindEndTips / YloPlaceHolderView / YloLoadingView / YloNoneView 的样式
     */
    public MultiTypeAdapter adapter;
    /**
     * lastPageId 是列表最后一项的 pageId, 用于分页
     *
     * hasMore 表示是否还能加载更多
     */
    public long lastPageId = 0;
    /**
     * Set from refreshList's argument, cleared by onRefresh, and cleared by the bottom-reached
     * listener before it asks for a page, so at most one scroll-triggered request is in flight at
     * a time.
     */
    public boolean hasMore = false;

    // 当前显示的列表项
    public final Items items = new Items();

    //服务器返回的用户列表
    public final List<YloUserShow> userShows = new ArrayList<>();
    /**
     * Изображение для пустого списка
     */
    public final YloNoneView noneView = new YloNoneView();
    /**
     * Нижний индикатор загрузки
     */
    public final YloLoadingView loadingView = new YloLoadingView();
    /**
     * 没有更多数据的到底提示
     */
    public final YloBindEndTips endTips = new YloBindEndTips();
    /**
     * 列表顶部占位
     */
    public final YloPlaceHolderView placeHolderView = new YloPlaceHolderView(5);
    //网络请求接口
    public final SocialApi service = YloToolsRetrofit.getRetrofit().create(SocialApi.class);

    /**
     * 启动该页面
     */
    public static void launch() {
        // Starts from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActMyFollow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void onBlackListEvent(Object payload) {
        if (payload == null) return;
        // The payload is turned into text with String.valueOf so that a numeric uid and a text uid
        // compare the same way in removeUserByUid.
        String blockUid = String.valueOf(payload);
        removeUserByUid(blockUid);
    }

    /**
     * 返回操作
     *
     * @param view v
     */
    private void onBackClick(View view) {
        finishAfterDelay(500);
    }

    private void stopRefreshing() {
        // Called only through postStopRefreshing, which queues it on the view's message queue so
        // the spinner change runs on the UI thread.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 刷新列表项
     *
     * @param onLoadMore 是否还能加载更多
     */
    public final void refreshList(boolean onLoadMore) {
        // The new list is built apart from items so the diff can compare old and new. With 3 users
        // and onLoadMore true it holds the placeholder, 3 users and loadingView, which is 5 items;
        // with no users it holds only noneView.
        Items newItems = new Items();
        Object endItem;
        if (AppUtils.isEmpty(userShows)) {
            endItem = noneView;
        } else {
            newItems.add(placeHolderView);
            newItems.addAll(userShows);
            endItem = onLoadMore ? loadingView : endTips;
        }
        newItems.add(endItem);
        // 分发列表差异
        ListDiffCallback.dispatchDiff(adapter, items, newItems);
        // The adapter was built on this same items instance, so the list is refilled in place
        // after the diff is dispatched rather than replaced.
        items.clear();
        items.addAll(newItems);
        hasMore = onLoadMore;
    }

    /**
     * loadNextPage 加载下一页
     * userShows 对应的用户类
     */
    public void loadNextPage() {
        // Нет данных — первая загрузка 无数据时从首页加载
        lastPageId = AppUtils.isEmpty(userShows) ? 0 : userShows.get(userShows.size() - 1).getPageId();
        // For an empty list lastPageId is 0, the same value onRefresh uses for the first page.
        requestFollowList(lastPageId);
    }

    /**
     * removeUserByUid 从列表中移除被拉黑的用户
     */
    public void removeUserByUid(String blockUid) {
        if (AppUtils.isEmpty(userShows)) return;

        // Only the first user whose uid matches is removed; if none matches, nothing is rebuilt.
        int removeIndex = -1;
        for (int i = 0, len = userShows.size(); i < len; i++) {
            if (String.valueOf(userShows.get(i).getUid()).equals(blockUid)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex == -1) return;
        userShows.remove(removeIndex);
        // hasMore is passed back unchanged so a removal does not alter the footer or the paging
        // state.
        refreshList(hasMore);
    }

    /**
     * 停止下拉刷新动画
     */
    public void postStopRefreshing() {
        swipeRefreshLayout.post(this::stopRefreshing);
    }

    /**
     * 请求关注列表, 每页 20 条
     *
     * @param toId 上一页最后一项的 pageId
     */
    public final void requestFollowList(long toId) {
        // Asks for 20 users after toId; the observer below does all UI updates for the answer.
        subscribeAndTrack(service.getUserFollow(toId, 20), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> result) {
                // On a failed result the list is not rebuilt, so hasMore keeps its value:
                // false after a scroll-triggered load, which stops paging until a refresh.
                if (result.yloWell()) {
                    YloUserShowResult res = AppUtils.decryptJson(result.getData(), YloUserShowResult.class);
                    if (res != null && !AppUtils.isEmpty(res.getUserShows())) {
                        // 过滤后添加到列表
                        userShows.addAll(BlockUserDialog.filterBlocked(res.getUserShows()));
                        // More pages are assumed when the server page itself had 20 entries,
                        // counted before filtering: if 20 arrive and 2 are filtered out, 18 are
                        // appended and hasMore stays true.
                        refreshList(res.getUserShows().size() >= 20);
                    } else {
                        // An empty or undecodable page ends paging; the footer becomes the end
                        // tip, or the empty view if no users were loaded at all.
                        refreshList(false);
                    }
                } else {
                    AppUtils.showShortToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // The spinner is stopped on both completion and error, so a failed request does
                // not leave it spinning.
                postStopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                postStopRefreshing();
                e.printStackTrace();
            }
        });
    }

    /**
     * 开始下拉刷新动画
     */
    public void postStartRefreshing() {
        swipeRefreshLayout.post(this::startRefreshing);
    }

    /**
     * 指定 LayoutManager(布局管理器)
     */
    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置垂直布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    /**
     * 初始化页面
     *
     * @param savedInstanceState se
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews runs here, before onResume's first refresh, because refreshing and the spinner
        // helpers need adapter and swipeRefreshLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g5);
        ImageView backBtn = findViewById(R.id.ro);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this::onBackClick);
        TextView titleView = findViewById(R.id.j3);
        titleView.setText(getText(R.string.od));
        initViews();
        observeBlackListEvents();
    }

    @Override
    public void onRefresh() {
        // Resets paging and drops loaded users before the first-page request; items keeps the old
        // rows on screen until the response rebuilds the list.
        postStartRefreshing();
        lastPageId = 0;
        hasMore = false;
        userShows.clear();
        requestFollowList(lastPageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page, including the first one after onCreate, reloads from the first
        // page.
        onRefresh();
    }

    /**
     * 监听拉黑成功事件, 从列表中移除该用户
     */
    public final void observeBlackListEvents() {
        LiveEventBus.get("ylo_black_list_success").observe(this, this::onBlackListEvent);
    }

    public final void initViews() {
        // The adapter keeps a reference to items, which refreshList later refills in place.
        adapter = new MultiTypeAdapter(items);

        RecyclerView recyclerView = findViewById(R.id.za);

        // 注册各类型的样式:
        //  UserShowAdapter --> YloUserShow 用户项
        //  BindEndTipsAdapter2 --> YloBindEndTips 没有更多数据的到底提示
        //  PlaceHolderBinder --> YloPlaceHolderView 占位
        //  LoadingAdapter --> YloLoadingView 加载中
        //  NoneViewAdapter --> YloNoneView 数据为空 (回调 onRefresh)
        adapter.register(YloUserShow.class, new UserShowAdapter());
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        adapter.register(YloPlaceHolderView.class, new PlaceHolderBinder());
        adapter.register(YloLoadingView.class, new LoadingAdapter());
        // The empty view gets onRefresh as its callback, so it can restart loading from the first
        // page.
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::onRefresh));
        // 在RecyclerView中指定创建的LayoutManager
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView = findViewById(R.id.za);
        // 滑动到底部时加载下一页
        recyclerView.addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                // hasMore is cleared before the request so further bottom-reached callbacks do
                // nothing until refreshList sets it again; a failed response leaves it false.
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.zc);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
    }
}
