/*
 * Maps the YloUserDetail model onto a Realm table of twelve columns: a uid primary key, nullable
 * integer and string columns, and two string lists. Column positions are resolved once per schema
 * into YloUserDetailColumnInfo. Each overridden realmGet$/realmSet$ accessor then reads or writes
 * the current row through proxyState with those positions, so the inherited fields are bypassed.
 * Static helpers declare the expected schema, wrap a row in a new instance, copy or update an
 * object into a Realm, insert one through native table calls, and build detached copies. equals
 * and hashCode identify an instance by realm, table name and row index.
 */
package h.b;

import com.fu.ylo.common.bean.YloUserDetail;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Extends the model class so an i2 can be used wherever a YloUserDetail is expected. The
 * overridden accessors redirect every field to the row held by proxyState.
 */
@SuppressWarnings("all")
public class i2 extends YloUserDetail
    implements h.b.n2.o_2, j2 {

    /**
     * Holds one column index per persisted field, each found by name in the "YloUserDetail" object
     * schema. The count 12 given to the base must stay equal to the number of index fields here
     * and to the properties declared in createExpectedObjectSchemaInfo.
     */
    public static final class YloUserDetailColumnInfo extends h.b.n2.c {
        public long uidIndex;
        public long onlineIndex;
        public long regionIndex;
        public long followedIndex;
        public long nickNameIndex;
        public long genderIndex;
        public long birthdayIndex;
        public long ageIndex;
        public long countryIconIndex;
        public long countryCodeIndex;
        public long topicsIndex;
        public long imgUrlsIndex;

        public YloUserDetailColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("YloUserDetail");
            this.uidIndex = a("uid", "uid", objectSchemaInfo);
            this.onlineIndex = a("online", "online", objectSchemaInfo);
            this.regionIndex = a("region", "region", objectSchemaInfo);
            this.followedIndex = a("followed", "followed", objectSchemaInfo);
            this.nickNameIndex = a("nickName", "nickName", objectSchemaInfo);
            this.genderIndex = a("gender", "gender", objectSchemaInfo);
            this.birthdayIndex = a("birthday", "birthday", objectSchemaInfo);
            this.ageIndex = a("age", "age", objectSchemaInfo);
            this.countryIconIndex = a("countryIcon", "countryIcon", objectSchemaInfo);
            this.countryCodeIndex = a("countryCode", "countryCode", objectSchemaInfo);
            this.topicsIndex = a("topics", "topics", objectSchemaInfo);
            this.imgUrlsIndex = a("imgUrls", "imgUrls", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst. Both arguments are cast, so anything other than a
         * YloUserDetailColumnInfo throws ClassCastException. A field added to this class must also
         * be copied here, or dst keeps its old index for that field.
         */
        @Override
        public final void b(h.b.n2.c rawSrc, h.b.n2.c rawDst) {
            final YloUserDetailColumnInfo src = (YloUserDetailColumnInfo) rawSrc;
            final YloUserDetailColumnInfo dst = (YloUserDetailColumnInfo) rawDst;
            dst.uidIndex = src.uidIndex;
            dst.onlineIndex = src.onlineIndex;
            dst.regionIndex = src.regionIndex;
            dst.followedIndex = src.followedIndex;
            dst.nickNameIndex = src.nickNameIndex;
            dst.genderIndex = src.genderIndex;
            dst.birthdayIndex = src.birthdayIndex;
            dst.ageIndex = src.ageIndex;
            dst.countryIconIndex = src.countryIconIndex;
            dst.countryCodeIndex = src.countryCodeIndex;
            dst.topicsIndex = src.topicsIndex;
            dst.imgUrlsIndex = src.imgUrlsIndex;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance rather than calling the builder again.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are null until a() runs, and every accessor dereferences both.
     */
    public YloUserDetailColumnInfo columnInfo;
    public k0<YloUserDetail> proxyState;
    /**
     * The list wrappers are created on the first call to the matching getter and then reused, so
     * repeated gets return the same v0 instance.
     */
    public v0<String> topicsCache;
    public v0<String> imgUrlsCache;

    public i2() {
        proxyState.o();
    }

    /**
     * Runs its setup only once: after proxyState is set, later calls return at the first check.
     * The values come from the object returned by c.n.get(), which newProxyInstance and
     * copyOrUpdate fill with objectContext.g(...) around each new i2(). The setup therefore
     * depends on that context being filled when it runs.
     */
    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final c.d_2 context = c.n.get();
        // The cast needs the context's column info to be a YloUserDetailColumnInfo; the callers
        // shown pass either realm.F().c(YloUserDetail.class) or the columnInfo they were given.
        this.columnInfo = (YloUserDetailColumnInfo) context.c();
        this.proxyState = new k0<YloUserDetail>(this);
        proxyState.q(context.e());
        proxyState.r(context.f());
        proxyState.n(context.b());
        proxyState.p(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$uid() {
        // Each accessor makes this call before touching the row, so whatever it checks is enforced
        // on every read and write, not just the first.
        proxyState.e().i();
        // The o(...) test comes before k(...) so that a null cell is returned as a Java null and
        // not converted into a number.
        if (proxyState.f().o(columnInfo.uidIndex)) {
            return null;
        }
        return (Long) proxyState.f().k(columnInfo.uidIndex);
    }

    @Override
    public void realmSet$uid(Long value) {
        // The value argument is ignored on both paths. When h() is true the call returns without
        // effect; otherwise it always throws. uid can only be given its value when the row is
        // created, as in copy and insert.
        if (proxyState.h()) {
            // Primary Key
            return;
        }

        proxyState.e().i();
        throw new RealmException("Primary key field 'uid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$online() {
        proxyState.e().i();
        if (proxyState.f().o(columnInfo.onlineIndex)) {
            return null;
        }
        return (int) proxyState.f().k(columnInfo.onlineIndex);
    }

    @Override
    public void realmSet$online(Integer value) {
        // Two write paths. When h() is true, the write is dropped if c() is false; otherwise it
        // goes through row.e() with the row index D() and a trailing true. When h() is false, null
        // and non-null values take separate calls, u(...) and m(...), so a null is not stored as
        // zero.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.onlineIndex, row.D(), true);
            } else {
                row.e().z(columnInfo.onlineIndex, row.D(), value.intValue(), true);
            }
            return;
        }

        proxyState.e().i();
        final h.b.n2.q_2 row = proxyState.f();
        if (value == null) {
            row.u(columnInfo.onlineIndex);
            return;
        }
        row.m(columnInfo.onlineIndex, value.intValue());
    }

    @Override
    public String realmGet$region() {
        // Unlike the integer getters, there is no null test here; whatever y(...) returns for the
        // cell is passed straight through.
        proxyState.e().i();
        return proxyState.f().y(columnInfo.regionIndex);
    }

    @Override
    public void realmSet$region(String value) {
        // Same two paths as realmSet$online, with non-null strings written through B(...) on the
        // h() path and c(...) on the other, and null going through A(...) or u(...).
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.regionIndex, row.D(), true);
            } else {
                row.e().B(columnInfo.regionIndex, row.D(), value, true);
            }
            return;
        }

        proxyState.e().i();
        if (value == null) {
            proxyState.f().u(columnInfo.regionIndex);
            return;
        }
        proxyState.f().c(columnInfo.regionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$followed() {
        // Same null check as realmGet$online: null is returned for a null cell before k(...) is
        // read.
        proxyState.e().i();
        if (proxyState.f().o(columnInfo.followedIndex)) {
            return null;
        }
        return (int) proxyState.f().k(columnInfo.followedIndex);
    }

    @Override
    public void realmSet$followed(Integer value) {
        // Same structure as realmSet$online, applied to the followed column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.followedIndex, row.D(), true);
            } else {
                row.e().z(columnInfo.followedIndex, row.D(), value.intValue(), true);
            }
            return;
        }

        proxyState.e().i();
        final h.b.n2.q_2 row = proxyState.f();
        if (value == null) {
            row.u(columnInfo.followedIndex);
            return;
        }
        row.m(columnInfo.followedIndex, value.intValue());
    }

    @Override
    public String realmGet$nickName() {
        // Returns the cell through y(...) with no null check of its own.
        proxyState.e().i();
        return proxyState.f().y(columnInfo.nickNameIndex);
    }

    @Override
    public void realmSet$nickName(String value) {
        // Same two-path pattern as the other string setters, applied to the nickName column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.nickNameIndex, row.D(), true);
            } else {
                row.e().B(columnInfo.nickNameIndex, row.D(), value, true);
            }
            return;
        }

        proxyState.e().i();
        if (value == null) {
            proxyState.f().u(columnInfo.nickNameIndex);
            return;
        }
        proxyState.f().c(columnInfo.nickNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$gender() {
        // Nullable integer read: the o(...) test guards k(...) so a null cell stays null.
        proxyState.e().i();
        if (proxyState.f().o(columnInfo.genderIndex)) {
            return null;
        }
        return (int) proxyState.f().k(columnInfo.genderIndex);
    }

    @Override
    public void realmSet$gender(Integer value) {
        // Same integer write pattern as realmSet$online, for the gender column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.genderIndex, row.D(), true);
            } else {
                row.e().z(columnInfo.genderIndex, row.D(), value.intValue(), true);
            }
            return;
        }

        proxyState.e().i();
        final h.b.n2.q_2 row = proxyState.f();
        if (value == null) {
            row.u(columnInfo.genderIndex);
            return;
        }
        row.m(columnInfo.genderIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$birthday() {
        // birthday is read as a Long like uid, and it is cast without the (int) narrowing applied
        // to the Integer columns.
        proxyState.e().i();
        if (proxyState.f().o(columnInfo.birthdayIndex)) {
            return null;
        }
        return (Long) proxyState.f().k(columnInfo.birthdayIndex);
    }

    @Override
    public void realmSet$birthday(Long value) {
        // The Long value is passed to z(...) and m(...) without the intValue() call the Integer
        // setters use. Null is still routed to A(...) or u(...) before any unboxing happens.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.birthdayIndex, row.D(), true);
            } else {
                row.e().z(columnInfo.birthdayIndex, row.D(), value, true);
            }
            return;
        }

        proxyState.e().i();
        final h.b.n2.q_2 row = proxyState.f();
        if (value == null) {
            row.u(columnInfo.birthdayIndex);
            return;
        }
        row.m(columnInfo.birthdayIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$age() {
        // Same null-guarded integer read as the other Integer getters.
        proxyState.e().i();
        if (proxyState.f().o(columnInfo.ageIndex)) {
            return null;
        }
        return (int) proxyState.f().k(columnInfo.ageIndex);
    }

    @Override
    public void realmSet$age(Integer value) {
        // Same integer write pattern as realmSet$online, for the age column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.ageIndex, row.D(), true);
            } else {
                row.e().z(columnInfo.ageIndex, row.D(), value.intValue(), true);
            }
            return;
        }

        proxyState.e().i();
        final h.b.n2.q_2 row = proxyState.f();
        if (value == null) {
            row.u(columnInfo.ageIndex);
            return;
        }
        row.m(columnInfo.ageIndex, value.intValue());
    }

    @Override
    public String realmGet$countryIcon() {
        // Plain string read through y(...), passing a null cell through unchanged.
        proxyState.e().i();
        return proxyState.f().y(columnInfo.countryIconIndex);
    }

    @Override
    public void realmSet$countryIcon(String value) {
        // Same two-path string write as realmSet$region, for the countryIcon column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.countryIconIndex, row.D(), true);
            } else {
                row.e().B(columnInfo.countryIconIndex, row.D(), value, true);
            }
            return;
        }

        proxyState.e().i();
        if (value == null) {
            proxyState.f().u(columnInfo.countryIconIndex);
            return;
        }
        proxyState.f().c(columnInfo.countryIconIndex, value);
    }

    @Override
    public String realmGet$countryCode() {
        // Plain string read through y(...) for countryCode.
        proxyState.e().i();
        return proxyState.f().y(columnInfo.countryCodeIndex);
    }

    @Override
    public void realmSet$countryCode(String value) {
        // Same two-path string write as realmSet$region, for the countryCode column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final h.b.n2.q_2 row = proxyState.f();
            if (value == null) {
                row.e().A(columnInfo.countryCodeIndex, row.D(), true);
            } else {
                row.e().B(columnInfo.countryCodeIndex, row.D(), value, true);
            }
            return;
        }

        proxyState.e().i();
        if (value == null) {
            proxyState.f().u(columnInfo.countryCodeIndex);
            return;
        }
        proxyState.f().c(columnInfo.countryCodeIndex, value);
    }

    @Override
    public v0<String> realmGet$topics() {
        // The wrapper is built only on the first call, around the OsList for the STRING_LIST
        // column. Later calls return topicsCache, so changes made through the returned list act on
        // that same OsList.
        proxyState.e().i();
        if (topicsCache != null) {
            return topicsCache;
        } else {
            final OsList osList = proxyState.f().z(columnInfo.topicsIndex, RealmFieldType.STRING_LIST);
            topicsCache = new v0<String>(java.lang.String.class, osList, proxyState.e());
            return topicsCache;
        }
    }

    @Override
    public void realmSet$topics(v0<String> value) {
        // On the h() path the write is skipped when c() is false or when d() names "topics"; in
        // every other case it falls through to the same list write as the h()-false path.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("topics")) {
                return;
            }
        }
        proxyState.e().i();
        final OsList osList = proxyState.f().z(columnInfo.topicsIndex, RealmFieldType.STRING_LIST);
        // H() is called on the list before the null test, so a null argument still runs it and
        // then adds nothing.
        osList.H();
        if (value == null) {
            return;
        }
        // Items are appended in iteration order, with null items added through h() and others
        // through l(item). For example, ["a", null, "b"] makes the calls l("a"), h(), l("b").
        for (String item : value) {
            if (item == null) {
                osList.h();
            } else {
                osList.l(item);
            }
        }
    }

    @Override
    public v0<String> realmGet$imgUrls() {
        // Same lazy wrapper as realmGet$topics; imgUrlsCache is filled once and reused by later
        // calls.
        proxyState.e().i();
        if (imgUrlsCache != null) {
            return imgUrlsCache;
        } else {
            final OsList osList = proxyState.f().z(columnInfo.imgUrlsIndex, RealmFieldType.STRING_LIST);
            imgUrlsCache = new v0<String>(java.lang.String.class, osList, proxyState.e());
            return imgUrlsCache;
        }
    }

    @Override
    public void realmSet$imgUrls(v0<String> value) {
        // Same guards as realmSet$topics, with the d() check looking for "imgUrls" instead.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("imgUrls")) {
                return;
            }
        }
        proxyState.e().i();
        final OsList osList = proxyState.f().z(columnInfo.imgUrlsIndex, RealmFieldType.STRING_LIST);
        // As in realmSet$topics, H() runs before the null check, and then each item is appended in
        // order, with nulls going through h().
        osList.H();
        if (value == null) {
            return;
        }
        for (String item : value) {
            if (item == null) {
                osList.h();
            } else {
                osList.l(item);
            }
        }
    }

    /**
     * Exposes proxyState so that static helpers such as copyOrUpdate and insert can reach another
     * instance's realm and row through b().
     */
    @Override
    public k0<?> b() {
        return proxyState;
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares twelve properties, matching the twelve indices in YloUserDetailColumnInfo. uid
        // is the only plain property whose first flag is true, which fits its use as the primary
        // key elsewhere in this class. The two lists are declared through b(...) with STRING_LIST,
        // not through a(...).
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("", "YloUserDetail", false, 12, 0);
        builder.a("", "uid", RealmFieldType.INTEGER, true, false, false);
        builder.a("", "online", RealmFieldType.INTEGER, false, false, false);
        builder.a("", "region", RealmFieldType.STRING, false, false, false);
        builder.a("", "followed", RealmFieldType.INTEGER, false, false, false);
        builder.a("", "nickName", RealmFieldType.STRING, false, false, false);
        builder.a("", "gender", RealmFieldType.INTEGER, false, false, false);
        builder.a("", "birthday", RealmFieldType.INTEGER, false, false, false);
        builder.a("", "age", RealmFieldType.INTEGER, false, false, false);
        builder.a("", "countryIcon", RealmFieldType.STRING, false, false, false);
        builder.a("", "countryCode", RealmFieldType.STRING, false, false, false);
        builder.b("", "topics", RealmFieldType.STRING_LIST, false);
        builder.b("", "imgUrls", RealmFieldType.STRING_LIST, false);
        return builder.c();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a new column info built from the given schema each time it is called; nothing is
     * cached here.
     */
    public static YloUserDetailColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new YloUserDetailColumnInfo(schemaInfo);
    }

    /**
     * Fills the shared context with the realm, the row and this class's column info from
     * realm.F(), constructs the instance, then calls objectContext.a(). Unlike copyOrUpdate, there
     * is no finally block here, so objectContext.a() is skipped if the constructor throws.
     */
    public static i2 newProxyInstance(c realm, h.b.n2.q_2 row) {
        final c.d_2 objectContext = c.n.get();
        objectContext.g(realm, row, realm.F().c(YloUserDetail.class), false, Collections.emptyList());
        i2 proxy = new i2();
        objectContext.a();
        return proxy;
    }

    public static YloUserDetail copyOrUpdate(l0 realm, YloUserDetailColumnInfo columnInfo, YloUserDetail object, boolean update, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        // Only unfrozen proxies are checked here. A frozen proxy or a plain YloUserDetail goes on
        // to the cache lookup and the copy path.
        if (object instanceof h.b.n2.o_2 && !b1.isFrozen(object)) {
            final h.b.n2.o_2 proxy = (h.b.n2.o_2) object;
            if (proxy.b().e() != null) {
                final c otherRealm = proxy.b().e();
                // A proxy whose realm has a different b_3 is rejected with the exception below. A
                // proxy whose realm has the same E() value as the target is returned as is, with
                // nothing written.
                if (otherRealm.b_3 != realm.b_3) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.E().equals(realm.E())) {
                    return object;
                }
            }
        }
        final c.d_2 objectContext = c.n.get();
        // The cache is keyed by the source object, so an object reached twice in one copy pass
        // maps to a single managed result.
        h.b.n2.o_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (YloUserDetail) cachedRealmObject;
        }

        i2 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            // Look up an existing row by primary key
            Table table = realm.t0(YloUserDetail.class);
            long pkColumnIndex = columnInfo.uidIndex;
            Number primaryKeyValue = object.realmGet$uid();
            long rowIndex;
            // A null uid is looked up with c(pk) and a non-null one with b(pk, value). In both
            // cases -1 means no matching row, and the method then creates a new row through copy.
            // For example, update=true with uid 42 and no row for 42 gives -1, so copy inserts it.
            // If row 7 holds 42, a proxy over row 7 is built and filled by update.
            if (primaryKeyValue == null) {
                rowIndex = table.c(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, primaryKeyValue.longValue());
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The finally block makes sure objectContext.a() runs even when the constructor
                // throws. The new proxy is put in the cache before update runs.
                try {
                    objectContext.g(realm, table.r(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new i2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        YloUserDetail result = realmObject;
        if (canUpdate) {
            update(realm, columnInfo, result, object, cache, flags);
        } else {
            result = copy(realm, columnInfo, object, update, cache, flags);
        }
        return result;
    }

    public static YloUserDetail copy(l0 realm, YloUserDetailColumnInfo columnInfo, YloUserDetail newObject, boolean update, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        // Returns the copy already made for this source object, so shared references are not
        // inserted twice.
        h.b.n2.o_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (YloUserDetail) cachedRealmObject;
        }

        final Table table = realm.t0(YloUserDetail.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Values are passed by column index: Long fields through i(...), Integer fields through
        // h(...), strings through m(...) and lists through n(...), each read from newObject's
        // getters.
        builder.i(columnInfo.uidIndex, newObject.realmGet$uid());
        builder.h(columnInfo.onlineIndex, newObject.realmGet$online());
        builder.m(columnInfo.regionIndex, newObject.realmGet$region());
        builder.h(columnInfo.followedIndex, newObject.realmGet$followed());
        builder.m(columnInfo.nickNameIndex, newObject.realmGet$nickName());
        builder.h(columnInfo.genderIndex, newObject.realmGet$gender());
        builder.i(columnInfo.birthdayIndex, newObject.realmGet$birthday());
        builder.h(columnInfo.ageIndex, newObject.realmGet$age());
        builder.m(columnInfo.countryIconIndex, newObject.realmGet$countryIcon());
        builder.m(columnInfo.countryCodeIndex, newObject.realmGet$countryCode());
        builder.n(columnInfo.topicsIndex, newObject.realmGet$topics());
        builder.n(columnInfo.imgUrlsIndex, newObject.realmGet$imgUrls());

        // builder.r() yields the row that newProxyInstance wraps. The result is cached under the
        // source object before it is returned.
        i2 managedCopy = newProxyInstance(realm, builder.r());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static long insert(l0 realm, YloUserDetail object, Map<y0, Long> cache) {
        if (object instanceof h.b.n2.o_2 && !b1.isFrozen(object)) {
            final h.b.n2.o_2 proxy = (h.b.n2.o_2) object;
            // An object that is already a proxy from a realm with the same E() value is not
            // written again; its existing row index D() is returned.
            if (proxy.b().e() != null && proxy.b().e().E().equals(realm.E())) {
                return proxy.b().f().D();
            }
        }
        Table table = realm.t0(YloUserDetail.class);
        long tableNativePtr = table.getNativePtr();
        YloUserDetailColumnInfo columnInfo = (YloUserDetailColumnInfo) realm.F().c(YloUserDetail.class);
        long pkColumnIndex = columnInfo.uidIndex;
        Long primaryKeyValue = object.realmGet$uid();
        // The duplicate check uses the native find calls directly on the table pointer. A null uid
        // looks for an existing null key; any other uid looks for that long value.
        long existingRowIndex = primaryKeyValue == null
                ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                : Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$uid().longValue());
        // If a row with this uid already exists, the method does not reach
        // createRowWithPrimaryKey, so insert never overwrites an existing row.
        if (existingRowIndex != -1L) {
            // Duplicate primary key
            Table.D(primaryKeyValue);
            throw null;
        }
        long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$uid());
        // The cache maps the source object to its new row index before any other column is
        // written.
        cache.put(object, rowIndex);

        // Null fields are skipped, so those cells keep whatever createRowWithPrimaryKey gave them.
        // Integer values are widened with longValue() because every integer column is written with
        // nativeSetLong.
        Number onlineValue = object.realmGet$online();
        if (onlineValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.onlineIndex, rowIndex, onlineValue.longValue(), false);
        }
        String regionValue = object.realmGet$region();
        if (regionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, regionValue, false);
        }
        Number followedValue = object.realmGet$followed();
        if (followedValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.followedIndex, rowIndex, followedValue.longValue(), false);
        }
        String nickNameValue = object.realmGet$nickName();
        if (nickNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, nickNameValue, false);
        }
        Number genderValue = object.realmGet$gender();
        if (genderValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, genderValue.longValue(), false);
        }
        Number birthdayValue = object.realmGet$birthday();
        if (birthdayValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.birthdayIndex, rowIndex, birthdayValue.longValue(), false);
        }
        Number ageValue = object.realmGet$age();
        if (ageValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.ageIndex, rowIndex, ageValue.longValue(), false);
        }
        String countryIconValue = object.realmGet$countryIcon();
        if (countryIconValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIconIndex, rowIndex, countryIconValue, false);
        }
        String countryCodeValue = object.realmGet$countryCode();
        if (countryCodeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, countryCodeValue, false);
        }

        // A null list leaves the new row's list untouched. Otherwise items are appended in order
        // to an OsList opened on the new row, with null items going through h().
        v0<String> topicsList = object.realmGet$topics();
        if (topicsList != null) {
            OsList topicsOsList = new OsList(table.r(rowIndex), columnInfo.topicsIndex);
            for (String topicsItem : topicsList) {
                if (topicsItem == null) {
                    topicsOsList.h();
                } else {
                    topicsOsList.l(topicsItem);
                }
            }
        }

        v0<String> imgUrlsList = object.realmGet$imgUrls();
        if (imgUrlsList != null) {
            OsList imgUrlsOsList = new OsList(table.r(rowIndex), columnInfo.imgUrlsIndex);
            for (String imgUrlsItem : imgUrlsList) {
                if (imgUrlsItem == null) {
                    imgUrlsOsList.h();
                } else {
                    imgUrlsOsList.l(imgUrlsItem);
                }
            }
        }
        return rowIndex;
    }

    public static YloUserDetail createDetachedCopy(YloUserDetail realmObject, int currentDepth, int maxDepth,
            Map<y0, h.b.n2.o_2.a<y0>> cache) {

        // Returns null both for a null object and for depth beyond maxDepth. For example, with
        // maxDepth 0 only the top object (depth 0) is copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final h.b.n2.o_2.a<y0> cachedEntry = cache.get(realmObject);
        final YloUserDetail unmanagedObject;
        // Each source object maps to one unmanaged copy plus the depth at which it was filled.
        // Suppose an object was first filled at depth 3 and is now reached at depth 1. Because 1 <
        // 3, the same instance is filled again and its recorded depth becomes 1. A later visit at
        // depth 2 then returns it unchanged, since 2 >= 1.
        if (cachedEntry == null) {
            // New entry
            unmanagedObject = new YloUserDetail();
            cache.put(realmObject, new h.b.n2.o_2.a<y0>(currentDepth, unmanagedObject));
        } else {
            // Already copied; reuse it unless this visit reached it at a shallower depth.
            if (currentDepth >= cachedEntry.a) {
                // Cached copy is at least as shallow, return it.
                return (YloUserDetail) cachedEntry.b;
            }
            unmanagedObject = (YloUserDetail) cachedEntry.b;
            cachedEntry.a = currentDepth;
        }
        final l0 realm = (l0) ((h.b.n2.o_2) realmObject).b().e();

        // Scalar fields are copied through the accessors, so each value is read from the managed
        // row and stored in the unmanaged object's own fields.
        unmanagedObject.realmSet$uid(realmObject.realmGet$uid());
        unmanagedObject.realmSet$online(realmObject.realmGet$online());
        unmanagedObject.realmSet$region(realmObject.realmGet$region());
        unmanagedObject.realmSet$followed(realmObject.realmGet$followed());
        unmanagedObject.realmSet$nickName(realmObject.realmGet$nickName());
        unmanagedObject.realmSet$gender(realmObject.realmGet$gender());
        unmanagedObject.realmSet$birthday(realmObject.realmGet$birthday());
        unmanagedObject.realmSet$age(realmObject.realmGet$age());
        unmanagedObject.realmSet$countryIcon(realmObject.realmGet$countryIcon());
        unmanagedObject.realmSet$countryCode(realmObject.realmGet$countryCode());

        // Deep copy of topics
        unmanagedObject.realmSet$topics(new v0<String>());
        // Copying the items into a new v0 means the detached object does not share the managed
        // list wrapper.
        unmanagedObject.realmGet$topics().addAll(realmObject.realmGet$topics());

        // Deep copy of imgUrls
        unmanagedObject.realmSet$imgUrls(new v0<String>());
        unmanagedObject.realmGet$imgUrls().addAll(realmObject.realmGet$imgUrls());

        return unmanagedObject;
    }

    /**
     * Every field of newObject, including the two lists and any null values, is handed to the
     * builder as it is. builder.s() then applies them. The object returned is the realmObject
     * passed in, not a new proxy.
     */
    public static YloUserDetail update(l0 realm, YloUserDetailColumnInfo columnInfo, YloUserDetail realmObject, YloUserDetail newObject, Map<y0, h.b.n2.o_2> cache, Set<x> flags) {
        final Table table = realm.t0(YloUserDetail.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.i(columnInfo.uidIndex, newObject.realmGet$uid());
        builder.h(columnInfo.onlineIndex, newObject.realmGet$online());
        builder.m(columnInfo.regionIndex, newObject.realmGet$region());
        builder.h(columnInfo.followedIndex, newObject.realmGet$followed());
        builder.m(columnInfo.nickNameIndex, newObject.realmGet$nickName());
        builder.h(columnInfo.genderIndex, newObject.realmGet$gender());
        builder.i(columnInfo.birthdayIndex, newObject.realmGet$birthday());
        builder.h(columnInfo.ageIndex, newObject.realmGet$age());
        builder.m(columnInfo.countryIconIndex, newObject.realmGet$countryIcon());
        builder.m(columnInfo.countryCodeIndex, newObject.realmGet$countryCode());
        builder.n(columnInfo.topicsIndex, newObject.realmGet$topics());
        builder.n(columnInfo.imgUrlsIndex, newObject.realmGet$imgUrls());

        builder.s();
        return realmObject;
    }

    @Override
    public int hashCode() {
        // Only the E() value, the table name and the row index feed the hash. equals compares all
        // three, so two equal instances always hash alike.
        String realmName = proxyState.e().E();
        String tableName = proxyState.f().e().o();
        long rowIndex = proxyState.f().D();

        // Standard 17/31 combination. The row index is folded by XORing its high and low 32 bits:
        // rowIndex 5 gives 5, while rowIndex 2^32+1 gives (2^32+1)^1 = 2^32, which casts to 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int)(rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // If both object references are
        // equal, they are the same object.
        if (this == o) {
            return true;
        }

        // If the o is not the same type, it can't be the same row
        if (o == null || i2.class != o.getClass()) {
            return false;
        }

        i2 aYloUserDetail = (i2)o;

        final c realm = proxyState.e();
        final c otherRealm = aYloUserDetail.proxyState.e();
        String path = realm.E();
        String otherPath = otherRealm.E();
        // The E() values must match or both be null. Then I() and the version ID from f must agree
        // before the table name and row index are compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.I() != otherRealm.I()) {
            return false;
        }
        if (!realm.f.getVersionID().equals(otherRealm.f.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().o();
        String otherTableName = aYloUserDetail.proxyState.f().e().o();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two instances are equal only when every check above passes and they point at the same
        // row index D().
        if (proxyState.f().D() != aYloUserDetail.proxyState.f().D()) return false;

        return true;
    }
}
