/*
 * Shows a non-cancelable offer dialog for one product, with a title from a string resource, the
 * diamond count, the bonus, the price and a fixed 50 percent discount label. Closing tells the
 * listener and dismisses. Buying opens a RechargeDialog over the listener's activity while this
 * dialog stays open.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloProductInfo;

import app.IdRes;
import app.LayoutRes;
import app.StringRes;
import app.StyleRes;
import app.util.AppUtils;

public class PurchaseDialog extends Dialog {
    public final int textRes;
    public final YloProductInfo productInfo;
    /**
     * Must be set before the buy button is tapped, since onBuyClick calls getActivity on it
     * without a null check.
     */
    public PurchaseDialogListener listener;

    public PurchaseDialog(Context context, YloProductInfo info, int textId) {
        super(context, StyleRes.DialogTheme);
        textRes = textId;
        productInfo = info;
    }

    private void onCloseClick(View view) {
        if (listener != null) {
            listener.close();
        }
        dismiss();
    }

    private void onBuyClick(View view) {
        // This dialog is not dismissed here, so it stays under the recharge dialog.
        RechargeDialog dialog = RechargeDialog.newInstance();
        dialog.show(listener.getActivity(), productInfo, false, productInfo.getBonus());
    }

    public static void show(Activity activity, YloProductInfo productInfo, PurchaseDialogListener listener, int textId) {
        PurchaseDialog dialog = new PurchaseDialog(activity, productInfo, textId);
        dialog.setListener(listener);
        dialog.show();
    }

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ylo_dialog_purchase);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = findViewById(IdRes.tv_diamond);
        TextView discountView = findViewById(IdRes.tv_discount);
        ((TextView) findViewById(IdRes.purchaseTitle)).setText(textRes);

        // Turkish writes the percent sign before the number, so the argument becomes %50 there and
        // 50% for every other system language.
        discountView.setText(TextUtils.equals(AppUtils.getSystemLanguage(), "tr") ?
                getContext().getString(StringRes.ylo_str_limit, "%50") :
                getContext().getString(StringRes.ylo_str_limit, "50%"));

        TextView diamondAmount = findViewById(IdRes.tv_buy_diamond);
        TextView priceView = findViewById(IdRes.tv_buy_money);

        // A non-empty local price wins; otherwise the symbol for the product's currency is put
        // before the formatted current price.
        priceView.setText(TextUtils.isEmpty(productInfo.getLocalPrice()) ?
                AppUtils.getCurrencySymbol(productInfo.getCurrency()) + AppUtils.formatMoney(productInfo.getCurrentPrice()) :
                productInfo.getLocalPrice());
        titleView.setText(String.valueOf(productInfo.getDiamond()));
        // The bonus gets a plus sign, so a bonus of 20 shows as +20.
        diamondAmount.setText("+" + productInfo.getBonus());

        findViewById(IdRes.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(IdRes.buyButton).setOnClickListener(this::onBuyClick);
    }

    public interface PurchaseDialogListener {
        void close();
        Activity getActivity();
    }
}
