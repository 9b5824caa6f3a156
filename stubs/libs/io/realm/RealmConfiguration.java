// Stand-in for Realm 0.8x (io.realm): names the in-memory store a Realm opens.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
    }

    String getRealmFileName() {
        return name;
    }

    /**
     * schemaVersion and migration are taken and not used: the in-memory store has no file whose
     * version could be older, so the migration never runs.
     */
    public static class Builder {
        private String name = "default.realm";

        public Builder(Context context) {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
