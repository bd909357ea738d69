// Stand-in for io.realm (Realm, native, can't run on a JVM): an in-memory replacement of the members the app calls.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One store per configuration file; rows are kept as copies, queried and copied back by field reflection. */
public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> realms = new HashMap<>();
    private static final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * One shared instance per path serves every thread here and needs no close, unlike Realm,
     * whose instances are bound to the thread that opened them.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Realm.init(Context) has not run yet, so there is no default store");
        }
        return realms.computeIfAbsent(defaultConfiguration.getPath(), path -> new Realm());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A transaction that throws keeps every change it made before the throw, whereas Realm cancels
     * the whole transaction.
     */
    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public void executeTransactionAsync(Transaction transaction) {
        asyncExecutor.execute(() -> executeTransaction(transaction));
    }

    public synchronized void insert(RealmModel object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(copy(object));
    }

    /** Without a @PrimaryKey field in the model (none of the app's models has one) this inserts a new row. */
    public void insertOrUpdate(RealmModel object) {
        insert(object);
    }

    public synchronized <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    public synchronized <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copy(realmObject));
        }
        return copies;
    }

    /**
     * The list is a snapshot holding the stored rows themselves, so it does not update as Realm's
     * results do, and setting a field on a row changes the store even outside a transaction, where
     * Realm would throw.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    static void deleteRow(Object row) {
        List<Realm> all;
        synchronized (Realm.class) {
            all = new ArrayList<>(realms.values());
        }
        for (Realm realm : all) {
            synchronized (realm) {
                List<Object> table = realm.tables.get(row.getClass());
                if (table != null) {
                    table.removeIf(stored -> stored == row);
                }
            }
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no field " + fieldName + " to query");
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E value) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element));
            }
            return (E) list;
        }
        if (!(value instanceof RealmModel)) {
            return value;
        }
        try {
            Object copy = value.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = value.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, copy(field.get(value)));
                    }
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
