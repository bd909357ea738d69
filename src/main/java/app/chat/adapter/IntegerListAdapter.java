package app.chat.adapter;

import android.content.Context;
import android.os.Bundle;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.dialogs.EmoticonFragment;

import java.util.List;

/**
 * Adapter for displaying a list of emoji values.
 * Each item is an integer that is converted to a string for display.
 */
public class IntegerListAdapter extends BaseListAdapter<Integer> {


    /**
     * Creates an adapter for a list of emoji values.
     *
     * @param context context used to access the inflater and resources
     * @param items list of emoji values to display
     */
    public IntegerListAdapter(Context context, List<Integer> items) {
        // Each item inflates LayoutIds.emojiItem. Items pass through prepareItem inside the base
        // constructor, before this constructor's body runs.
        super(context, items, LayoutIds.emojiItem);
    }

    /**
     * Binds one emoji value into the item view.
     *
     * @param holder cached item views
     * @param item emoji value
     * @param position adapter position
     */
    @Override
    public void bindItem(EmoticonEvents holder, Integer item, int position) {
        // The display string is recomputed on every full bind. Any non-empty payload goes to
        // bindPayload instead, which does nothing here, so payload-only updates leave the emoji as
        // it was.
        holder.setText(ViewIds.emojiText, EmoticonFragment.toEmojiString(item));
    }


    /**
     * Prepares the emoji value before it enters the internal list.
     *
     * @param item emoji value
     * @return prepared emoji value
     */
    @Override
    public Integer prepareItem(Integer item) {
        // Called from the base constructor, so it must not rely on fields of this class. normalize
        // returns the value unchanged.
        return normalize(item);
    }

    /**
     * Returns the emoji value unchanged.
     *
     * @param raw raw emoji value
     * @return emoji value used by the adapter
     */
    public Integer normalize(Integer raw) {
        return raw;
    }

    /**
     * Partial updates are ignored.
     *
     * @param holder cached item views
     * @param payloads changed data
     */
    @Override
    public void bindPayload(EmoticonEvents holder, Bundle payloads) {

    }
}
