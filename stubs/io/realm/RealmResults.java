// Stand-in for io.realm (Realm, native, can't run on a JVM): an in-memory replacement of the members the app calls.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * No write-transaction check here, unlike Realm, which throws outside a transaction.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            Realm.deleteRow(row);
        }
        rows.clear();
        return true;
    }
}
