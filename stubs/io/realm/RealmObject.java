// Stand-in for io.realm (Realm, native, can't run on a JVM): an in-memory replacement of the members the app calls.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * This deletes even outside a transaction, whereas Realm throws IllegalStateException there.
     */
    public final void deleteFromRealm() {
        Realm.deleteRow(this);
    }
}
