/*
 * Reads five values from the "gtc_snapshot" preference file once, when constructed, into public
 * fields. The decimal text of each slot number serves as the preference key. The save methods
 * write with commit and return its result but never change the fields. The one exception is
 * updateRecord, which changes record only after slot 7 has been written.
 */
package com.getui.gtc.store2;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

/**
 * 按编号保存的少量状态值及其内存副本；写入成功时调用方更新副本
 */
public final class ConfigSnapshot {
    public String record;
    public String clientIdCache;
    public String hardwareIdCache;
    public long configReportTime;
    public long appReportTime;

    public ConfigSnapshot() {
        SharedPreferences prefs = prefs();
        // Keys that were never written give null for the strings and 0 for the times.
        clientIdCache = prefs.getString("4", null);
        configReportTime = prefs.getLong("6", 0);
        record = prefs.getString("7", null);
        hardwareIdCache = prefs.getString("9", null);
        appReportTime = prefs.getLong("15", 0);
    }

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences("gtc_snapshot", Context.MODE_PRIVATE);
    }

    public boolean save(int slot, String value) {
        // Same as saveString.
        return saveString(slot, value);
    }

    public boolean saveString(int slot, String value) {
        return prefs().edit().putString(String.valueOf(slot), value).commit();
    }

    public boolean saveLong(int slot, long value) {
        return prefs().edit().putLong(String.valueOf(slot), value).commit();
    }

    public void updateRecord(String value) {
        if (saveString(7, value)) {
            record = value;
        }
    }
}
