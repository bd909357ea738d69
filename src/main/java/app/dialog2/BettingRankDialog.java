/*
 * Loads a betting ranking over Retrofit and RxJava and shows it in a bottom-anchored
 * pull-to-refresh list. onCreate builds the views, then calls onRefresh, which shows the spinner
 * and starts loadRanking. The observer passes the decrypted rankings, or null, to updateRankings
 * and hides the spinner on completion or error. Subscriptions are collected so dismiss can clear
 * them. The shared items list backs the adapter and is diffed against every new result.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fu.ylo.common.bean.YloBettingRankResultBase;
import com.fu.ylo.common.bean.YloBettingWonRanking;
import com.fu.ylo.common.bean.YloBettingWonRankingTopOne;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.betting.ui.RankingTopOneAdapter;
import app.betting.ui.WonRankingAdapter;
import app.dialog.ListDiffCallback;
import app.network.api.BettingApi;
import app.recharge.adapter.NoneViewAdapter;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.AppConfig;
import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class BettingRankDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener {
    public final BettingApi rankApi = YloToolsRetrofit.getRetrofit().create(BettingApi.class);
    /**
     * Backing data of the adapter; updateRankings changes it only after dispatching the diff from
     * its old contents.
     */
    public final Items items = new Items();
    /**
     * One placeholder object reused whenever there is nothing to show, so the empty state is
     * always a single row.
     */
    public final YloNoneView emptyItem = new YloNoneView();
    /**
     * Cleared on dismiss; clear disposes every held subscription but leaves the container usable
     * for later additions.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;

    public BettingRankDialog(Context context) {
        super(context, DimenRes.paddingDimenId);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context) {
        BettingRankDialog dialog = new BettingRankDialog(context);
        dialog.show();
    }

    // Subscribes the request and keeps the subscription so it is disposed on dismiss
    public final <T> void subscribe(Observable<T> observale, DisposableObserver<T> observer) {
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // observer can touch views directly. retry(2) resubscribes up to twice after an error,
        // which allows at most three attempts before onError is reached.
        observale.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);

        // The observer must also be a Disposable, or this cast throws ClassCastException.
        subscriptions.add((Disposable) observer);
    }

    public final void loadRanking() {
        // 50 is passed to loadBettingRanking on every load, including each pull to refresh.
        subscribe(rankApi.loadBettingRanking(50), new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> t) {
                // A failed status shows the empty row plus a toast with the server message. A
                // successful one still falls back to the empty row when decryption gives null or
                // the rankings are empty.
                if (t.yloWell()) {
                    YloBettingRankResultBase result = AppUtils.decryptJson(t.getData(), YloBettingRankResultBase.class);
                    if (result == null || AppUtils.isEmpty(result.getRankings())) {
                        updateRankings(null);
                    } else {
                        updateRankings(result.getRankings());
                    }
                } else {
                    updateRankings(null);
                    AppUtils.showShortToast(t.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream without onComplete, so the spinner has to be stopped
                // here as well.
                updateRankings(null);
                stopRefreshing();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }
        });
    }

    public final void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.refreshLayout);
        // The dialog itself is the refresh listener, so a swipe calls onRefresh and reloads the
        // ranking.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());

        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // Each item class gets its own row binder: normal rows, the highlighted first entry, and
        // the empty placeholder.
        adapter.register(YloBettingWonRanking.class, new WonRankingAdapter());
        adapter.register(YloBettingWonRankingTopOne.class, new RankingTopOneAdapter());
        adapter.register(YloNoneView.class, new NoneViewAdapter(null));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        findViewById(ViewIds.closeView).setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // clear only disposes what is held, so a later load can still add subscriptions.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown through a posted call, and the request starts right away without
        // waiting for it.
        startRefreshing();
        loadRanking();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogBettingRank);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(DimenRes.textSizeDimenId);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Back presses and outside taps are ignored; only the close view dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        // Must follow initViews, because onRefresh and the load callbacks use refreshLayout and
        // adapter.
        onRefresh();
    }

    // The first winner is shown as a highlighted top entry, the rest follow as normal rows
    public final void updateRankings(List<YloBettingWonRanking> rankings) {
        Items targets = new Items();
        // A null or empty list produces exactly one row, the shared placeholder.
        if (AppUtils.isEmpty(rankings)) {
            targets.add(emptyItem);
        } else {
            YloBettingWonRanking first = rankings.get(0);
            YloBettingWonRankingTopOne topOne = new YloBettingWonRankingTopOne();
            topOne.setAvatar(first.getAvatar());
            topOne.setNickName(first.getNickName());
            topOne.setBonus(first.getBonus());
            targets.add(topOne);
            // Removes the first entry from the list that was passed in, so the caller's list
            // shrinks by one. For example, five rankings become one top row followed by four
            // normal rows.
            rankings.remove(first);
            targets.addAll(rankings);
        }
        // The diff is dispatched while items still holds the old rows, and only then is items
        // refilled, so the adapter's data ends up matching the new rows.
        ListDiffCallback.dispatchDiff(adapter, items, targets);
        items.clear();
        items.addAll(targets);
    }

    public void stopRefreshing() {
        // Posted to the view, so setRefreshing runs on the UI thread whichever thread calls this.
        refreshLayout.post(() -> hideRefreshing());
    }

    public void startRefreshing() {
        refreshLayout.post(() -> showRefreshing());
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }
}
