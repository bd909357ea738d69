/*
 * Renders each YloPlaceHolderView as a blank, full-width view whose height in dp comes from the
 * item's count.
 */
package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloPlaceHolderView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Empty spacer row at the top of a list, getCount() dp high.
 */
public class PlaceHolderBinder extends ItemViewBinder<YloPlaceHolderView, PlaceHolderBinder.PlaceHolderViewHolder> {

    @Override
    protected PlaceHolderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A plain View is created in code with no layout to inflate. It starts 0 px high because
        // onBindViewHolder sets the real height, and a recycled holder may arrive carrying another
        // item's count.
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new PlaceHolderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(PlaceHolderViewHolder holder, YloPlaceHolderView item) {
        // Converts dp to px by the screen density: a count of 20 at density 2.0 gives 40 px, and 3
        // at density 1.5 gives 4.5, which rounds to 5.
        holder.itemView.getLayoutParams().height = Math.round(item.getCount() * holder.itemView.getResources().getDisplayMetrics().density);
    }

    public static class PlaceHolderViewHolder extends RecyclerView.ViewHolder {
        public PlaceHolderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
