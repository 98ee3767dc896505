/*
 * Names the database for AbstractDb and fixes its schema version at 1; the name comes from
 * Hdbf8abc0._se_v1.
 */
package com.getui.gtc.store2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.db.AbstractDb;

public class StoreDb extends AbstractDb {

    public StoreDb() {
    }

    @Override
    public String getDbName() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
