// Stand-in for Realm 0.8x (io.realm): the realm a migration is given; only its schema is used.
package io.realm;

/**
 * No migration runs against the in-memory store (it has no schema on disk), so nothing makes one;
 * the class exists for RealmMigration.migrate.
 */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
