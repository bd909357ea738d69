package app.chat.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter that keeps a converted copy of its items and binds them into one item layout.
 * Partial updates are passed to subclasses as a Bundle payload.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<EmoticonEvents> {

    /**
     * Creates an adapter without an item layout.
     *
     * @param context context used to access the inflater
     * @param items initial raw items
     */
    public BaseListAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        // prepareItem is overridable and runs here, before subclass field initializers, so an
        // override sees its own fields at default values. The stored list is a new ArrayList, so
        // later changes to the caller's list do not show up.
        this.items = convertAll(items);
        mPendingItems = new ArrayList<>();
    }

    /**
     * Creates an adapter with a fixed item layout.
     *
     * @param context context used to access the inflater
     * @param items initial raw items
     * @param layoutResId layout resource used by the default view holder
     */
    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this(context, items);
        // onCreateViewHolder inflates this id, so it must be set before the first holder is
        // created.
        this.layoutResId = layoutResId;
    }

    /**
     * Converts an incoming raw item into the value used internally by the adapter.
     */
    public abstract T prepareItem(T item);

    /**
     * Converts every incoming item before storing it in the adapter.
     */
    public final List<T> convertAll(List<T> items) {
        List<T> converted = new ArrayList<>(items.size());
        for (T item : items) {
            converted.add(prepareItem(item));
        }
        return converted;
    }

    /**
     * Binds one converted item into the created view holder.
     */
    public abstract void bindItem(EmoticonEvents holder, T item, int position);

    /**
     * Binds all fields when RecyclerView requests a full item refresh.
     */
    @Override
    public void onBindViewHolder(EmoticonEvents holder, int position) {
        bindItem(holder, items.get(position), position);
        // With no listener set, a recycled holder keeps whatever listener an earlier bind gave it.
        if (holderListener != null) {
            holder.setItemClickListener(holderListener);
        }
    }

    /**
     * Uses changed payloads for partial updates and falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(EmoticonEvents holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind. Otherwise only the first payload is read, and it must
        // be a Bundle or the cast throws. The click listener is not reattached on this path.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindPayload(holder, (Bundle) payloads.get(0));
        }
    }

    /**
     * Creates the default item view holder for this adapter.
     */
    @Override
    public EmoticonEvents onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmoticonEvents(inflater.inflate(layoutResId, parent, false));
    }

    /**
     * Binds a partial update payload.
     */
    public abstract void bindPayload(EmoticonEvents holder, Bundle payloads);

    /**
     * Returns the size of the UI list.
     */
    @Override
    public int getItemCount() {
        // Returns 0 while items is null.
        return items == null ? 0 : items.size();
    }

    /**
     * Uses one view type because each list has one item layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so any holder can be reused for any position.
        return 10;
    }

    /**
     * Stores the listener attached to every bound view holder.
     */
    public void setHolderListener(EmoticonEvents.ItemClickListener listener) {
        holderListener = listener;
    }

    public EmoticonEvents.ItemClickListener holderListener;

    public int layoutResId;

    public final LayoutInflater inflater;

    /**
     * Current converted items displayed by the adapter.
     */
    public List<T> items;

    public List<T> mPendingItems;
}
