/*
 * Compares two Items lists for DiffUtil so a MultiTypeAdapter gets precise insert, remove, move
 * and change events instead of a full refresh. DiffUtil reads both sizes, pairs items by hash code
 * and checks each pair with equals; dispatchDiff runs the whole comparison and sends the result to
 * the adapter.
 */
package app.dialog;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ListDiffCallback extends DiffUtil.Callback {
    public final Items oldList;
    public final Items newList;

    public ListDiffCallback(Items oldList, Items newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // DiffUtil.Callback
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks that list for an item by position.
        ArrayList oldList = this.oldList;
        if (oldList != null) {
            return oldList.size();
        }
        return 0;
    }

    @Override // DiffUtil.Callback
    public int getNewListSize() {
        ArrayList arrayList = this.newList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // DiffUtil.Callback
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Items count as the same when their hash codes match. Contents are then checked with
        // equals in areContentsTheSame().
        return this.oldList.get(oldPosition).hashCode() == this.newList.get(newPosition).hashCode();
    }

    @Override // DiffUtil.Callback
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return this.oldList.get(oldPosition).equals(this.newList.get(newPosition));
    }

    /**
     * Moves are detected because the second argument is true; dispatchUpdatesTo only sends notify
     * events, so the adapter's own items are not replaced here.
     */
    public static void dispatchDiff(MultiTypeAdapter listExecutor, Items oldList, Items newList) {
        DiffUtil.calculateDiff(new ListDiffCallback(oldList, newList), true).dispatchUpdatesTo(listExecutor);
    }
}
