/*
 * Binds first-recharge packs to selectable cards, showing the product wrapped in each pack. It
 * uses DiamondAdapter's PositionListener for selection and follows the same bind and tap flow.
 * Each bind reads the selected index from the listener to choose the styling, and a tap on an
 * unselected card reports its position. It differs from DiamondAdapter in one way: the discount
 * label here always shows a fixed fifty percent, with the sign placed by system language.
 */
package app.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.util.AppUtils;

import com.fu.ylo.common.bean.YloFirstRechargePack;
import com.fu.ylo.common.bean.YloProductInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * First recharge product package adapter
 */
public class FirstRechargeAdapter extends ItemViewBinder<YloFirstRechargePack, FirstRechargeAdapter.FirstRechargeViewHolder> {

    /**
     * Same interface as DiamondAdapter uses. It must be set before binding, since bind and tap
     * call it with no null check.
     */
    public DiamondAdapter.PositionListener listener;

    public void setListener(DiamondAdapter.PositionListener listener) {
        this.listener = listener;
    }

    @Override
    protected FirstRechargeAdapter.FirstRechargeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_first_recharge, parent, false);
        return new FirstRechargeAdapter.FirstRechargeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(FirstRechargeViewHolder holder, YloFirstRechargePack pack) {
        // Each pack wraps one product, and that product supplies every text on the card.
        YloProductInfo item = pack.getYloProductInfo();
        // Captured at bind time for the click lambda, so a tap reports the position from the last
        // bind.
        final int position = holder.getLayoutPosition();
        String currency = AppUtils.getCurrencySymbol(item.getCurrency());
        String price = AppUtils.formatMoney(item.getCurrentPrice());
        String localPrice = item.getLocalPrice();
        // Falls back to symbol plus formatted amount when no localized price exists, for example
        // "$" and "9.99" give "$9.99".
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = currency + price;
        }
        holder.diamondText.setText(String.valueOf(item.getDiamond()));
        holder.priceText.setText(localPrice);
        holder.bonusText.setText("+" + item.getBonus());
        holder.container.setOnClickListener(view -> onItemClicked(position, view));
        Context context = holder.diamondText.getContext();
        // The discount is fixed rather than read from the product. Turkish puts the sign first, so
        // the argument is "%50" instead of "50%".
        if (TextUtils.equals(AppUtils.getSystemLanguage(), "tr")) {//Turkish
            holder.discountText.setText(context.getString(R.string.ylo_diamond_product_discount, "%50"));
        } else {//Default
            holder.discountText.setText(context.getString(R.string.ylo_diamond_product_discount, "50%"));
        }
        // Every background and color is set in both branches so recycled holders never keep
        // styling from another item.
        if (listener.getCurrentPosition() == position) {
            holder.container.setBackgroundResource(R.drawable.ylo_diamond_bg_item_selected);
            holder.bonusText.setBackgroundResource(R.drawable.ylo_diamond_bg_tag_selected);
            holder.bonusText.setTextColor(context.getResources().getColor(R.color.ylo_color_app_primary));
            holder.diamondText.setTextColor(context.getResources().getColor(R.color.ylo_text_primary));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.ylo_text_primary));

        } else {
            holder.container.setBackgroundResource(R.drawable.ylo_diamond_bg_item);
            holder.bonusText.setBackgroundResource(R.drawable.ylo_diamond_bg_tag);
            holder.bonusText.setTextColor(context.getResources().getColor(R.color.ylo_text_primary));
            holder.diamondText.setTextColor(context.getResources().getColor(R.color.ylo_text_desc));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.ylo_color_app_primary));
        }
    }

    private void onItemClicked(final int position, View view) {
        if (listener.getCurrentPosition() == position) {
            return;//Trigger only when not selected
        }
        listener.onPositionSelected(position);
    }

    /**
     * Uses first-recharge ids for most views but the same tv_discount_label id as the diamond
     * card.
     */
    public static class FirstRechargeViewHolder extends RecyclerView.ViewHolder {
        public TextView bonusText;//Bonus tag
        public TextView priceText;//Package price
        public TextView diamondText;//The number of diamonds in the package
        public View container;//The main container of the product package
        public TextView discountText;//Display product OFF

        public FirstRechargeViewHolder(View itemView) {
            super(itemView);
            bonusText = itemView.findViewById(R.id.tv_first_bonus);
            container = itemView.findViewById(R.id.first_container);
            diamondText = itemView.findViewById(R.id.tv_first_diamond);
            priceText = itemView.findViewById(R.id.tv_first_price);
            discountText = itemView.findViewById(R.id.tv_discount_label);
        }
    }
}
