/*
 * Builds a payment-channel bottom sheet around a plain Dialog for one product, keeping every view
 * and piece of state in instance fields. show wires the views and the channel adapter, then
 * loadChannels fetches the channels for the current country and fills the list. The country picker
 * popup reloads channels for another country. A tapped channel starts payment through
 * PaymentHelper before the sheet closes, and closing runs onDismissed to empty the fields.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloCountry;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloPaymentChannel;
import com.fu.ylo.common.bean.YloPaymentChannelVo;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.R;
import app.recharge.adapter.CountryItemBinder;
import app.recharge.adapter.PaymentChannelAdapter;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.PaymentHelper;
import app.util.UserSession;
import app.network.api.PaymentApi;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Bottom-sheet dialog listing the payment channels for one product in the chosen country. show
 * builds the dialog, but it only becomes visible once loadChannels receives at least one channel.
 */
public class RechargeDialog {

    /**
     * Static, so it is shared by all instances: a show call within 2000 ms of the previous one is
     * ignored, even on a new instance. onDismissed resets it to 0 so the dialog can reopen at
     * once.
     */
    public static long                  lastShowTime;
    /**
     * Null before show, after onDismissed and after a rejected load closes it; showCountryPicker
     * checks for null.
     */
    public        Dialog                dialog;
    public        TextView              titleView;
    public        TextView              countryView;
    public        ImageView             iconView;
    public        YloProductInfo        product;
    /**
     * Set only when channels arrive for a country, and passed on to the payment as the chosen
     * country name.
     */
    public        String                selectedCountryName;
    public        Activity              activity;
    public        MultiTypeAdapter      channelAdapter;
    public        Items                 channelList;
    /**
     * Selects between VIP memberships and diamonds, both for the request flag and for the
     * local-price lookup.
     */
    public        boolean               isVip;
    public        PaymentChannelAdapter channelItemBinder;
    public        RecyclerView          recyclerView;
    public        CompositeDisposable   disposables = new CompositeDisposable();
    /**
     * Position in CountryManager's country list that the picker marks as current; 0 on a new
     * instance.
     */
    public        int                   selectedIndex;

    public static synchronized RechargeDialog newInstance() {
        // Each call creates a separate instance; only lastShowTime is shared between them.
        return new RechargeDialog();
    }

    private void onCloseClicked(View view) {
        dialog.dismiss();
    }

    private void onBottomCloseClicked(View view) {
        dialog.dismiss();
    }

    private void purchase(Activity activity, YloProductInfo product, String paymentChannelId, String
            country) {
        // Payment starts first, while selectedCountryName is still set; onDismissed clears it once
        // the sheet closes.
        payWithChannel(activity, product, paymentChannelId, country);
        dialog.dismiss();
    }

    /**
     * Drops every view, adapter, product and activity reference and resets the shared show time.
     * After this the instance cannot be reused until show runs again.
     */
    private void onDismissed(DialogInterface dialog) {
        channelItemBinder = null;
        recyclerView = null;
        this.dialog = null;
        titleView = null;
        countryView = null;
        iconView = null;
        product = null;
        selectedCountryName = null;
        channelList = null;
        channelAdapter = null;
        activity = null;
        lastShowTime = 0;
        // clear disposes the pending channel request but leaves the container usable for the next
        // show.
        disposables.clear();
    }

    private void onCountrySelected(PopupWindow popupWindow, int index, YloCountry country) {
        // Stored before the load, so the next picker marks this country even if its load returns
        // no channels.
        selectedIndex = index;
        loadChannels(country);
        popupWindow.dismiss();
    }

