/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: the entry point the app calls,
 * written from its callers only.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    /**
     * Each call opens its own connection to the database, so closing one never closes another's.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return new DbManager(daoConfig);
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
