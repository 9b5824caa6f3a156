// Stand-in for Realm 0.8x (io.realm): never run here, as the in-memory store has no older schema on disk.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
