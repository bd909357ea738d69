package h.b;

import io.realm.internal.core.NativeRealmAny;

import java.util.Date;

/**
 * RealmAny wrapper for a Date value.
 */
public final class k_2 extends j0 {
    /**
     * Constructor taking a native RealmAny object.
     *
     * @param nativeRealmAny native RealmAny.
     */
    public k_2(NativeRealmAny nativeRealmAny) {
        // Takes the Date out of the native value and tags it as DATE.
        super(nativeRealmAny.asDate(), m0.a.DATE, nativeRealmAny);
    }

    @Override
    public NativeRealmAny a() {
        // Builds a new native value from the stored Date.
        return new NativeRealmAny(super.g(Date.class));
    }
}
