// Stand-in for Realm (io.realm): an in-memory store with only the members this app calls.
package io.realm;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static Realm defaultInstance;
    private static final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        init(null);
        return defaultInstance;
    }

    static List<Object> rows(Class<?> clazz) {
        List<Object> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        synchronized (Realm.class) {
            return new RealmQuery<>(clazz, new ArrayList<>((List<E>) rows(clazz)));
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the transaction. Writes here go straight to the store, so none are rolled back. */
    public void cancelTransaction() {
        inTransaction = false;
    }

    /** Like Realm's own, results found earlier on this thread show the committed rows. */
    public void commitTransaction() {
        inTransaction = false;
        synchronized (Realm.class) {
            for (int i = liveResults.size() - 1; i >= 0; i--) {
                RealmResults<?> results = liveResults.get(i).get();
                if (results == null) {
                    liveResults.remove(i);
                } else {
                    results.refresh();
                }
            }
        }
    }

    static synchronized void track(RealmResults<?> results) {
        liveResults.add(new WeakReference<RealmResults<?>>(results));
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public <E> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (Realm.class) {
                rows(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The one shared instance stays open, so close does nothing. */
    public void close() {
    }

    public boolean isClosed() {
        return false;
    }
}
