// Stand-in for Realm 0.8x (io.realm): a small in-memory store.
package io.realm;

import java.util.Iterator;

/**
 * One instance per getInstance call; instances made from configurations with the same name share
 * one store. Nothing is written to disk: each process starts empty, so no schema version is ever
 * found older than the configuration's and RealmMigration is never run.
 */
public class Realm {

    private final RealmStore store;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.get(configuration.getRealmFileName()));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, store, clazz);
    }

    public void beginTransaction() {
        store.begin();
        inTransaction = true;
    }

    /**
     * Tells every RealmResults listener of this store.
     */
    public void commitTransaction() {
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        inTransaction = false;
        store.cancel();
    }

    /**
     * Runs the transaction and commits it; when it throws, the transaction is cancelled and the
     * exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.copy(object);
    }

    /**
     * Drops the listeners of the results this instance made.
     */
    public void close() {
        Iterator<RealmResults<?>> it = store.listened.iterator();
        while (it.hasNext()) {
            if (it.next().realm == this) {
                it.remove();
            }
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
