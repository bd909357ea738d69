package app.dialog;

import e.v.d.f_2;

import java.util.ArrayList;

import l.a.a.h_2;

/**
 * Compares two lists item by item for the diff that dispatchDiff runs.
 */
public final class ListDiffCallback extends f_2.b {
    public final l.a.a.f_2 oldList;
    public final l.a.a.f_2 newList;

    public ListDiffCallback(l.a.a.f_2 oldList, l.a.a.f_2 newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // e.v.d.f_2.b
    public int e() {
        // A null old list counts as empty. The same holds for the new list below.
        ArrayList oldList = this.oldList;
        if (oldList != null) {
            return oldList.size();
        }
        return 0;
    }

    @Override // e.v.d.f_2.b
    public int d() {
        ArrayList arrayList = this.newList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // e.v.d.f_2.b
    public boolean a(int oldPosition, int newPosition) {
        // Items count as the same when their hash codes match. Contents are then checked with
        // equals in b().
        return this.oldList.get(oldPosition).hashCode() == this.newList.get(newPosition).hashCode();
    }

    @Override // e.v.d.f_2.b
    public boolean b(int oldPosition, int newPosition) {
        return this.oldList.get(oldPosition).equals(this.newList.get(newPosition));
    }

    public static void dispatchDiff(h_2 listExecutor, l.a.a.f_2 oldList, l.a.a.f_2 newList) {
        // Builds a callback over both lists and passes the result to listExecutor.
        f_2.b(new ListDiffCallback(oldList, newList), true).c(listExecutor);
    }
}
