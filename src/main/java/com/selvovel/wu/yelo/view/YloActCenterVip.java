/*
 * Shows the VIP purchase screen: a horizontal list of VIP products from the session's product
 * info, a buy button, and the current VIP expiry date. The selected index is shared by the list's
 * selection listener, the buy button and the back-press handler, and each checks it against the
 * same product list. The user's status is fetched again on every resume and whenever an
 * account-update event arrives, and the result is written to the session and shown as an expiry
 * date. A non-VIP user who leaves with a valid selection is first shown a product offer instead of
 * the screen closing.
 */
package com.selvovel.wu.yelo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import app.recharge.adapter.ProductSelectAdapter;
import app.network.api.UserApi;
import app.util.AppUtils;
import app.util.UserSession;
import app.dialog.MessageDialog;
import app.dialog.RechargeDialog;
import app.dialog3.ProductDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

@Route(path = "/YloMoney/RouterUrl_VipCenter")
public class YloActCenterVip extends YloBaseActivityLight {

    /**
     * Index into vipProducts of the chosen product. It starts at 1, so the second product is
     * preselected. With a one-item list it is out of range until the user taps an item, and the
     * range checks in onBuyClicked and onBackPressed catch that case.
     */
    public int selectedPosition = 1;

    /**
     * The same list instance the adapter displays, so indexes reported by the selection listener
     * line up with it.
     */
    public List<YloProductInfo> vipProducts;
    public TextView vipDateText;
    public final UserApi apiService = YloToolsRetrofit.getRetrofit().create(UserApi.class);

    /**
     * Uses the application context, which is not an activity, so the new-task flag is needed for
     * startActivity to accept the launch.
     */
    public static void start() {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActCenterVip.class);
        YloBaseApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Stores the tapped index and rebinds every row so the highlight moves from the old item to
     * the new one.
     */
    private void onPositionSelected(MultiTypeAdapter adapter, int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with three products and index 1, the second product goes to the recharge dialog.
     * With an empty list or index 3, only a toast is shown.
     */
    private void onBuyClicked(View view) {
        if (AppUtils.isEmpty(vipProducts) || selectedPosition >= vipProducts.size()) {
            AppUtils.showShortToast(R.string.ln);
            return;
        }
        buyProduct(vipProducts.get(selectedPosition));
    }

    private void onAccountUpdated(YloOfficialMessage message) {
        refreshUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl);

        vipDateText = findViewById(R.id.a85);
        ((TextView) findViewById(R.id.j3)).setText(R.string.oz);

        View backButton = findViewById(R.id.ro);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);

        vipProducts = UserSession.getInstance().getProductInfo().getVipMembers();
        MultiTypeAdapter adapter = new MultiTypeAdapter(vipProducts);
        ProductSelectAdapter itemAdapter = new ProductSelectAdapter(selectedPosition);
        // The listener captures the adapter so that a tap can update the shared index and redraw
        // the list.
        itemAdapter.setSelectionListener(position -> onPositionSelected(adapter, position));
        adapter.register(YloProductInfo.class, itemAdapter);

        RecyclerView recyclerView = findViewById(R.id.a08);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ig).setOnClickListener(this::onBuyClicked);

        // Observing with this activity as lifecycle owner ties the subscription to the screen's
        // lifecycle, and each event triggers a fresh status fetch.
        LiveEventBus.get("ylo_update_user_account_info", YloOfficialMessage.class)
                .observe(this, this::onAccountUpdated);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the expiry shown reflects the server after the user returns
        // from any other screen or dialog.
        refreshUserInfo();
    }

    @Override
    public void onBackPressed() {
        // VIP users leave immediately, and so do users with no valid product to offer.
        if (UserSession.getInstance().isVip()) {
            finish();
            return;
        }
        if (AppUtils.isEmpty(vipProducts) || selectedPosition >= vipProducts.size()) {
            finish();
            return;
        }
        // Users without VIP are offered the selected package before leaving
        ProductDialog.showDialog(vipProducts.get(selectedPosition), this, new ProductDialog.ProductListener() {
            @Override
            public void onBuy(YloProductInfo product) {
                // Exceptions from opening the recharge dialog are only printed. This buy path does
                // not finish the activity, so the user stays on this screen.
                try {
                    buyProduct(product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        });
    }

    public final void refreshUserInfo() {
        subscribeAndTrack(apiService.getUserBasic(), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> response) {
                // Response data arrives as a string that decryptJson turns into YloUserInfo. A
                // null result is ignored without any message.
                if (response.yloWell()) {
                    YloUserInfo userInfo = AppUtils.decryptJson(response.getData(), YloUserInfo.class);
                    if (userInfo == null) return;
                    UserSession.getInstance().setUserInfo(userInfo);
                    showVipExpiry(userInfo);
                    return;
                }
                // An invalid token asks the user to log in again, and any other failure shows the
                // server's message.
                if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(YloActCenterVip.this);
                    return;
                }
                AppUtils.showShortToast(response.getMsg());
            }

            // Network errors are ignored, which leaves the previous expiry text in place.
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * getVipExpiredDate is passed to Date as milliseconds since the epoch and shown as
     * day/month/four-digit year. Locale.US keeps the digits the same regardless of device
     * language. Non-VIP users get a fixed string instead.
     */
    public final void showVipExpiry(YloUserInfo userInfo) {
        if (userInfo.getVipMember()) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            vipDateText.setText(formatter.format(new Date(userInfo.getVipExpiredDate())));
            return;
        }
        vipDateText.setText(R.string.q1);
    }

    /**
     * Shared by the buy button and the back-press offer, so both open the same recharge dialog for
     * the given product.
     */
    public void buyProduct(YloProductInfo product) {
        RechargeDialog.newInstance().show(this, product, Boolean.TRUE, 0);
    }
}
