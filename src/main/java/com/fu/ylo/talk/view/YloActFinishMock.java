/*
 * Shows the end screen of a mock video call and offers diamond packages to buy. It parses the mock
 * message from the intent and closes itself after a delay if parsing fails or the message has no
 * avatar. Otherwise it shows the duration, avatar and nickname, and lists three packages picked by
 * region from the session's product list. selectedIndex links the list and the buy button: the
 * list's selection callback writes it and buyProduct reads it to open the recharge dialog.
 * onCreate also sends a pick-up status for the mock peer and processes the message's extra payload
 * once.
 */
package com.fu.ylo.talk.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloCountryInfoMd;
import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.MessageSender;
import app.util.AppUtils;
import app.util.UserSession;
import app.util.JsonHelper;
import app.util.MessageReceiver;
import app.dialog.RechargeDialog;
import app.dialog.BlockUserDialog;
import app.ui.res.ViewIds;
import app.ui.res.StringIds;
import app.ui.res.LayoutIds;
import app.recharge.adapter.ProductSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class YloActFinishMock extends YloBaseActivityDark {

    public YloMockVideoMsg mockMsg;
    public List<YloProductInfo> products = new ArrayList<>();
    /**
     * Position in products chosen in the list, starting at the first entry. buyProduct checks it
     * against the list size before using it.
     */
    public int selectedIndex = 0;

    /**
     * Set before the extra is inspected. A second call to handleExtra therefore returns at once,
     * even if the first call found nothing to do.
     */
    public volatile boolean extraHandled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFinishMock);

        try {
            mockMsg = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("yloMockVideoMsg"), YloMockVideoMsg.class);
            // A parse exception, a null result and an empty avatar all end with the same delayed
            // finish and return. The rest of onCreate never runs with an unusable mockMsg.
            if (mockMsg == null || TextUtils.isEmpty(mockMsg.getAvatar())) {
                finishAfterDelay(502);
                return;
            }
        } catch (Exception e) {
            finishAfterDelay(502);
            return;
        }
        // Call length passed by start, or 0 when absent; it is only formatted for display.
        long callTimeMilli = getIntent().getLongExtra("timeCount", 0);
        YloCountryInfoMd countryInfoMd = UserSession.getInstance().getCountryInfo();
        List<YloProductInfo> productList = UserSession.getInstance().getProductInfo().getDiamonds();
        if (productList != null && productList.size() > 0) {
            try {
                // the offered diamond packages depend on the region
                if (TextUtils.equals(countryInfoMd.getRegion(), "ar")) {
                    // The "ar" region takes entries 1, 5 and 6, and other regions take 0, 1 and 4.
                    // A list too short for an index throws, and the catch keeps whatever was added
                    // before the throw. For example, five diamonds in region "ar" leave only entry
                    // 1.
                    products.add(productList.get(1));
                    products.add(productList.get(5));
                    products.add(productList.get(6));
                } else {
                    products.add(productList.get(0));
                    products.add(productList.get(1));
                    products.add(productList.get(4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Replaces the list so the adapter below gets an empty list to show.
            products = new ArrayList<>();
        }

        TextView tvDuration = findViewById(ViewIds.tvDuration);
        tvDuration.setText(AppUtils.formatDuration(callTimeMilli));
        ImageView imgBg = findViewById(ViewIds.ivAvatarBg);
        ImageView imgHead = findViewById(ViewIds.ivAvatar);
        YloToolsImageResLoad.loadPlaceholderImage(this, imgBg, mockMsg.getAvatar());
        YloToolsImageResLoad.loadPlaceholderImage(this, imgHead, mockMsg.getAvatar());
        TextView nickName = findViewById(ViewIds.tvNickName);
        nickName.setText(mockMsg.getNickName());

        findViewById(ViewIds.ivMore).setOnClickListener(v -> {
            BlockUserDialog.showBlockDialog(this, Long.valueOf(mockMsg.getUid()), mockMsg.getAvatar(), null);
        });

        // The adapter keeps this list, and products is not reassigned after this point, so both
        // views of the data stay in step. The selection callback stores the tapped position and
        // redraws every row.
        MultiTypeAdapter binderAdapter = new MultiTypeAdapter(products);
        ProductSelectAdapter productAdatper = new ProductSelectAdapter( selectedIndex);
        productAdatper.setSelectionListener(index -> {
            selectProduct(binderAdapter, index);
        });
        binderAdapter.register(YloProductInfo.class, productAdatper);
        RecyclerView recyclerView = findViewById(ViewIds.rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(binderAdapter);
        recyclerView.setLayoutManager(layoutManager);

        TextView tvBuy = findViewById(ViewIds.tvBuy);
        tvBuy.setOnClickListener(v -> {
            buyProduct(v);
        });
        findViewById(ViewIds.tvClose).setOnClickListener(v -> {
            onCloseClick(v);
        });

        // The duration text shown on screen is reused as the duration sent with the pick-up
        // status.
        MessageSender.sendCallStatus(String.valueOf(mockMsg.getUid()),
                YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus(), tvDuration.getText().toString(), 1);

        handleExtra(mockMsg.getExtra());
    }

    /**
     * Stops early when the extra was already handled, is empty, cannot be parsed, or has
     * answerNeeded of 0. Otherwise it posts a response built from answerItem1 and replyItem1 for
     * the mock peer on the insert-response event. It reports the answer only when the extra
     * carries a msgId.
     */
    public final void handleExtra(String extra) {
        if (extraHandled) return;
        extraHandled = true;
        if (TextUtils.isEmpty(extra)) return;
        YloMessageExtra yloMessageExtra;
        try {
            yloMessageExtra = JsonHelper.getInstance().fromJson(extra, YloMessageExtra.class);
            if (yloMessageExtra == null) return;
            if (yloMessageExtra.getAnswerNeeded() == 0) return;
        } catch (Exception e) {
            return;
        }
        YloMsgExtraResponse response = new YloMsgExtraResponse(yloMessageExtra.getAnswerItem1(),
                yloMessageExtra.getReplyItem1(), mockMsg.getUid(), "", 0L);
        LiveEventBus.get("ylo_insert_a_response_message").post(response);
        if (TextUtils.isEmpty(yloMessageExtra.getMsgId())) return;
        MessageReceiver.reportAnswer(yloMessageExtra.getMsgId(), yloMessageExtra.getSid(), null);
    }

    private void selectProduct(MultiTypeAdapter binderAdapter, int position) {
        selectedIndex = position;
        binderAdapter.notifyDataSetChanged();
    }

    private void buyProduct(View v) {
        // Covers an empty product list, and an index left beyond the list when fewer than three
        // packages were added.
        if (AppUtils.isEmpty(products) || selectedIndex >= products.size()) {
            AppUtils.showShortToast(StringIds.noProductAvailable);
        } else {
            RechargeDialog.newInstance().show(
                    this,
                    products.get(selectedIndex),
                    false, 0);
        }
    }

    private void onCloseClick(View v) {
        finishAfterDelay(300);
    }

    /**
     * msg is the JSON form of the mock message that onCreate parses. The application context
     * requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(String msg, long callTimeMilli) {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActFinishMock.class);
        intent.putExtra("yloMockVideoMsg", msg);
        intent.putExtra("timeCount", callTimeMilli);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(intent);
    }

}