    public final void loadChannels(YloCountry country) {
        // A new loading dialog for each load; onComplete or onError closes it.
        var loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        var base = YloToolsRetrofit.getRetrofit().create(PaymentApi.class);
        // isVip is sent as 1 or 0 together with the product id and the country name.
        var upgrade = isVip ? 1 : 0;
        var flow = base.getPaymentChannel(upgrade, product.getProductId(), country.getName());
        subscribe(flow, new DisposableObserver<YloHttpBase<String>>() {
            @Override
            public void onNext(YloHttpBase<String> base) {
                if (base.yloWell()) {
                    // A null result or an empty channel list changes nothing on screen, and the
                    // sheet is not shown.
                    var vo = AppUtils.decryptJson(base.getData(), YloPaymentChannelVo.class);
                    if (dialog != null && vo != null && !AppUtils.isEmpty(vo.getChannels())) {
                        // The country name and labels change only here, so a country whose load
                        // returns no channels leaves the previous country displayed.
                        selectedCountryName = country.getName();
                        getCountryView().setText(country.getLocalName());
                        // Called for its side effect: it reloads iconView from the dialog when the
                        // field is null, because the next line reads the field.
                        getIconView();
                        YloToolsImageResLoad.loadPlaceholderImage(activity, iconView,
                                country.getIconUrl());
                        // Stays null when the product is not in the session list, and that null is
                        // still written to every channel whose id is "google".
                        String localPrice = null;
                        var productInfo = UserSession.getInstance().getProductInfo();
                        var list = isVip ? productInfo.getVipMembers() : productInfo.getDiamonds();
                        // Example: for product id "p2" in the list [p1, p2, p3], p2's local price
                        // is taken and the loop stops at the first match.
                        for (var item : list) {
                            if (TextUtils.equals(item.getProductId(), product.getProductId())) {
                                localPrice = item.getLocalPrice();
                                break;
                            }
                        }
                        // the Google channel shows the product's local price
                        for (var item : vo.getChannels()) {
                            if (TextUtils.equals(item.getChannelId(), "google")) {
                                item.setLocalPrice(localPrice);
                            }
                        }
                        // Clearing and refilling the same Items object keeps the adapter bound to
                        // the list it was created with.
                        channelList.clear();
                        channelList.addAll(vo.getChannels());
                        channelAdapter.notifyDataSetChanged();
                        // Showing waits until this point, so the sheet never opens empty. On a
                        // country switch it is already showing and only the list redraws.
                        if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed
                                ()) {
                            dialog.show();
                        }
                    }
                } else {
                    // A rejected response closes a visible sheet. A sheet that was never shown
                    // stays hidden, and because onDismissed never runs, lastShowTime keeps its
                    // value and the next show waits out 2000 ms.
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity
                            .isDestroyed()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed here too, because onComplete does not follow an
                // error.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
                if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity
                        .isDestroyed()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onComplete() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        });
    }

    public final void showCountryPicker(View v) {
        if (dialog == null) {
            return;
        }
        // The picker layout is inflated each time it opens; this local shadows the countryView
        // field.
        var countryView = LayoutInflater.from(activity).inflate(R.layout.ylo_dialog_recharge_country, null);
        final var window = new PopupWindow(countryView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touches and the back key until it is dismissed.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Example: if dpToPx(10) gives 30, the popup sits 30 px to the right and -30*2/3 = -20 px,
        // 20 px higher than directly below the anchor.
        window.showAsDropDown(v, AppUtils.dpToPx(10, activity), -AppUtils.dpToPx(10, activity) * 2 / 3);
        var itemList = new Items();
        final var countries = CountryManager.getInstance().getCountries();
        itemList.addAll(countries);
        final var adapter = new MultiTypeAdapter(itemList);
        CountryItemBinder itemBinder = new CountryItemBinder();
        // countries must hold more than selectedIndex entries, or get throws
        // IndexOutOfBoundsException.
        itemBinder.setClickListener((i, e) -> onCountrySelected(window, i, e), countries.get(selectedIndex).getName());
        adapter.register(YloCountry.class, itemBinder);
        RecyclerView rv = countryView.findViewById(R.id.rv);
        rv.setAdapter(adapter);
        rv.setLayoutManager(createLayoutManager(activity));
        rv.stopScroll();
    }

    public final void payWithChannel(Activity activity, YloProductInfo product, String paymentChannelId, String
            country) {
        // Both country, taken from the tapped channel row, and selectedCountryName, taken from the
        // last successful load, are passed on.
        PaymentHelper.create().startPayment(activity, paymentChannelId, country, selectedCountryName, product);
    }

    public final <T> void subscribe(Observable<T> flow, DisposableObserver<T> observer) {
        // retry(2) allows up to three attempts before onError. Results are delivered on the main
        // thread, where the views are updated.
        flow.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(2)
            .subscribeWith(observer);
        // Tracked so that onDismissed can cancel it.
        disposables.add(observer);
    }

    public final ImageView getIconView() {
        if (iconView == null) {
            // Looked up again from the dialog when the field is null, which requires dialog to be
            // non-null.
            iconView = (ImageView) dialog.findViewById(R.id.iv_icon);
        }
        return iconView;
    }

    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager lm = new FlexboxLayoutManager(context);
        // A fresh manager is made for each picker, since a layout manager cannot be attached to
        // two RecyclerViews.
        lm.setFlexWrap(1);
        lm.setFlexDirection(0);
        lm.setJustifyContent(0);
        return lm;
    }

    public final TextView getCountryView() {
        if (countryView == null) {
            countryView = (TextView) dialog.findViewById(R.id.tv_country);
        }
        return countryView;
    }

    public void show(Activity mActivity, final YloProductInfo pd, Boolean vip, int bonus) {
        // Calls for a missing, finishing or destroyed activity return before touching the
        // throttle.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }

        // ignore repeated calls within two seconds
        long now = System.currentTimeMillis();
        // Example: after a show at 10000 ms, a call at 11999 ms gives 1999 and is dropped, while a
        // call at 12000 ms goes ahead.
        if (now - lastShowTime < 2000) {
            return;
        }
        // Set before any view work, so even a show whose sheet never appears blocks later calls
        // for 2000 ms.
        lastShowTime = now;

        isVip = vip;
        activity = mActivity;
        product = pd;
        // A new Dialog on every call. It is only built here; loadChannels decides whether it
        // appears.
        dialog = new Dialog(activity, R.style.BottomSheetDialogStyle);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.ylo_dialog_recharge, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        recyclerView = dialog.findViewById(R.id.rv);
        // These assignments refill the fields that onDismissed nulled when an instance is reused.
        countryView = dialog.findViewById(R.id.tv_country);
        iconView = dialog.findViewById(R.id.iv_icon);
        titleView = dialog.findViewById(R.id.tv_product_title);

        ImageView headerImage = dialog.findViewById(R.id.iv_header);
        int headerRes = vip ? R.drawable.ylo_ic_vip_header : R.drawable.ylo_recharge_heard_bg;
        headerImage.setImageResource(headerRes);

        var closeView = dialog.findViewById(R.id.iv_dialog_close);
        closeView.setOnClickListener(this::onCloseClicked);

        var bottomCloseView = dialog.findViewById(R.id.iv_close);
        bottomCloseView.setOnClickListener(this::onBottomCloseClicked);

        var selectedView = dialog.findViewById(R.id.ll_select_country);
        selectedView.setOnClickListener(this::showCountryPicker);

        // The session's selected country seeds the first load and the labels; selectedIndex is not
        // derived from it.
        var selectedCountry = CountryManager.getInstance().getSelectedCountry();

        titleView.setText(pd.getTitle());
        countryView.setText(selectedCountry.getLocalName());
        YloToolsImageResLoad.loadPlaceholderImage(activity, iconView, selectedCountry.getIconUrl());

        channelList = new Items();
        channelAdapter = new MultiTypeAdapter(channelList);
        channelItemBinder = new PaymentChannelAdapter();
        // The lambda captures mActivity and pd rather than the fields, so a tap does not depend on
        // field state.
        channelItemBinder.setBonusAndListener(bonus, (p, country) -> purchase(mActivity, pd,
                p, country));
        channelAdapter.register(YloPaymentChannel.class, channelItemBinder);
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Registered before loading, so any dismissal of the sheet, including one caused by a
        // failed load, runs onDismissed.
        dialog.setOnDismissListener(this::onDismissed);
        loadChannels(selectedCountry);
    }
}
