package app.box.adapter;

import com.stx.xhb.androidx.holder.HolderCreator;
import com.stx.xhb.androidx.holder.ViewHolder;

/**
 * Hands out the same delegate for every position, and getViewType always reports view type 0.
 */
public class BoxItemProvider implements HolderCreator<ViewHolder> {

    public BoxItemDelegate boxItem;

    public BoxItemProvider(int selectedIndex, BoxItemDelegate.BoxClickListener listener) {
        boxItem = new BoxItemDelegate(selectedIndex, listener);
    }

    @Override
    public int getViewType(int id) {
        return 0;
    }

    @Override
    public ViewHolder createViewHolder(int position) {
        return boxItem;
    }
}
