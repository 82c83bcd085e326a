/*
 * Stand-in for Realm (io.realm, cannot run on a JVM): an in-memory object store per configuration
 * name, kept for the life of the process. copyToRealm stores a copy of the object (made by copying
 * its fields) and returns the stored one; where() queries stored objects; copyFromRealm hands out
 * detached copies. Writes are allowed only inside executeTransaction, which undoes its changes to
 * stored objects if the block throws. deleteRealm empties a store (tests use it between runs).
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The objects of one database and whether a write transaction is open on it. */
    private static final class Store {
        final List<Object> objects = new ArrayList<>();
        boolean inTransaction;
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required");
        }
        initialized = true;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        String name = defaultConfiguration.getRealmFileName();
        Store store = STORES.get(name);
        if (store == null) {
            store = new Store();
            STORES.put(name, store);
        }
        return new Realm(store);
    }

    /** Removes every object stored under this configuration. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // The library throws IllegalStateException while an instance of this Realm is still open;
        // this stub never checks for open instances and always returns true.
        Store store = STORES.remove(configuration.getRealmFileName());
        if (store != null) {
            synchronized (store) {
                for (Object object : store.objects) {
                    setRealm(object, null);
                }
                store.objects.clear();
            }
        }
        return true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm");
        }
        synchronized (store) {
            checkInTransaction();
            // Only this object's own field values are copied, so a field holding another object or
            // a list keeps the same reference, whereas the library also copies the linked objects
            // into the Realm.
            E stored = copyOf(object);
            setRealm(stored, this);
            store.objects.add(stored);
            return stored;
        }
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            // Any object with a no-argument constructor is copied, stored or not, where the
            // library rejects objects that are not managed; the copy is shallow, as in
            // copyToRealm.
            copies.add(copyOf(object));
        }
        return copies;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // Calls from any thread are serialised on the store, whereas the library ties each
        // instance to the thread that opened it and throws when it is used from another thread.
        synchronized (store) {
            if (store.inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            List<Object> before = new ArrayList<>(store.objects);
            List<Object> saved = new ArrayList<>();
            for (Object object : before) {
                saved.add(copyOf(object));
            }
            store.inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                // Cancel: put back the objects and their field values as they were.
                for (Object object : store.objects) {
                    setRealm(object, null);
                }
                store.objects.clear();
                for (int i = 0; i < before.size(); i++) {
                    copyFields(saved.get(i), before.get(i));
                    setRealm(before.get(i), this);
                    store.objects.add(before.get(i));
                }
                throw e;
            } finally {
                store.inTransaction = false;
            }
        }
    }

    /** The stored objects, as a snapshot list. */
    List<Object> objects() {
        synchronized (store) {
            return new ArrayList<>(store.objects);
        }
    }

    void delete(RealmObject object) {
        synchronized (store) {
            checkInTransaction();
            for (Iterator<Object> it = store.objects.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    object.realm = null;
                    return;
                }
            }
            throw new IllegalStateException("Object is no longer stored in this Realm");
        }
    }

    private void checkInTransaction() {
        if (!store.inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static void setRealm(Object object, Realm realm) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = realm;
        }
    }

    /** A new unmanaged object of the same class with the same persisted field values. */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Class<?> c = from.getClass(); c != null && c != RealmObject.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
