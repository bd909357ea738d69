/*
 * Provides the MultiType binder for VIP product rows showing month count, price and subtitle, with
 * selected and unselected styling. The selected row is tracked by layout position. A tap on
 * another row updates that position and reports it to OnProductSelectedListener. The adapter
 * triggers no refresh itself, so row styles change only when rows are bound again.
 */
package app.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloProductInfo;

import app.recharge.main.core.R;
import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductSelectAdapter extends ItemViewBinder<YloProductInfo, ProductSelectAdapter.ProductViewHolder> {

    public OnProductSelectedListener selectionListener;
    /**
     * Layout position of the selected row, compared on each bind against the row's position.
     */
    public int selectedPosition;

    public ProductSelectAdapter(int initialIndex) {
        this.selectedPosition = initialIndex;
    }

    @Override
    protected ProductViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parentView) {
        View itemView = inflater.inflate(R.layout.ylo_item_vip_recharge, parentView, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ProductViewHolder viewHolder, YloProductInfo product) {
        String currencySymbol = AppUtils.getCurrencySymbol(product.getCurrency());
        String formattedPrice = AppUtils.formatMoney(product.getCurrentPrice());
        String unitPrice = product.getLocalPrice();
        if (TextUtils.isEmpty(unitPrice)) {
            // The fallback joins symbol and amount with no space between them.
            unitPrice = currencySymbol + formattedPrice;
        }

        viewHolder.monthText.setText(product.getVipMonth());
        viewHolder.priceText.setText(unitPrice);
        viewHolder.subtitleText.setText(product.getSubTitle());

        // The position is captured at bind time, so a tap reports the position the row had when it
        // was last bound.
        int position = viewHolder.getLayoutPosition();
        viewHolder.selectButton.setOnClickListener(v -> onItemClick(position, v));

        Context context = viewHolder.monthText.getContext();
        // The selected row uses the selected background and text colour; every other row resets to
        // grey and black, which also clears styling left on a recycled row.
        if (selectedPosition == position) {
            viewHolder.selectButton.setBackgroundResource(R.drawable.ylo_bg_vip_item_selected);
            viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.ylo_vip_selected_tc));
            viewHolder.monthText.setTextColor(context.getResources().getColor(R.color.ylo_vip_selected_tc));
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.ylo_vip_selected_tc));
            viewHolder.priceText.setBackgroundResource(R.mipmap.ylo_bg_vip_item_price_selected);
        } else {
            viewHolder.selectButton.setBackgroundResource(R.drawable.ylo_bg_vip_item_unselected);
            viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.ylo_gray2));
            viewHolder.monthText.setTextColor(context.getResources().getColor(R.color.ylo_gray2));
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.ylo_black2));
            viewHolder.priceText.setBackgroundResource(R.mipmap.ylo_bg_vip_item_price_unselected);
        }
    }

    /**
     * A tap on the row already selected changes nothing.
     */
    private void onItemClick(int position, View view) {
        if (position == this.selectedPosition) {
            return;
        }

        this.selectedPosition = position;
        // The listener is called without a null check, so it must be set before the first tap on a
        // different row.
        this.selectionListener.onProductSelected(position);
    }

    public void setSelectionListener(OnProductSelectedListener listener) {
        this.selectionListener = listener;
    }

    public interface OnProductSelectedListener {
        void onProductSelected(int selectedPosition);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public View selectButton;
        public TextView subtitleText;
        public TextView priceText;

        public ProductViewHolder(View rootView) {
            super(rootView);
            subtitleText = (TextView) rootView.findViewById(R.id.top_tv);
            selectButton = rootView.findViewById(R.id.layout_bg);
            monthText = (TextView) rootView.findViewById(R.id.num_tv);
            priceText = (TextView) rootView.findViewById(R.id.price_tv);
        }
    }
}
