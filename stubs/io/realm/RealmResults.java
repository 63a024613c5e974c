// Stand-in for Realm (io.realm): the rows a query found, as a plain list that a commit brings up to date.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query, List<E> rows) {
        super(rows);
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        clear();
        for (Object row : Realm.rows(query.clazz())) {
            if (query.matches((E) row)) {
                add((E) row);
            }
        }
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            Realm.rows(query.clazz()).removeAll(this);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
