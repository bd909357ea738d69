/*
 * Lists purchasable diamond packages in a two-column grid, with an optional first-recharge offer
 * spanning the full width at the top, and starts a purchase for the selected one. onCreate sets
 * the balance text and header clicks, then loadFirstRecharge decides whether to fetch the offer;
 * both the skip path and the offer path end in bindProducts, which fills items and builds the
 * adapter. Selection lives in selectedIndex, which the item adapters read through
 * getCurrentPosition and change through onPositionSelected. The balance is refetched on every
 * resume and written back to UserSession.
 */
package com.selvovel.wu.yelo.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloFirstRecharge;
import com.fu.ylo.common.bean.YloFirstRechargePack;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.selvovel.wu.yelo.R;

import app.network.api.UserApi;
import app.recharge.adapter.DiamondAdapter;
import app.recharge.adapter.FirstRechargeAdapter;
import app.dialog.MessageDialog;
import app.dialog.RechargeDialog;
import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@Route(path = "/YloMoney/RouterUrl_DiamondCenter")
public class YloActCenterDiamond extends YloBaseActivityLight implements DiamondAdapter.PositionListener {
    public TextView diamondText;
    /**
     * Index into items of the chosen package; it starts at 0, so the first row (the offer, when
     * present) is preselected.
     */
    public int selectedIndex = 0;

    public final UserApi diamondService;
    /**
     * Filled by bindProducts; selectedIndex and the span lookup both refer to positions in this
     * list.
     */
    public final Items items = new Items();
    public MultiTypeAdapter adapter;

    public YloActCenterDiamond() {
        this.diamondService = YloToolsRetrofit.getRetrofit().create(UserApi.class);
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start the activity.
     */
    public static void launch() {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActCenterDiamond.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(intent);
    }

    /** 购买钻石 */
    private void onBuyClicked(View v) {
        int bonus = 0;
        YloProductInfo yloProductInfo = null;
        // Guards against tapping buy when the list is empty or the selection points past its end.
        if (AppUtils.isEmpty(items) || selectedIndex >= items.size()) {
            AppUtils.showShortToast(R.string.ln);
            return;
        }
        // Only the first-recharge offer carries a bonus; a plain diamond package is bought with
        // bonus 0. Example: with an offer and six packages, index 0 buys the offer with its bonus,
        // and index 3 buys the third package with none.
        if (items.get(selectedIndex) instanceof YloFirstRechargePack) {
            YloFirstRechargePack yloFirstRechargePack = (YloFirstRechargePack) items.get(selectedIndex);
            yloProductInfo = yloFirstRechargePack.getYloProductInfo();
            bonus = yloProductInfo.getBonus();
        } else {
            yloProductInfo = (YloProductInfo) items.get(selectedIndex);
        }
        purchase(yloProductInfo, bonus);
    }

    /** 请求购买钻石 */
    public void purchase(YloProductInfo yloProductInfo, int bonus) {
        RechargeDialog rechargeDialog = RechargeDialog.newInstance();
        // The purchase itself is handed to RechargeDialog along with the product and bonus.
        rechargeDialog.show(this, yloProductInfo, Boolean.FALSE, bonus);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /** 选钻石 */
    @Override
    public void onPositionSelected(int position) {
        selectedIndex = position;
        // A full rebind lets both the previously selected row and the new one redraw their
        // highlight from getCurrentPosition.
        adapter.notifyDataSetChanged();
    }

    // adapter
    @Override
    public int getCurrentPosition() {
        return selectedIndex;
    }

    public final void initView() {

        diamondText = (TextView)findViewById(R.id.a60);
        // Shows the cached session balance at once; refreshBalance later replaces it with the
        // server value.
        diamondText.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));

        findViewById(R.id.ro).setOnClickListener((view) -> {
            onBackClicked(view);
        });

        findViewById(R.id.sr).setOnClickListener((view) -> {
            YloActDiamondHistory.start();
        });
    }

    public final GridLayoutManager createGridLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                // Packages take one of the two columns, and anything else (the offer) takes the
                // whole row. Example: an offer plus three packages gives the offer alone, then two
                // packages side by side, then the third alone.
                return (items.get(postion) instanceof YloProductInfo) ? 1 : 2;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    public final List<YloProductInfo> getDiamondList() {
        List<YloProductInfo> list = new ArrayList<>();
        // Returns a fresh list, empty when the session has no diamonds, so callers need no null
        // check.
        List<YloProductInfo> productInfos = UserSession.getInstance().getProductInfo().getDiamonds();
        if (!AppUtils.isEmpty(productInfos)) {
            list.addAll(productInfos);
        }
        return list;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy);

