/*
 * Provides the MultiType binder for YloBindEndTips items by inflating a fixed tips layout for each
 * row. Binding reads nothing from the item, so every such row looks the same and shows only what
 * the layout itself contains.
 */
package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloBindEndTips;

import app.recharge.main.core.R;

import me.drakeet.multitype.ItemViewBinder;

public class BindEndTipsAdapter extends ItemViewBinder<YloBindEndTips, BindEndTipsAdapter.BindEndTipsViewHolder> {

    @Override
    protected BindEndTipsViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.ylo_item_bind_end_tips, viewGroup, false);
        return new BindEndTipsViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(BindEndTipsViewHolder viewHolder, YloBindEndTips tips) {
    }

    public static class BindEndTipsViewHolder extends RecyclerView.ViewHolder {
        public BindEndTipsViewHolder(View view) {
            super(view);
        }
    }
}
