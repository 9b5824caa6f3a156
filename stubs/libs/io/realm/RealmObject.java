// Stand-in for Realm 0.8x (io.realm): base class of the stored beans.
package io.realm;

/**
 * Objects returned by Realm.copyToRealm and by queries belong to a store; the store field is
 * transient so Gson and Serializable leave it out.
 */
public abstract class RealmObject {

    transient RealmStore store;

    /**
     * True while the object is kept in a store; false once deleted, and for an object never copied
     * into a Realm.
     */
    public boolean isValid() {
        return store != null && store.contains(this);
    }
}
