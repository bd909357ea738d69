package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.fu.ylo.common.bean.YloBindEndTips;

import l.a.a.e_2;

/**
 * Shows a fixed tips layout; nothing is bound per item, so every row looks the same.
 */
public class BindEndTipsAdapter2 extends e_2<YloBindEndTips, BindEndTipsAdapter2.BindEndTipsViewHolder> {

    @Override
    public BindEndTipsAdapter2.BindEndTipsViewHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_bind_end_tips, parent, false);
        return new BindEndTipsViewHolder(view);
    }

    /**
     * Intentionally empty because the layout has no item-dependent views.
     */
    @Override
    public void c(BindEndTipsViewHolder holder, YloBindEndTips item) {

    }

    public static class BindEndTipsViewHolder extends RecyclerView.ViewHolder {

        public BindEndTipsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
