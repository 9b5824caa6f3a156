// Stand-in for Realm 0.8x (io.realm): told after each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
