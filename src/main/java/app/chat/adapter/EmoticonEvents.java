/*
 * Wraps one emoji grid cell: setText fills a TextView found by id inside the cell, and
 * setItemClickListener makes the whole cell report its position.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the emoji grid; a click reports the holder's adapter position.
 */
public class EmoticonEvents extends RecyclerView.ViewHolder {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public EmoticonEvents(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setItemClickListener(ItemClickListener listener) {
        // The position is read when the click happens, so it follows later inserts and moves; it
        // can be RecyclerView.NO_POSITION (-1) once the holder is no longer in the adapter. Each
        // call replaces the cell's previous click listener.
        itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }
}
