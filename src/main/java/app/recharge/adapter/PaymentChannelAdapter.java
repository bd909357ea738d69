/*
 * Provides the MultiType binder for payment channel rows, each showing a channel icon, name, bonus
 * and price. A shared base bonus is added to each channel's own bonus. The price falls back to a
 * formatted currency amount when no local price string is given. Tapping a row reports the channel
 * id and method code to the listener set through setBonusAndListener.
 */
package app.recharge.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloPaymentChannel;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.recharge.main.core.R;
import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PaymentChannelAdapter extends ItemViewBinder<YloPaymentChannel, PaymentChannelAdapter.PaymentChannelViewHolder> {

    /**
     * Receives the channel id and method code on row taps; taps are ignored while it is null.
     */
    public OnChannelClickListener clickListener;
    /**
     * Bonus added to every channel's own bonus before display.
     */
    public int baseBonus;

    @Override
    protected PaymentChannelViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.ylo_item_payment_channel, viewGroup, false);
        return new PaymentChannelViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(PaymentChannelViewHolder viewHolder, YloPaymentChannel channel) {
        YloToolsImageResLoad.loadImageSimple(viewHolder.itemView.getContext(), viewHolder.iconView, channel.getIconUrl());

        viewHolder.nameText.setText(channel.getName());

        // Bonus text and label are both hidden only when neither source adds anything. Otherwise
        // the sum is shown: a base of 10 and a channel bonus of 5 display "15".
        if (channel.getBonus() == 0 && this.baseBonus == 0) {
            viewHolder.bonusText.setVisibility(View.GONE);
            viewHolder.bonusLabel.setVisibility(View.GONE);
        } else {
            viewHolder.bonusText.setVisibility(View.VISIBLE);
            viewHolder.bonusLabel.setVisibility(View.VISIBLE);
            int totalBonus = this.baseBonus + channel.getBonus();
            viewHolder.bonusText.setText(String.valueOf(totalBonus));
        }

        String unitPriceText = channel.getLocalPrice();
        // With no local price string, the text is built as symbol, space, then formatted amount
        // from the channel's currency and current price.
        if (TextUtils.isEmpty(unitPriceText)) {
            String formattedPrice = AppUtils.formatMoney(channel.getCurrentPrice());
            String currencySymbol = AppUtils.getCurrencySymbol(channel.getCurrency());
            unitPriceText = String.format("%s %s", currencySymbol, formattedPrice);
        }

        viewHolder.priceText.setText(unitPriceText);
        // Text longer than 12 characters drops from 14sp to 12sp; "USD 1,234.56" is exactly 12
        // characters, so it stays at 14sp.
        viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitPriceText.length() > 12 ? 12.0f : 14.0f);

        // The listener is set again on each bind, so a recycled row reports the channel now bound
        // to it.
        viewHolder.container.setOnClickListener(v -> onChannelClick(channel, v));
    }

    private void onChannelClick(YloPaymentChannel item, View view) {
        if (clickListener != null) {
            clickListener.onChannelSelected(item.getChannelId(), item.getMethodCode());
        }
    }

    /**
     * Returns the adapter itself so it can be configured inline where it is registered; the values
     * apply to rows bound afterwards.
     */
    public PaymentChannelAdapter setBonusAndListener(int baseBonus, OnChannelClickListener listener) {
        this.clickListener = listener;
        this.baseBonus = baseBonus;
        return this;
    }

    public interface OnChannelClickListener {
        void onChannelSelected(String channelId, String channelCode);
    }

    public static class PaymentChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView bonusText;
        public TextView bonusLabel;
        public TextView nameText;
        public TextView priceText;
        public ConstraintLayout container;

        public PaymentChannelViewHolder(View view) {
            super(view);
            container = (ConstraintLayout) view.findViewById(R.id.out);
            priceText = (TextView) view.findViewById(R.id.price);
            iconView = (ImageView) view.findViewById(R.id.icon);
            nameText = (TextView) view.findViewById(R.id.name);
            bonusText = (TextView) view.findViewById(R.id.top_tv);
            bonusLabel = (TextView) view.findViewById(R.id.bonus_tips);
        }
    }
}
