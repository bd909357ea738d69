/*
 * Binds country entries to picker rows through the multitype ItemViewBinder. onCreateViewHolder
 * inflates the row once, and its holder caches the icon and name views. onBindViewHolder fills
 * those views, marks the row selected and wires the click. The listener and the selected name are
 * always set together through setClickListener. Changing the selection therefore takes a new
 * setClickListener call followed by a rebind of the rows.
 */
package app.recharge.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloCountry;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.recharge.main.core.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Country row of the recharge dialog's picker; the row whose name is the selected one is drawn as
 * selected.
 */
public class CountryItemBinder extends ItemViewBinder<YloCountry, CountryItemBinder.CountryViewHolder> {

    public CountryClickListener clickListener;
    /**
     * Compared with getName(), not with the localized name the row shows. TextUtils.equals treats
     * two nulls as equal, so a null selection marks any row whose getName() is also null.
     */
    public String selectedName;

    public void setClickListener(CountryClickListener listener, String selectedName) {
        this.clickListener = listener;
        this.selectedName = selectedName;
    }

    @Override
    protected CountryViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CountryViewHolder(inflater.inflate(R.layout.ylo_item_recharge_country, parent, false));
    }

    @Override
    protected void onBindViewHolder(CountryViewHolder holder, YloCountry country) {
        holder.nameText.setText(country.getLocalName());
        YloToolsImageResLoad.loadPlaceholderImage(holder.itemView.getContext(), holder.iconView, country.getIconUrl());
        // setSelected on the row view lets a selector drawable or colour in the row layout show
        // the chosen state. It is set on every bind, so a recycled row never keeps an earlier
        // item's state.
        holder.itemView.setSelected(TextUtils.equals(country.getName(), selectedName));
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read when the click happens, so it follows the row after inserts
                // or moves. It is RecyclerView.NO_POSITION (-1) if the row has already left the
                // adapter.
                clickListener.onCountryClick(holder.getAdapterPosition(), country);
            }
        });
    }

    public interface CountryClickListener {
        void onCountryClick(int index, YloCountry country);
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_country_icon);
            nameText = itemView.findViewById(R.id.tv_country_name);
        }
    }
}
