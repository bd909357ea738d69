// Stand-in for io.realm (Realm, native, can't run on a JVM): an in-memory replacement of the members the app calls.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Realm.init(Context) has not run yet, so there is no files directory");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            fileName = filename;
            return this;
        }

        /** Rows live in memory for the process: no schema to migrate, and every thread may write. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, fileName).getAbsolutePath());
        }
    }
}
