// Stand-in for Realm (io.realm): the rows a query found, as a plain list.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz, List<E> rows) {
        super(rows);
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            Realm.rows(clazz).removeAll(this);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
