/*
 * Binds YloProductInfo packages to selectable cards and sends taps to a PositionListener that owns
 * the selection. Each bind asks the listener for the selected index and styles the card as
 * selected or not. The listener must be set before the list binds. A tap on an unselected card
 * only reports its position. The adapter restyles nothing on a tap, so the highlight changes only
 * when cards are bound again.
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

import com.fu.ylo.common.bean.YloProductInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Product package adapter
 */
public class DiamondAdapter extends ItemViewBinder<YloProductInfo, DiamondAdapter.DiamondViewHolder> {

    /**
     * Holds the selection shared with the adapter. getCurrentPosition picks the highlighted card
     * and blocks repeat taps, and onPositionSelected receives a newly chosen card.
     */
    public interface PositionListener {
        void onPositionSelected(int position);

        int getCurrentPosition();
    }

    /**
     * Read during every bind and tap with no null check.
     */
    public PositionListener listener;

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    protected DiamondAdapter.DiamondViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_diamond, parent, false);
        return new DiamondViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DiamondViewHolder holder, YloProductInfo item) {
        // Captured at bind time for the click lambda, so a tap reports the position the card had
        // when it was last bound.
        final int position = holder.getLayoutPosition();
        String currency = AppUtils.getCurrencySymbol(item.getCurrency());
        String price = AppUtils.formatMoney(item.getCurrentPrice());
        String localPrice = item.getLocalPrice();
        // A server-localized price wins. Otherwise the symbol and formatted amount are joined:
        // symbol "$" and formatted price "4.99" give "$4.99".
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = currency + price;
        }
        holder.diamondText.setText(String.valueOf(item.getDiamond()));
        holder.priceText.setText(localPrice);
        holder.bonusText.setText("+" + item.getBonus());
        holder.container.setOnClickListener(view -> DiamondAdapter.this.onItemClicked(position, view));
        // INVISIBLE rather than GONE keeps the label's space, so cards with and without a discount
        // line up the same.
        if (TextUtils.isEmpty(item.getLocalOff())) {
            holder.discountText.setVisibility(View.INVISIBLE);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(item.getLocalOff());
        }
        Context context = holder.diamondText.getContext();
        // Both branches set every background and color, because a recycled holder would otherwise
        // keep the styling of its previous item.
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
     * Looks up the card's child views once per holder, so binding does not search the view tree
     * again.
     */
    public static class DiamondViewHolder extends RecyclerView.ViewHolder {
        public TextView bonusText;//Bonus tag
        public TextView priceText;//Package price
        public TextView diamondText;//The number of diamonds in the package
        public View container;//The main container of the product package
        public TextView discountText;//Display product OFF

        public DiamondViewHolder(View itemView) {
            super(itemView);
            bonusText = itemView.findViewById(R.id.tv_bonus);
            priceText = itemView.findViewById(R.id.tv_price);
            diamondText = itemView.findViewById(R.id.tv_diamond_num);
            container = itemView.findViewById(R.id.container);
            discountText = itemView.findViewById(R.id.tv_discount_label);
        }
    }
}
