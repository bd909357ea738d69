/*
 * Provides the placeholder row that a multitype list shows for a YloNoneView item. The row is a
 * fixed layout whose text comes from the layout itself.
 */
package app.betting.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.fruit.betting.LayoutIds;
import app.game.fruit.betting.ViewIds;

import com.fu.ylo.common.bean.YloNoneView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空列表时显示的一行占位信息
 */
public class EmptyAdapter extends ItemViewBinder<YloNoneView, EmptyAdapter.EmptyViewHolder> {

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The text shown comes from the layout; this lookup does not change it.
            TextView emptyText = (TextView) itemView.findViewById(ViewIds.emptyTextId);
        }
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, YloNoneView emptyView) {
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.emptyItemLayoutId, parent, false);
        return new EmptyViewHolder(view);
    }
}