        initView();
        loadFirstRecharge();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBalance();
    }

    /**
     * Appends to items without clearing and builds a new adapter, so a second call would duplicate
     * rows; each load path calls it once. A null pack leaves only the diamond packages.
     */
    public final void bindProducts(YloFirstRechargePack yloFirstRechargePack) {
        if (yloFirstRechargePack != null) {
            items.add(yloFirstRechargePack);
        }
        items.addAll(getDiamondList());

        adapter = new MultiTypeAdapter(items);
        // Adapter
        DiamondAdapter diamondAdapter = new DiamondAdapter();
        FirstRechargeAdapter firstRechargeAdapter = new FirstRechargeAdapter();

        diamondAdapter.setListener(this);
        firstRechargeAdapter.setListener(this);

        adapter.register(YloProductInfo.class, diamondAdapter);
        adapter.register(YloFirstRechargePack.class, firstRechargeAdapter);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.za);
        recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(adapter);

        // The buy button is wired only here, so tapping it does nothing until products are bound.
        findViewById(R.id.ig).setOnClickListener((view) -> {
            onBuyClicked(view);
        });
    }

    public void loadFirstRecharge() {
        // A stored 1, written below when the offer response decodes to null, skips the request and
        // binds packages only.
        if (PrefsStore.getInt(this, PrefsStore.getFirstDiamondRechargeKey()) == 1) {
            bindProducts(null);
        } else {
            // retry(1) resubscribes once after an error, so the onError fallback runs only after
            // two failed attempts; results are handled on the main thread.
            YloToolsRetrofit.getRetrofit().create(UserApi.class).getDiamondFirstBuying()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {

                @Override
                public void onNext(YloHttpBase<String> response) {
                    // Skips binding when the activity is closing or already destroyed, since the
                    // views it would fill are no longer shown.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // A rejected response binds packages without an offer but leaves the flag
                    // unset, so the next visit asks again.
                    if (!response.yloWell()) {
                        bindProducts(null);
                        return;
                    }
                    YloFirstRecharge yloFirstRecharge = (YloFirstRecharge) AppUtils.decryptJson(response.getData(), YloFirstRecharge.class);
                    if (yloFirstRecharge == null) {
                        bindProducts(null);
                        // Only a response that decodes to null stores the flag that skips future
                        // requests.
                        PrefsStore.putInt(YloActCenterDiamond.this, PrefsStore.getFirstDiamondRechargeKey(), 1);
                        return;
                    }
                    YloProductInfo yloProductInfo = new YloProductInfo();
                    // 钻石商品列表
                    List<YloProductInfo> list = getDiamondList();
                    // Copies display and price fields from the package with the same product id
                    // and takes only the bonus from the offer; if no package matches, the offer
                    // wraps a YloProductInfo with none of these fields set.
                    for (YloProductInfo info : list) {
                        if (TextUtils.equals(yloFirstRecharge.getProductId(), info.getProductId())) {
                            yloProductInfo.setTitle(info.getTitle());
                            yloProductInfo.setLocalPrice(info.getLocalPrice());
                            yloProductInfo.setBonus(yloFirstRecharge.getBonus());
                            yloProductInfo.setDiamond(info.getDiamond());
                            yloProductInfo.setCurrency(info.getCurrency());
                            yloProductInfo.setProductId(info.getProductId());
                            yloProductInfo.setPromotion(info.getPromotion());
                            yloProductInfo.setCurrentPrice(info.getCurrentPrice());
                            break;
                        }
                    }
                    // 首充
                    YloFirstRechargePack yloFirstRechargePack = new YloFirstRechargePack();
                    yloFirstRechargePack.setYloProductInfo(yloProductInfo);
                    bindProducts(yloFirstRechargePack);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request falls back to packages only.
                    bindProducts(null);
                }
            });

        }
    }

    // 钻石余额
    public final void refreshBalance() {
        // 钻石
        io.reactivex.observers.DisposableObserver<YloHttpBase<String>> voiceGiftObserver =
                new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> response) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (response.yloWell()) {
                            YloUserInfo accountInfo = (YloUserInfo) AppUtils.decryptJson(response.getData(), YloUserInfo.class);
                            if (accountInfo == null) {
                                return;
                            }
                            // Updates both the text and the session, so the cached read in
                            // initView is current on the next visit.
                            diamondText.setText(String.valueOf(accountInfo.getBalance()));
                            UserSession.getInstance().setUserInfo(accountInfo);
                            return;
                        }
                        // An invalid token prompts a relogin; any other rejection just shows the
                        // server message.
                        if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                            MessageDialog.showReloginDialog(YloActCenterDiamond.this);
                        } else {
                            AppUtils.showShortToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                };
        // 余额
        subscribeAndTrack(diamondService.getUserBasic(), voiceGiftObserver);
    }

}
