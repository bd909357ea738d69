/*
 * Shows a non-cancelable offer dialog for one product, with an animated image and a price line,
 * and reports the user's choice to an optional ProductListener. Both buttons dismiss first and
 * then call onClose or onBuy with the product given at construction.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;

public class ProductDialog extends Dialog {

    public final YloProductInfo product;
    public final ProductListener listener;

    public ProductDialog(Context context, YloProductInfo product, ProductListener listener) {
        super(context, R.style.gp);
        this.product = product;
        this.listener = listener;
    }

    private void onCloseClick(View view) {
        dismiss();
        // A null listener is allowed; the dialog then just closes.
        if (listener != null)
            listener.onClose();
    }

    private void onBuyClick(View view) {
        dismiss();
        if (listener != null)
            listener.onBuy(product);
    }

    public static void showDialog(YloProductInfo product, Context context, ProductListener listener) {
        ProductDialog dialog = new ProductDialog(context, product, listener);
        dialog.show();
    }

    /**
     * Requires setContentView to have run, which onCreate does before calling this and bindPrice.
     */
    public final void bindButtons() {
        findViewById(R.id.ic).setOnClickListener(this::onCloseClick);
        findViewById(R.id.i9).setOnClickListener(this::onBuyClick);
    }

    public final void bindPrice() {
        ImageView ivBox = findViewById(R.id.qk);
        YloToolsImageResLoad.loadGifResource(getContext(), R.mipmap.hl, ivBox);

        // The symbol and formatted price are used only when the product has no local price text.
        // For example, if the symbol lookup gave "$" and formatMoney gave "4.99", the fallback
        // text is "$4.99", which is then placed into the string resource.
        String currencySymbol = AppUtils.getCurrencySymbol(product.getCurrency());
        String price = AppUtils.formatMoney(product.getCurrentPrice());
        String priceText = product.getLocalPrice();
        if (TextUtils.isEmpty(priceText)) {
            priceText = currencySymbol + price;
        }
        TextView tvPrice = findViewById(R.id.a5m);
        tvPrice.setText(getContext().getString(R.string.or, priceText));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hf);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindPrice();
        bindButtons();
    }

    public interface ProductListener {

        /**
         * 关闭
         */
        void onClose();

        /**
         * 购买
         *
         * @param product 商品信息
         */
        void onBuy(YloProductInfo product);
    }
}
