/*
 * Shows each reason string as a row and keeps the single chosen reason in selectedReason. A tap
 * stores the tapped reason and calls the listener. Other rows only change when they are bound
 * again, so the redraw that updates them is left to the listener.
 */
package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One row of the blacklist reasons. Tapping a row selects it, and the listener redraws the list.
 */
public class ReasonViewBinder extends ItemViewBinder<String, ReasonViewBinder.ReasonViewHolder> {

    public final OnChangedListener listener;
    /**
     * Null until the first tap, so at first no row is selected. Selection is by string equality,
     * so rows with duplicate text are selected together.
     */
    public String selectedReason;

    public ReasonViewBinder(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected ReasonViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReasonViewHolder(inflater.inflate(R.layout.ylo_item_reason, parent, false));
    }

    @Override
    protected void onBindViewHolder(ReasonViewHolder holder, String reason) {
        holder.reasonText.setText(reason);
        // equals is called on the item, so items must not be null. A null selectedReason simply
        // matches no row.
        holder.reasonText.setSelected(reason.equals(selectedReason));
        holder.itemView.setOnClickListener(v -> {
            selectedReason = reason;
            listener.onChanged();
        });
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText;

        public ReasonViewHolder(View view) {
            super(view);
            reasonText = view.findViewById(R.id.tv_reason);
        }
    }

    public interface OnChangedListener {
        void onChanged();
    }
}
