/*
 * Shows a placeholder item for YloNoneView entries, whose icon calls the ClickListener given at
 * construction when tapped. Taps first pass AppUtils.isClickAllowed. A null listener is accepted,
 * leaving the icon without an action.
 */
package app.recharge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.util.AppUtils;

import com.fu.ylo.common.bean.YloNoneView;

import me.drakeet.multitype.ItemViewBinder;

public class NoneViewAdapter extends ItemViewBinder<YloNoneView, NoneViewAdapter.NoneViewHolder> {
    public interface ClickListener {
        void onClick();
    }

    public final ClickListener listener;

    public NoneViewAdapter(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected NoneViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_none, parent, false);
        return new NoneViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(NoneViewHolder holder, YloNoneView item) {
        // The lambda holds no item data, so rebinding a recycled holder gives the same behavior.
        holder.icon.setOnClickListener(view -> onViewClicked(view));
    }

    private void onViewClicked(View view) {
        // When AppUtils.isClickAllowed returns false, the tap is dropped before the listener is
        // reached.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        if (listener != null) {
            listener.onClick();
        }
    }

    public static class NoneViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public NoneViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            LinearLayout iconContainer = itemView.findViewById(R.id.none_view_container);

        }
    }
}
