package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.CoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    // A fresh install: no client id is stored and there is no account yet.
    @Test
    public void saveWithoutClientIdGoesOnToTheOtherRecords() {
        CoreState.appContext = RuntimeEnvironment.getApplication();
        CoreState.clientId = null;
        CoreState.accountId = 0L;
        CoreState.dbKey = "0123456789abcdef";
        SettingsStore.getInstance().save(SQLiteDatabase.create(null));
    }
}
