/*
 * On every open of the config database, switches SQLite to write-ahead logging so reads can run
 * alongside a write.
 */
package com.zalretec.free.application;

import org.xutils.DbManager;

class DatabaseOpenListener implements DbManager.DbOpenListener {

    final BaseApplication application;

    DatabaseOpenListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onDbOpened(DbManager db) {
        db.getDatabase().enableWriteAheadLogging();
    }

}
