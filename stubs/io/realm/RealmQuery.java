// Stand-in for Realm (io.realm): a query over the in-memory rows of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private List<E> rows;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{fieldName, value});
        List<E> matched = new ArrayList<>();
        for (E row : rows) {
            if (Objects.equals(value, fieldValue(row, fieldName))) {
                matched.add(row);
            }
        }
        rows = matched;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this, rows);
        Realm.track(results);
        return results;
    }

    boolean matches(E row) {
        for (Object[] condition : conditions) {
            if (!Objects.equals(condition[1], fieldValue(row, (String) condition[0]))) {
                return false;
            }
        }
        return true;
    }

    Class<E> clazz() {
        return clazz;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return rows.size();
    }

    private Object fieldValue(E row, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
