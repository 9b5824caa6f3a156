// Stand-in for Realm 0.8x (io.realm): a query over the objects of one class, matched by field value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, RealmStore store, Class<E> clazz) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /**
     * Live results: they run this query again after each change to the store.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, store, this);
    }

    public E findFirst() {
        List<E> rows = match();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Matching objects in the order they were stored.
     */
    @SuppressWarnings("unchecked")
    List<E> match() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : store.table(clazz)) {
            if (matches(object)) {
                rows.add((E) object);
            }
        }
        return rows;
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                Object wanted = values.get(i);
                if (value == null ? wanted != null : !value.equals(wanted)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
