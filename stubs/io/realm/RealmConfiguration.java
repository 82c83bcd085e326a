/* Stand-in for Realm (io.realm, cannot run on a JVM): names a database; the in-memory stores are keyed by this name. */
package io.realm;

public class RealmConfiguration {

    private final String name;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return name;
    }

    /** Kept for completeness: the in-memory store has no schema to migrate. */
    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {

        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        /**
         * This works before Realm.init; Realm throws IllegalStateException here until init has
         * run.
         */
        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty file name must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
