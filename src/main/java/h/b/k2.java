/*
 * Maps the YloUserInfo model onto a Realm table. The nested class a caches one column key per
 * property, and the realmGet$/realmSet$ overrides read and write this proxy's row through those
 * keys. The static helpers build the schema (g), copy an unmanaged object into a realm (d, then c
 * or k), insert a row through native table calls (i), and copy a managed object back out (f). a()
 * takes the column keys from the context returned by c.n.get(), which j() and d() fill through
 * g(...) before constructing a k2. The fourteen properties appear in the same order in a, g(),
 * every copy path and toString, so adding or removing one means editing all of them.
 */
package h.b;

import com.fu.ylo.common.bean.YloUserInfo;

import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy of {@link YloUserInfo}: the realmGet$/realmSet$ accessors read and write the backing row
 * instead of the model's own fields.
 **/
@SuppressWarnings("all")
public class k2 extends YloUserInfo
    implements h.b.n2.o_2, l2 {

    /**
     * Resolves each YloUserInfo property to a column key once, so accessors index the row by a
     * cached long instead of by name. The 14 passed to super matches the fourteen fields assigned
     * in the constructor and the fourteen properties declared in g().
     */
    public static final class a extends h.b.n2.c {
        // Column keys of uid, avatar, country, balance, region, nickName, rating, online,
        // totalCost, intro, vipMember, age, gender and vipExpiredDate, in that order
        public long e;
        public long f;
        public long g;
        public long h;
        public long i;
        public long j;
        public long k;
        public long l;
        public long m;
        public long n;
        public long o;
        public long p;
        public long q;
        public long r;

        public a(OsSchemaInfo schemaInfo) {
            super(14);
            // Each a(...) call below passes the property name twice, together with the object
            // schema fetched here, and stores the returned long as that property's key.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("YloUserInfo");
            this.e = this.a("uid", "uid", objectSchemaInfo);
            this.f = this.a("avatar", "avatar", objectSchemaInfo);
            this.g = this.a("country", "country", objectSchemaInfo);
            this.h = this.a("balance", "balance", objectSchemaInfo);
            this.i = this.a("region", "region", objectSchemaInfo);
            this.j = this.a("nickName", "nickName", objectSchemaInfo);
            this.k = this.a("rating", "rating", objectSchemaInfo);
            this.l = this.a("online", "online", objectSchemaInfo);
            this.m = this.a("totalCost", "totalCost", objectSchemaInfo);
            this.n = this.a("intro", "intro", objectSchemaInfo);
            this.o = this.a("vipMember", "vipMember", objectSchemaInfo);
            this.p = this.a("age", "age", objectSchemaInfo);
            this.q = this.a("gender", "gender", objectSchemaInfo);
            this.r = this.a("vipExpiredDate", "vipExpiredDate", objectSchemaInfo);
        }

        @Override
        public final void b(h.b.n2.c srcInfo, h.b.n2.c dstInfo) {
            final k2.a src = (k2.a) srcInfo;
            final k2.a dst = (k2.a) dstInfo;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
        }
    }

    /**
     * Built once, when the class initialises, by g(); h() returns this same instance on every
     * call.
     */
    public static final OsObjectSchemaInfo c_3 = g();

    // column keys
    public k2.a a;
    // proxy state of the managed object
    public k0<YloUserInfo> b;

	
    public k2() {
        
        b.o();
    }

    @Override
    public void a() {
        if (this.b != null) {
            return;
        }

        final c.d_2 context = c.n.get();
        this.a = (k2.a) context.c();
        this.b = new k0<YloUserInfo>(this);
        b.q(context.e());
        b.r(context.f());
        b.n(context.b());
        b.p(context.d());
    }

    /**
     * Exposes the k0 state. d(), i(), f() and equals reach another proxy's realm through b().e()
     * and its row through b().f().
     */
    @Override
    public k0<?> b() {
        return b;
    }

    /**
     * Every getter in this class first calls i() on the realm from b.e(), then reads the column
     * whose key is cached in a.
     */
    @Override
    public Long realmGet$uid() {
        b.e().i();
        // The null test comes first because k(...) yields a primitive long, which cannot represent
        // a missing value. Without the test, a null uid would read back as a number instead of
        // null.
        if (b.f().o(a.e)) {
            return null;
        }
        return (long) b.f().k(a.e);
    }

    /**
     * Whenever b.h() is false, a change of uid through a proxy throws. Copies into a realm set uid
     * only through OsObjectBuilder or createRowWithPrimaryKey.
     */
    @Override
    public void realmSet$uid(Long value) {
        if (b.h()) {
            // the value given while the object is under construction is ignored
            return;
        } else {
            b.e().i();
            // Primary key fields are not allowed to be changed once an object is managed
            throw new io.realm.exceptions.RealmException("Primary key field 'uid' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$avatar() {
        b.e().i();
        return (java.lang.String) b.f().y(a.f);
    }

    /**
     * The nullable String setters all share this shape. When b.h() is true and b.c() is false, the
     * value is dropped. When both are true, the value is written through the table from row.e(),
     * addressed by row.D(), with a trailing true. Otherwise i() runs and the row itself is
     * written: u(key) for null, c(key, value) otherwise.
     */
    @Override
    public void realmSet$avatar(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.f, row.D(), true);
            } else {
                row.e().B(a.f, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.f);
            } else {
                b.f().c(a.f, value);
            }
        }
    }

    @Override
    public String realmGet$country() {
        b.e().i();
        return (java.lang.String) b.f().y(a.g);
    }

    @Override
    public void realmSet$country(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.g, row.D(), true);
            } else {
                row.e().B(a.g, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.g);
            } else {
                b.f().c(a.g, value);
            }
        }
    }

    /**
     * balance, totalCost and vipMember are the only properties with primitive getters and no null
     * branch in their setters. They are also the three declared in g() with the last flag true.
     */
    @Override
    public long realmGet$balance() {
        b.e().i();
        return (long) b.f().k(a.h);
    }

    @Override
    public void realmSet$balance(long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            row.e().z(a.h, row.D(), value, true);
        } else {
            b.e().i();
            b.f().m(a.h, value);
        }
    }

    @Override
    public String realmGet$region() {
        b.e().i();
        return (java.lang.String) b.f().y(a.i);
    }

    @Override
    public void realmSet$region(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.i, row.D(), true);
            } else {
                row.e().B(a.i, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.i);
            } else {
                b.f().c(a.i, value);
            }
        }
    }

    @Override
    public String realmGet$nickName() {
        b.e().i();
        return (java.lang.String) b.f().y(a.j);
    }

    @Override
    public void realmSet$nickName(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.j, row.D(), true);
            } else {
                row.e().B(a.j, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.j);
            } else {
                b.f().c(a.j, value);
            }
        }
    }

    @Override
    public String realmGet$rating() {
        b.e().i();
        return (java.lang.String) b.f().y(a.k);
    }

    @Override
    public void realmSet$rating(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.k, row.D(), true);
            } else {
                row.e().B(a.k, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.k);
            } else {
                b.f().c(a.k, value);
            }
        }
    }

    /**
     * Nullable Integer properties (online, age, gender) are stored in long columns. After the null
     * check, the stored long is narrowed with an int cast, so a stored 4294967297 would read back
     * as 1. The setters store values that came from an Integer, which always fit.
     */
    @Override
    public Integer realmGet$online() {
        b.e().i();
        if (b.f().o(a.l)) {
            return null;
        }
        return (int) b.f().k(a.l);
    }

    /**
     * The non-null Integer is unboxed and widened to long for both z(...) and m(...). There is no
     * separate int column type.
     */
    @Override
    public void realmSet$online(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.l, row.D(), true);
            } else {
                row.e().z(a.l, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.l);
            } else {
                b.f().m(a.l, value);
            }
        }
    }

    @Override
    public long realmGet$totalCost() {
        b.e().i();
        return (long) b.f().k(a.m);
    }

    @Override
    public void realmSet$totalCost(long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            row.e().z(a.m, row.D(), value, true);
        } else {
            b.e().i();
            b.f().m(a.m, value);
        }
    }

    @Override
    public String realmGet$intro() {
        b.e().i();
        return (java.lang.String) b.f().y(a.n);
    }

    @Override
    public void realmSet$intro(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.n, row.D(), true);
            } else {
                row.e().B(a.n, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.n);
            } else {
                b.f().c(a.n, value);
            }
        }
    }

    /**
     * The boolean column is read with j(...) rather than k(...), and it has no null check,
     * matching its primitive return type.
     */
    @Override
    public boolean realmGet$vipMember() {
        b.e().i();
        return (boolean) b.f().j(a.o);
    }

    /**
     * vipMember uses the boolean writers y(...) and f(...), with the same two-branch structure as
     * the numeric setters.
     */
    @Override
    public void realmSet$vipMember(boolean value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            row.e().y(a.o, row.D(), value, true);
        } else {
            b.e().i();
            b.f().f(a.o, value);
        }
    }

    @Override
    public Integer realmGet$age() {
        b.e().i();
        if (b.f().o(a.p)) {
            return null;
        }
        return (int) b.f().k(a.p);
    }

    @Override
    public void realmSet$age(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.p, row.D(), true);
            } else {
                row.e().z(a.p, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.p);
            } else {
                b.f().m(a.p, value);
            }
        }
    }

    @Override
    public Integer realmGet$gender() {
        b.e().i();
        if (b.f().o(a.q)) {
            return null;
        }
        return (int) b.f().k(a.q);
    }

    @Override
    public void realmSet$gender(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.q, row.D(), true);
            } else {
                row.e().z(a.q, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.q);
            } else {
                b.f().m(a.q, value);
            }
        }
    }

    /**
     * vipExpiredDate is an INTEGER column read as a nullable Long, without narrowing, unlike the
     * Integer properties above.
     */
    @Override
    public Long realmGet$vipExpiredDate() {
        b.e().i();
        if (b.f().o(a.r)) {
            return null;
        }
        return (long) b.f().k(a.r);
    }

    @Override
    public void realmSet$vipExpiredDate(Long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final h.b.n2.q_2 row = b.f();
            if (value == null) {
                row.e().A(a.r, row.D(), true);
            } else {
                row.e().z(a.r, row.D(), value, true);
            }
        } else {
            b.e().i();
            if (value == null) {
                b.f().u(a.r);
            } else {
                b.f().m(a.r, value);
            }
        }
    }

    /**
     * Declares the table "YloUserInfo" with 14 properties, in the same order as the keys in a. The
     * first flag is true only for uid. The last flag is true only for balance, totalCost and
     * vipMember, the three properties with primitive accessors.
     */
    public static OsObjectSchemaInfo g() {
        final OsObjectSchemaInfo.b info = new OsObjectSchemaInfo.b("", "YloUserInfo", false, 14, 0);
        // uid is the key that d() and i() search before writing, and the one whose proxy setter
        // refuses changes.
        info.a("", "uid", RealmFieldType.INTEGER, true, false, false);
        info.a("", "avatar", RealmFieldType.STRING, false, false, false);
        info.a("", "country", RealmFieldType.STRING, false, false, false);
        info.a("", "balance", RealmFieldType.INTEGER, false, false, true);
        info.a("", "region", RealmFieldType.STRING, false, false, false);
        info.a("", "nickName", RealmFieldType.STRING, false, false, false);
        info.a("", "rating", RealmFieldType.STRING, false, false, false);
        info.a("", "online", RealmFieldType.INTEGER, false, false, false);
        info.a("", "totalCost", RealmFieldType.INTEGER, false, false, true);
        info.a("", "intro", RealmFieldType.STRING, false, false, false);
        info.a("", "vipMember", RealmFieldType.BOOLEAN, false, false, true);
        info.a("", "age", RealmFieldType.INTEGER, false, false, false);
        info.a("", "gender", RealmFieldType.INTEGER, false, false, false);
        info.a("", "vipExpiredDate", RealmFieldType.INTEGER, false, false, false);
        return info.c();
    }

    public static OsObjectSchemaInfo h() {
        return c_3;
    }

    /**
     * Each call builds a fresh key set by looking names up in the given schema. Nothing is cached
     * here.
     */
    public static k2.a e(OsSchemaInfo schemaInfo) {
        return new k2.a(schemaInfo);
    }

    /**
     * Entry point for copying an object into a realm, with optional update. A proxy that is not
     * frozen and already belongs to a realm with the same path is returned unchanged. A proxy
     * whose realm has a different b_3 throws. The cache is checked next, so an object met twice in
     * one copy maps to one result.
     */
    public static YloUserInfo d(l0 realm, k2.a columnInfo, YloUserInfo object, boolean update, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        if (object instanceof h.b.n2.o_2 && !b1.isFrozen(object)) {
            final h.b.n2.o_2 cachedRealmObject = (h.b.n2.o_2) object;
            if (cachedRealmObject.b().e() != null) {
                final c otherRealm = cachedRealmObject.b().e();
                // This test runs before the path comparison, so a proxy from another thread is
                // rejected even when it points to the same file.
                if (otherRealm.b_3 != realm.b_3) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.E().equals(realm.E())) {
                    return object;
                }
            }
        }
        final c.d_2 objectContext = c.n.get();
        h.b.n2.o_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (YloUserInfo) cachedRealmObject;
        } else {
            k2 realmObject = null;
            boolean canUpdate = update;
            // Updating first needs an existing row with the same uid. Example: with update true
            // and uid 42 stored in some row, that row is wrapped in a new proxy and k() overwrites
            // its fourteen values. If uid 42 is absent, the lookup yields -1 and the object goes
            // to c() to be inserted.
            if (canUpdate) {
                Table table = realm.t0(YloUserInfo.class);
                long pkColumnKey = columnInfo.e;
                long rowIndex;
                Number value = object.realmGet$uid();
                // A null uid is looked up with table.c(key). A non-null uid is looked up with
                // table.b(key, value).
                if (value == null) {
                    rowIndex = table.c(pkColumnKey);
                } else {
                    rowIndex = table.b(pkColumnKey, value.longValue());
                }
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    // g(...) prepares the shared context before new k2() is constructed. The
                    // finally block guarantees that a() is called on the context even if
                    // construction throws.
                    try {
                        objectContext.g(realm, table.r(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new k2();
                        cache.put(object, realmObject);
                    } finally {
                        objectContext.a();
                    }
                }
            }
            // c() receives the caller's original update flag, not canUpdate. So a failed lookup
            // still forwards update as given.
            return (canUpdate) ? k(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Inserts a new row holding the object's current values. The builder setters are typed: i for
     * long and Long, m for String, h for Integer, b for boolean. The builder turns null boxed
     * values and null strings into nulls.
     */
    public static YloUserInfo c(l0 realm, k2.a columnInfo, YloUserInfo object, boolean update, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        h.b.n2.o_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (YloUserInfo) cachedRealmObject;
        }
        Table table = realm.t0(YloUserInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.i(columnInfo.e, object.realmGet$uid());
        builder.m(columnInfo.f, object.realmGet$avatar());
        builder.m(columnInfo.g, object.realmGet$country());
        builder.i(columnInfo.h, object.realmGet$balance());
        builder.m(columnInfo.i, object.realmGet$region());
        builder.m(columnInfo.j, object.realmGet$nickName());
        builder.m(columnInfo.k, object.realmGet$rating());
        builder.h(columnInfo.l, object.realmGet$online());
        builder.i(columnInfo.m, object.realmGet$totalCost());
        builder.m(columnInfo.n, object.realmGet$intro());
        builder.b(columnInfo.o, object.realmGet$vipMember());
        builder.h(columnInfo.p, object.realmGet$age());
        builder.h(columnInfo.q, object.realmGet$gender());
        builder.i(columnInfo.r, object.realmGet$vipExpiredDate());
        // r() produces the new row. j() wraps that row in a proxy, using column keys fetched from
        // the realm rather than the columnInfo argument.
        h.b.n2.q_2 row = builder.r();
        k2 realmObjectCopy = j(realm, row);
        // The source is cached before returning, so later references to the same object within
        // this copy reuse this proxy.
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Rewrites all fourteen columns, uid included, with the new object's values. d() found the row
     * by that same uid, so the key is unchanged. The proxy passed in is returned, not a new one.
     */
    public static YloUserInfo k(l0 realm, k2.a columnInfo, YloUserInfo realmObject, YloUserInfo newObject, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        Table table = realm.t0(YloUserInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.i(columnInfo.e, newObject.realmGet$uid());
        builder.m(columnInfo.f, newObject.realmGet$avatar());
        builder.m(columnInfo.g, newObject.realmGet$country());
        builder.i(columnInfo.h, newObject.realmGet$balance());
        builder.m(columnInfo.i, newObject.realmGet$region());
        builder.m(columnInfo.j, newObject.realmGet$nickName());
        builder.m(columnInfo.k, newObject.realmGet$rating());
        builder.h(columnInfo.l, newObject.realmGet$online());
        builder.i(columnInfo.m, newObject.realmGet$totalCost());
        builder.m(columnInfo.n, newObject.realmGet$intro());
        builder.b(columnInfo.o, newObject.realmGet$vipMember());
        builder.h(columnInfo.p, newObject.realmGet$age());
        builder.h(columnInfo.q, newObject.realmGet$gender());
        builder.i(columnInfo.r, newObject.realmGet$vipExpiredDate());
        builder.s();
        return realmObject;
    }

    /**
     * Inserts one object by direct native calls and returns its row key. An unfrozen proxy already
     * managed by a realm with the same path returns its existing row key and writes nothing.
     */
    public static long i(l0 realm, YloUserInfo object, Map<y0, Long> cache) {
        if (object instanceof h.b.n2.o_2 && !b1.isFrozen(object)) {
            h.b.n2.o_2 objectProxy = (h.b.n2.o_2) object;
            if (objectProxy.b().e() != null && objectProxy.b().e().E().equals(realm.E())) {
                return objectProxy.b().f().D();
            }
        }
        Table table = realm.t0(YloUserInfo.class);
        long tableNativePtr = table.getNativePtr();
        k2.a columnInfo = (k2.a) realm.F().c(YloUserInfo.class);
        long pkColumnKey = columnInfo.e;
        long rowIndex;
        Long primaryKeyValue = object.realmGet$uid();
        // The search mirrors the primary-key lookup in d(). A uid that is not yet present yields
        // -1, and a new row is created with that uid.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$uid());
        } else {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$uid());
        } else {
            // reports the duplicate primary key and does not return
            Table.D(primaryKeyValue);
            throw null;
        }
        // The row key is cached before any column is written, under the source object.
        cache.put(object, rowIndex);
        // Nullable values are written only when non-null. Null ones leave the column as
        // createRowWithPrimaryKey left it. The three primitive properties are always written.
        String realmGet$avatar = object.realmGet$avatar();
        if (realmGet$avatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$avatar, false);
        }
        String realmGet$country = object.realmGet$country();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$country, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, object.realmGet$balance(), false);
        String realmGet$region = object.realmGet$region();
        if (realmGet$region != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$region, false);
        }
        String realmGet$nickName = object.realmGet$nickName();
        if (realmGet$nickName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$nickName, false);
        }
        String realmGet$rating = object.realmGet$rating();
        if (realmGet$rating != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$rating, false);
        }
        Number realmGet$online = object.realmGet$online();
        if (realmGet$online != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.l, rowIndex, realmGet$online.longValue(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$totalCost(), false);
        String realmGet$intro = object.realmGet$intro();
        if (realmGet$intro != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.n, rowIndex, realmGet$intro, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.o, rowIndex, object.realmGet$vipMember(), false);
        Number realmGet$age = object.realmGet$age();
        if (realmGet$age != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, realmGet$age.longValue(), false);
        }
        Number realmGet$gender = object.realmGet$gender();
        if (realmGet$gender != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.q, rowIndex, realmGet$gender.longValue(), false);
        }
        Number realmGet$vipExpiredDate = object.realmGet$vipExpiredDate();
        if (realmGet$vipExpiredDate != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.r, rowIndex, realmGet$vipExpiredDate.longValue(), false);
        }
        return rowIndex;
    }

    /**
     * Builds an unmanaged copy that goes no deeper than maxDepth. The cache maps each managed
     * object to its copy and to the shallowest depth at which that copy was filled.
     */
    public static YloUserInfo f(YloUserInfo realmObject, int currentDepth, int maxDepth, Map<y0, h.b.n2.o_2.a<y0>> cache) {
        // Example: with maxDepth 0, a call at depth 1 returns null. A null source returns null at
        // any depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        h.b.n2.o_2.a<y0> cachedEntry = cache.get(realmObject);
        YloUserInfo unmanagedObject;
        if (cachedEntry == null) {
            unmanagedObject = new YloUserInfo();
            cache.put(realmObject, new h.b.n2.o_2.a<y0>(currentDepth, unmanagedObject));
        } else {
            // Example: a copy first made at depth 2 is returned as it is when met again at depth 2
            // or 3. When met at depth 1, the same copy is refilled below and its stored depth
            // becomes 1.
            if (currentDepth >= cachedEntry.a) {
                return (YloUserInfo) cachedEntry.b;
            } else {
                unmanagedObject = (YloUserInfo) cachedEntry.b;
                cachedEntry.a = currentDepth;
            }
        }
        // The cast expects a proxy. Passing a plain unmanaged YloUserInfo throws
        // ClassCastException here.
        l0 realmSource = (l0) ((h.b.n2.o_2) realmObject).b().e();
        unmanagedObject.realmSet$uid(realmObject.realmGet$uid());
        unmanagedObject.realmSet$avatar(realmObject.realmGet$avatar());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$balance(realmObject.realmGet$balance());
        unmanagedObject.realmSet$region(realmObject.realmGet$region());
        unmanagedObject.realmSet$nickName(realmObject.realmGet$nickName());
        unmanagedObject.realmSet$rating(realmObject.realmGet$rating());
        unmanagedObject.realmSet$online(realmObject.realmGet$online());
        unmanagedObject.realmSet$totalCost(realmObject.realmGet$totalCost());
        unmanagedObject.realmSet$intro(realmObject.realmGet$intro());
        unmanagedObject.realmSet$vipMember(realmObject.realmGet$vipMember());
        unmanagedObject.realmSet$age(realmObject.realmGet$age());
        unmanagedObject.realmSet$gender(realmObject.realmGet$gender());
        unmanagedObject.realmSet$vipExpiredDate(realmObject.realmGet$vipExpiredDate());
        return unmanagedObject;
    }

    /**
     * g(...) gives the context the realm, the row and the realm's column info for YloUserInfo
     * before the proxy is constructed. a() is called on the context afterwards.
     */
    public static k2 j(c baseRealm, h.b.n2.q_2 row) {
        final c.d_2 objectContext = c.n.get();
        objectContext.g(baseRealm, row, baseRealm.F().c(YloUserInfo.class), false, Collections.<String>emptyList());
        k2 obj = new k2();
        objectContext.a();
        return obj;
    }

    /**
     * Two proxies are equal only when they share the realm path, the value of I(), the version ID,
     * the table name and the row key. Proxies of one row read at different versions are therefore
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || k2.class != o.getClass()) return false;

        k2 aYloUserInfo = (k2) o;

        c realm = b.e();
        c otherRealm = aYloUserInfo.b.e();
        String path = realm.E();
        String otherPath = otherRealm.E();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.I() != otherRealm.I()) return false;
        if (!realm.f.getVersionID().equals(otherRealm.f.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().o();
        String otherTableName = aYloUserInfo.b.f().e().o();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().D() != aYloUserInfo.b.f().D()) return false;

        return true;
    }

    /**
     * The hash uses the path, table name and row key, all of which equals also compares. Objects
     * that are equal therefore always produce the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().E();
        String tableName = b.f().e().o();
        long rowIndex = b.f().D();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into an int by xor of its halves. For example, row key
        // 4294967296 gives 4294967296 ^ 1, whose int cast is 1, the same as row key 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * When the object is not valid, the fixed text is returned before any getter runs. Otherwise
     * the output looks like YloUserInfo = proxy[{uid:42},{avatar:null},...], with fields in schema
     * order. Nullable getters are called twice each, and null is printed as the word null.
     */
    @Override
    public String toString() {
        if (!b1.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("YloUserInfo = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("uid:");
        stringBuilder.append(realmGet$uid() != null ? realmGet$uid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("avatar:");
        stringBuilder.append(realmGet$avatar() != null ? realmGet$avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("balance:");
        stringBuilder.append(realmGet$balance());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("region:");
        stringBuilder.append(realmGet$region() != null ? realmGet$region() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("nickName:");
        stringBuilder.append(realmGet$nickName() != null ? realmGet$nickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("rating:");
        stringBuilder.append(realmGet$rating() != null ? realmGet$rating() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("online:");
        stringBuilder.append(realmGet$online() != null ? realmGet$online() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("totalCost:");
        stringBuilder.append(realmGet$totalCost());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("intro:");
        stringBuilder.append(realmGet$intro() != null ? realmGet$intro() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("vipMember:");
        stringBuilder.append(realmGet$vipMember());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("age:");
        stringBuilder.append(realmGet$age() != null ? realmGet$age() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("gender:");
        stringBuilder.append(realmGet$gender() != null ? realmGet$gender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("vipExpiredDate:");
        stringBuilder.append(realmGet$vipExpiredDate() != null ? realmGet$vipExpiredDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
