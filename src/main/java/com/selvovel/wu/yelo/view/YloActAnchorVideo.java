/*
 * Shows an anchor's videos in a three-column grid, with an end footer spanning the full row.
 * Launcher passes the videos as JSON together with the user id and avatar; onCreate reads them
 * back and closes the screen after a short delay if videos or avatar are missing. setupList builds
 * the adapter, whose video binder can open a block-user dialog that finishes this screen once it
 * is done. Pull-to-refresh loads nothing and only hides the spinner after 600 ms, while an
 * account-info bus event of type 1 redraws all rows.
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
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloUserVideoBean;
import com.fu.ylo.common.bean.YloUserVideoInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import app.adapter.VideoListAdapter;
import app.dialog.BlockUserDialog;
import app.dialog3.VideoDialog;
import app.recharge.adapter.BindEndTipsAdapter2;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ClickViewsKt;
import app.util.JsonHelper;

import kotlin.Unit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 主播视频列表
 */
public final class YloActAnchorVideo extends YloBaseActivityLight implements SwipeRefreshLayout.OnRefreshListener {

    public static final Launcher launcher = new Launcher();

    public final static class Launcher {
        public final void start(YloUserVideoBean videos, long userId, String avatar) {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, since it is not
            // an Activity.
            YloBaseApplication.appContext.startActivity(new Intent(
                    YloBaseApplication.appContext, YloActAnchorVideo.class)
                    .putExtra("videos", JsonHelper.getInstance().toJson(videos))
                    .putExtra("userid", userId)
                    .putExtra("avatar", avatar)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Video entries followed by the end footer; the span lookup reads it by position.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;
    public YloUserVideoBean videoBean;
    public Long userId;
    public String avatar;
    public final YloBindEndTips endTips = new YloBindEndTips();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fu);
        findViewById(R.id.ro).setVisibility(View.VISIBLE);
        // The back button goes through a debounced click handler that returns Unit for the Kotlin
        // callback.
        ClickViewsKt.setDebouncedClickListener(findViewById(R.id.ro), view -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        ((TextView) findViewById(R.id.j3)).setText(getString(R.string.kx));
        // Toolbar views this screen does not use are hidden.
        findViewById(R.id.sr).setVisibility(View.GONE);
        findViewById(R.id.a7n).setVisibility(View.GONE);

        avatar = getIntent().getStringExtra("avatar");
        //load data
        videoBean = JsonHelper.getInstance()
                .fromJson(getIntent().getStringExtra("videos"), YloUserVideoBean.class);
        // Defaults to 0 when the extra is absent.
        userId = getIntent().getLongExtra("userid", 0);
        // With no videos or no avatar there is nothing to show, so the screen closes after 100 ms.
        if (videoBean == null || AppUtils.isEmpty(videoBean.getVideos()) || avatar == null) {
            finishAfterDelay(100);
            return;
        }
        setupList();
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the spinner is just hidden after 600 ms.
        findViewById(R.id.ro).postDelayed(() -> setRefreshing(false), 600);
    }

    public final void setupList() {
        SwipeRefreshLayout refreshView = findViewById(R.id.zc);
        refreshView.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshView.setOnRefreshListener(this);

        //初始化列表
        items.addAll(videoBean.getVideos());
        items.add(endTips);
        adapter = new MultiTypeAdapter();
        adapter.register(YloUserVideoInfo.class, new VideoListAdapter(new VideoDialog.VideoListener2() {
            @Override
            public boolean canClose() {
                // The video dialog may only act while this screen is neither finishing nor
                // destroyed.
                return !isFinishing() && !isDestroyed();
            }

            @Override
            public void onConfirm() {
                // Offers to block the anchor; once that completes, the screen closes if it is
                // still alive.
                BlockUserDialog.showBlockDialog(YloActAnchorVideo.this, userId, avatar, () -> {
                    if (!(isFinishing() || isDestroyed())) {
                        finishAfterDelay(100);
                    }
                });
            }
        }));
        adapter.register(YloBindEndTips.class, new BindEndTipsAdapter2());
        // Items are attached only after every binder has been registered.
        adapter.setItems(items);
        RecyclerView recyclerView = findViewById(R.id.a02);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        //更新视频列表
        LiveEventBus.get("ylo_update_user_account_info", YloOfficialMessage.class)
                .observe(this, (YloOfficialMessage o) -> {
                    Integer type = o.getType();
                    // The null check comes first so unboxing a missing type cannot throw; only
                    // type 1 redraws the rows.
                    if (type != null && type == 1) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        int column = 3;
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // column / column is 1, so each video takes one of three spans and the footer
                // takes all three; e.g. five videos fill a row of three and a row of two, then the
                // footer gets its own row.
                return items.get(position) instanceof YloUserVideoInfo ? column / column : column;
            }
        });
        return manager;
    }

    public final void setRefreshing(final boolean hasMore) {
        final SwipeRefreshLayout refreshView = findViewById(R.id.zc);
        // Posted to the view's queue so the spinner state changes on the UI thread.
        refreshView.post(() -> refreshView.setRefreshing(hasMore));
    }
}
