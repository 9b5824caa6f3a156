// Stand-in for Realm 0.8x (io.realm): live query results.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the store again whenever it has changed since the last read, so the list stays current
 * after later writes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    final Realm realm;
    private final RealmStore store;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private int version;

    RealmResults(Realm realm, RealmStore store, RealmQuery<E> query) {
        this.realm = realm;
        this.store = store;
        this.query = query;
    }

    private List<E> rows() {
        if (rows == null || version != store.version) {
            rows = query.match();
            version = store.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * The listener is told after every commit on this store, until the Realm that made these
     * results is closed.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        for (RealmResults<?> results : store.listened) {
            if (results == this) {
                return;
            }
        }
        store.listened.add(this);
    }

    /**
     * Deletes every object in these results from the store; returns false when there were none.
     */
    public boolean deleteAllFromRealm() {
        List<E> deleted = new ArrayList<>(rows());
        for (E object : deleted) {
            store.remove(object);
        }
        return !deleted.isEmpty();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
