/*
 * Shows the summary screen after a video call and then recommends other anchors. It reads the call
 * data that start packed into the intent and copies the call's balance into the cached user info.
 * It fills in the peer's avatar, nickname, diamonds and duration, and sends pick-up status
 * messages that depend on how the call began. It then fetches recommended anchors and shows at
 * most three in a one-row grid. Whether call details were present decides the titles, the status
 * messages and what happens when the list is empty. onCreate must set the layout before initData
 * runs, because initData looks up every view.
 */
package com.fu.ylo.talk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloCallDetail;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloRecommendAnchor;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.recharge.adapter.UserGridAdapter;
import app.util.MessageSender;
import app.network.api.SocialApi;
import app.util.AppUtils;
import app.util.UserSession;
import app.util.JsonHelper;
import app.dialog.BlockUserDialog;
import app.ui.res.ViewIds;
import app.ui.res.StringIds;
import app.ui.res.LayoutIds;
import app.dialogs.RatingDialog;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class YloActFinisVideo extends YloBaseActivityDark implements View.OnClickListener {
    public TextView emptyText;
    public RecyclerView anchorList;
    public String avatarUrl;
    /**
     * Null when the intent has no callDetailBean text. Both initData and showAnchors branch on it,
     * so it must be set before requestAnchors is called.
     */
    public YloCallDetail callDetail;
    /**
     * Filled only by a successful recommendation response. It stays null if the request fails or
     * its data decodes to null.
     */
    public List<YloUserShow> anchors;
    public boolean fromAib = false;
    /**
     * Id of the peer the call was with. It is 0 when the extra is absent, and it is turned into a
     * string as the message target.
     */
    public Long viewedId;

    public final void initData() {
        String nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatar");
        viewedId = getIntent().getLongExtra("viewedId", 0);

        boolean isCaller = getIntent().getBooleanExtra("isCaller", false);
        // The field's default of false is the fallback when the extra is absent.
        fromAib = getIntent().getBooleanExtra("isFromAib", fromAib);
        // A missing or empty detail string skips the balance update. The duration view then shows
        // 00:00 and no status messages are sent.
        if (TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))) {
            callDetail = null;
        } else {
            callDetail = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"), YloCallDetail.class);

            YloUserInfo userInfo = UserSession.getInstance().getUserInfo();
            // The balance carried by the call detail replaces the cached one and is written back
            // to the session. The event below tells observers to refresh account info.
            userInfo.setBalance(callDetail.getBalance());

            UserSession.getInstance().setUserInfo(userInfo);

            LiveEventBus.get("ylo_after_update_user_account_info").post("");
        }
        emptyText = findViewById(ViewIds.tvRecommendTitle);
        anchorList = findViewById(ViewIds.rvList);

        findViewById(ViewIds.ivMore).setOnClickListener(this);
        findViewById(ViewIds.ivBack).setOnClickListener(this);
        findViewById(ViewIds.tvClose).setOnClickListener(this);

        if (callDetail != null) {
            // The duration is handed to the rating dialog helper only when call details exist.
            RatingDialog.showIfDue(this, callDetail.getDuration());
        }
        TextView tv_diamond_cur = findViewById(ViewIds.tvBalance);
        // This runs after the session update above, so with call details it shows the balance
        // taken from the call detail.
        tv_diamond_cur.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.ivAvatarBg), avatarUrl);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.ivAvatar), avatarUrl);
        ((TextView) findViewById(ViewIds.tvNickName)).setText(nickName);

        if (callDetail != null) {
            TextView tv_diamond = findViewById(ViewIds.tvGiftDiamond);
            tv_diamond.setText(String.valueOf(callDetail.getGiftDiamond()));

            TextView tv_call_diamond = findViewById(ViewIds.tvCallDiamond);
            tv_call_diamond.setText(String.valueOf(callDetail.getCallDiamond()));

            TextView tv_duration = findViewById(ViewIds.tvDuration);
            tv_duration.setText(AppUtils.formatDuration(callDetail.getDuration()));
            // Calls from the aib flow send two pick-up messages with the formatted duration. Other
            // calls send one message, and only when this user placed the call. A callee sends
            // nothing here.
            if (fromAib) {
                MessageSender.sendVideoCallStatusMessage(String.valueOf(viewedId), AppUtils.formatDuration(callDetail.getDuration()),
                        YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus(), true);
                MessageSender.sendCallStatus(String.valueOf(viewedId),
                        YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus(), AppUtils.formatDuration(callDetail.getDuration()), 1);
            } else {
                if (isCaller) {
                    MessageSender.sendVideoCallStatus(String.valueOf(viewedId), AppUtils.formatDuration(callDetail.getDuration()),
                            YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus());
                }
            }
        } else {
            ((TextView) findViewById(ViewIds.tvDuration)).setText("00:00");
        }
        // This must come last because showAnchors writes to emptyText and anchorList, which are
        // looked up above.
        requestAnchors();
    }

    public final void requestAnchors() {
        SocialApi socialApi = YloToolsRetrofit.getRetrofit().create(SocialApi.class);

        // onError and onComplete are empty, so a failed request leaves the recommendation area as
        // the layout defined it.
        subscribeAndTrack(socialApi.getRecommendAnchors(), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {

            @Override
            public void onNext(YloHttpBase<String> base) {
                // The response data string goes through AppUtils.decryptJson into a
                // YloRecommendAnchor. A null result skips rendering.
                YloRecommendAnchor recommendAnchor = AppUtils.decryptJson(base.getData(), YloRecommendAnchor.class);
                if(recommendAnchor != null){
                    anchors = recommendAnchor.getAnchors();
                    showAnchors();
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

    /**
     * Both branches cap the grid at three items. For example, 5 anchors become subList(0, 3) and 2
     * anchors are shown as they are. Without call details, an empty list hides the grid and shows
     * an empty tip. With call details, an empty list hides the whole recommend layout.
     */
    public final void showAnchors() {
        if (callDetail == null) {
            if (AppUtils.isEmpty(anchors)) {
                anchorList.setVisibility(View.GONE);
                emptyText.setText(StringIds.recommendEmptyTip);
            } else {
                emptyText.setText(StringIds.recommendTitle);
                anchorList.setVisibility(View.VISIBLE);
                int size = anchors.size();
                // show at most three anchors
                MultiTypeAdapter binderAdapter = new MultiTypeAdapter(size > 3 ? anchors.subList(0, 3) : anchors);
                binderAdapter.register(YloUserShow.class, new UserGridAdapter());
                anchorList.setAdapter(binderAdapter);
                // A span count of 3 matches the three-item cap, so the recommendations fill one
                // row.
                anchorList.setLayoutManager(new GridLayoutManager(this, 3));
            }
        } else {
            if (AppUtils.isEmpty(anchors)) {
                anchorList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                findViewById(ViewIds.layoutRecommend).setVisibility(View.GONE);
            } else {
                emptyText.setText(StringIds.recommendTitleAfterCall);
                anchorList.setVisibility(View.VISIBLE);
                int size = anchors.size();
                MultiTypeAdapter binderAdapter = new MultiTypeAdapter(size > 3 ? anchors.subList(0, 3) : anchors);
                binderAdapter.register(YloUserShow.class, new UserGridAdapter());
                anchorList.setAdapter(binderAdapter);
                anchorList.setLayoutManager(new GridLayoutManager(this, 3));
            }

        }


    }

    /**
     * Packs every value initData reads back, using the same extra keys.
     */
    public static void start(boolean isCaller, boolean isFromAib, String callDetailBean,
                             Long viewedId, String avatar, String nickName) {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActFinisVideo.class);
        intent.putExtra("callDetailBean", callDetailBean);
        intent.putExtra("viewedId", viewedId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        intent.putExtra("isCaller", isCaller);
        intent.putExtra("isFromAib", isFromAib);
        // The activity is started from the application context, which is not an activity, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(intent);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ivMore) {
            // The block dialog targets the peer id and avatar read from the intent.
            BlockUserDialog.showBlockDialog(this, viewedId, avatarUrl, null);
        } else if (id == ViewIds.ivBack || id == ViewIds.tvClose) {
            this.finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFinishVideo);
        initData();
    }
}
