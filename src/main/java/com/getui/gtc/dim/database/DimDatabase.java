/*
 * Gives AbstractDb the database name from Hdbf8abc0._se_v1 and schema version 1.
 */
package com.getui.gtc.dim.database;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.db.AbstractDb;

public class DimDatabase extends AbstractDb {

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getDbName() {
		return Hdbf8abc0._se_v1("").intern();
	}
}
