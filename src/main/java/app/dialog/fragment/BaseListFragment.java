/*
 * Base class for lazily loaded list pages. initView builds a MultiTypeAdapter over the shared
 * items list, attaches it to the RecyclerView and hooks up paging and swipe-to-refresh. Subclasses
 * supply requestRefresh for a fresh page and onLoadMore for the next one, and use showLoading and
 * hideLoading to drive the spinner. loadData is empty here, so the lazy first load from
 * LazyFragment does nothing unless a subclass overrides it.
 */
package app.dialog.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.util.AppConfig;
import app.util.ScrollPagingListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener
{
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * One-shot paging gate: onReachBottom clears it before calling onLoadMore, so reaching the
     * bottom again does nothing until it is set back to true.
     */
    public boolean loadMorePending;
    /**
     * The adapter is built over this same instance, so changes to it appear once the adapter is
     * notified.
     */
    public Items items;
    
    public BaseListFragment() {
        this.loadMorePending = false;
        this.items = new Items();
    }
    
    private void stopRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }
    
    private void startRefreshing() {
        this.refreshLayout.setRefreshing(true);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.ylo_fragment_list;
    }
    
    @Override
    public void loadData() {
    }
    
    @Override
    public void initView(final View view) {
        this.adapter = new MultiTypeAdapter(this.items);
        (this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view)).addOnScrollListener(new ScrollPagingListener() {
            @Override
            public void onReachBottom() {
                if (BaseListFragment.this.loadMorePending) {
                    BaseListFragment.this.loadMorePending = false;
                    BaseListFragment.this.onLoadMore();
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        (this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout)).setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
    }
    
    public abstract void requestRefresh();
    
    public abstract void onLoadMore();
    
    // Refreshes only when the list is at the top; otherwise scrolls back to the top.
    @Override
    public void onRefresh() {
        if (this.recyclerView == null) {
            return;
        }
        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager.
        if (((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            this.showLoading();
            this.requestRefresh();
        }
        else {
            // Jumping to position 5 first keeps the smooth scroll back to 0 short on a long list.
            this.recyclerView.scrollToPosition(5);
            this.recyclerView.smoothScrollToPosition(0);
        }
    }
    
    public void showLoading() {
        // View.post queues the change on the view's handler, so callers need not be on the main
        // thread.
        this.refreshLayout.post(() -> this.startRefreshing());
    }
    
    public void hideLoading() {
        this.refreshLayout.post(() -> this.stopRefreshing());
    }
}
