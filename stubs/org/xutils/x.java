/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: the entry point the app calls,
 * written from its callers only.
 */
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {

    private static final HttpManager HTTP = new HttpManager();
    private static final Map<DbManager.DaoConfig, DbManager> DATABASES = new HashMap<>();

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    /**
     * One connection per config, shared by every caller until one of them closes it; the next call
     * then opens a new one.
     */
    public static synchronized DbManager getDb(DbManager.DaoConfig daoConfig) {
        DbManager db = DATABASES.get(daoConfig);
        if (db == null || !db.getDatabase().isOpen()) {
            db = new DbManager(daoConfig);
            DATABASES.put(daoConfig, db);
        }
        return db;
    }

    public static final class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        /**
         * The stand-in logs nothing, in debug mode or not.
         */
        public static void setDebug(boolean isDebug) {
        }
    }
}
