/*
 * Supplies the placeholder row for an empty list by inflating a fixed layout for each YloNoneView;
 * binding does nothing because the row carries no data.
 */
package app.box.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.box.LayoutIds;

import com.fu.ylo.common.bean.YloNoneView;

import me.drakeet.multitype.ItemViewBinder;

public class NoneViewAdapter extends ItemViewBinder<YloNoneView, NoneViewAdapter.NoneViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull NoneViewHolder holder, @NonNull YloNoneView item) {

    }

    @NonNull
    @Override
    protected NoneViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching so the RecyclerView can add the row with the parent's layout
        // params.
        View view = inflater.inflate(LayoutIds.noneView, parent, false);
        return new NoneViewAdapter.NoneViewHolder(view);
    }


    public static class NoneViewHolder extends RecyclerView.ViewHolder {
        public NoneViewHolder(View itemView) {
            super(itemView);
        }
    }
}
