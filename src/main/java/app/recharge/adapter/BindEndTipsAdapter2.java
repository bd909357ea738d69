/*
 * Binds YloBindEndTips items in a multitype list to one fixed inflated layout. onBindViewHolder
 * writes nothing, so every item shows the layout's static content and the holder keeps no view
 * references.
 */
package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.fu.ylo.common.bean.YloBindEndTips;

import me.drakeet.multitype.ItemViewBinder;

public class BindEndTipsAdapter2 extends ItemViewBinder<YloBindEndTips, BindEndTipsAdapter2.BindEndTipsViewHolder> {

    @Override
    protected BindEndTipsAdapter2.BindEndTipsViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent's
        // layout params still apply.
        View view = inflater.inflate(R.layout.ylo_item_bind_end_tips, parent, false);
        return new BindEndTipsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BindEndTipsViewHolder holder, YloBindEndTips item) {

    }

    public static class BindEndTipsViewHolder extends RecyclerView.ViewHolder {

        public BindEndTipsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
