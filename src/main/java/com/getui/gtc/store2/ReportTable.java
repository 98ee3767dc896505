/*
 * Describes one database table for the AbstractTable base by supplying its creation SQL and its
 * name, both taken from Hdbf8abc0._se_v1.
 */
package com.getui.gtc.store2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.db.AbstractTable;

public class ReportTable extends AbstractTable {

    @Override
    public String createSql() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
