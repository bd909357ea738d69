/*
 * Shown after a call the peer did not pick up. It shows the peer's avatar and nickname from the
 * Intent and sends the peer a not-picked-up status with zero duration. It then asks for
 * recommended anchors and decodes the reply with AppUtils.decryptJson. renderUsers shows up to
 * three of them in a grid, or hides the list and its headers when there are none. The only actions
 * are block, close and exit.
 */
package com.fu.ylo.talk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BlockUserDialog;
import app.network.api.SocialApi;
import app.recharge.adapter.UserGridAdapter;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.util.AppUtils;
import app.util.MessageSender;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloRecommendAnchor;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

public class YloActFinisBusy extends YloBaseActivityDark implements View.OnClickListener {
    /**
     * Filled only by loadRecommendations; null until a reply decodes.
     */
    public List<YloUserShow> users;
    public String avatarUrl;
    public Long viewedId;

    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView statusView;

    public final SocialApi socialApi = YloToolsRetrofit.getRetrofit().create(SocialApi.class);

    /**
     * Launched from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start(Long viewedId, String avatarUrl, String nickName) {
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActFinisBusy.class)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatarUrl)
                .putExtra("nickName", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void initViews() {
        String nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        // A missing extra gives 0, which then also becomes the message target "0".
        viewedId = getIntent().getLongExtra("viewedId", 0);
        titleView = findViewById(ViewIds.titleText);
        statusView = findViewById(ViewIds.statusText);
        recyclerView = findViewById(ViewIds.recommendList);
        findViewById(ViewIds.blockButton).setOnClickListener(this);
        findViewById(ViewIds.closeButton).setOnClickListener(this);
        findViewById(ViewIds.exitButton).setOnClickListener(this);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.avatarImage), avatarUrl);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.busyAvatarImage), avatarUrl);
        TextView nickTv = findViewById(ViewIds.nickNameText);
        nickTv.setText(nickName);
        // Runs once per onCreate and reports a formatted duration of 0 with the not-picked-up
        // status.
        MessageSender.sendVideoCallStatus(String.valueOf(viewedId), AppUtils.formatDuration(0),
                YloVideoCallStatusMsg.YloCallStatus.YLO_NOT_PICK_UP.getStatus());
    }

    /**
     * Errors and replies that don't decode are ignored, so the screen keeps its layout defaults
     * and renderUsers is never called.
     */
    public final void loadRecommendations() {
        subscribeAndTrack(socialApi.getRecommendAnchors(), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> response) {
                // response.getData() is a string that decryptJson turns into YloRecommendAnchor; a
                // null result skips rendering.
                YloRecommendAnchor recommend = AppUtils.decryptJson(response.getData(), YloRecommendAnchor.class);
                if (recommend != null) {
                    users = recommend.getAnchors();
                    renderUsers();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.blockButton) {
            BlockUserDialog.showBlockDialog(this, viewedId, avatarUrl, null);
        } else if (id == ViewIds.closeButton || id == ViewIds.exitButton) {
            finish();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.finisBusy);
        initViews();
        loadRecommendations();
    }

    public final void renderUsers() {
        // When AppUtils.isEmpty reports no users, the list, subtitle and header are hidden and
        // only the status text remains.
        if (AppUtils.isEmpty(users)) {
            recyclerView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            findViewById(ViewIds.recommendHeader).setVisibility(View.GONE);
            statusView.setText(StringIds.noRecommendations);
            return;
        }
        statusView.setText(StringIds.recommendTitle);
        titleView.setText(StringIds.recommendSubtitle);
        recyclerView.setVisibility(View.VISIBLE);
        // The list is cut to at most three; five users show the first three and two users show
        // both. subList is a view of users, not a copy.
        MultiTypeAdapter adapter = new MultiTypeAdapter(users.size() > 3 ? users.subList(0, 3) : users);
        adapter.register(YloUserShow.class, new UserGridAdapter());
        recyclerView.setAdapter(adapter);
        // Three columns, so the three items fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }
}
