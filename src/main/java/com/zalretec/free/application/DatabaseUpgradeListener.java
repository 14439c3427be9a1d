/*
 * Version-upgrade callback for the config database; its body takes no action on the old and new
 * version numbers.
 */
package com.zalretec.free.application;

import org.xutils.DbManager;

class DatabaseUpgradeListener implements DbManager.DbUpgradeListener {

    final BaseApplication application;

    DatabaseUpgradeListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
    }

}
