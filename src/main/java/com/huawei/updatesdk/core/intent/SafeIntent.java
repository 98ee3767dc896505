/*
 * Wraps a possibly null Intent so callers can read its action and extras without null checks. Each
 * getter falls back to a default or empty value when there is no Intent, and the typed extra
 * getters also catch exceptions thrown while reading, log them, and return that same fallback.
 */
package com.huawei.updatesdk.core.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.a.a;

public final class SafeIntent{
    private Intent intent;

    private SafeIntent(Intent intent) {
        this.intent = intent;
    }

    public static SafeIntent from(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getInt(String key, int defaultValue) {
        if (hasIntent()) {
            try {
                // getIntExtra already returns defaultValue for an absent key, so the default
                // covers a missing key, a missing Intent and a failed read alike.
                return this.intent.getIntExtra(key, defaultValue);
            } catch (Exception e) {
                a.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    public String getAction() {
        // Both a missing Intent and a null action give the empty string, so this never returns
        // null.
        String action = "";
        if (hasIntent()) {
            String resultAction = this.intent.getAction();
            if (resultAction != null) {
                action = resultAction;
            }
        }
        return action;
    }

    public String getString(String key) {
        if (hasIntent()) {
            try {
                // An absent key still yields null from getStringExtra; the empty string only
                // covers a missing Intent or a thrown exception.
                return this.intent.getStringExtra(key);
            } catch (Exception e) {
                a.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return "";
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (hasIntent()) {
            try {
                return this.intent.getBooleanExtra(key, defaultValue);
            } catch (Exception e) {
                a.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * The default is an int widened to long, so a caller cannot pass a default outside the int
     * range.
     */
    public long getLong(String key, int defaultValue) {
        if (hasIntent()) {
            try {
                return this.intent.getLongExtra(key, defaultValue);
            } catch (Exception e) {
                a.a("", Hdbf8abc0._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    public Bundle getExtras() {
        // Unlike the typed getters, this returns null without an Intent and does not catch
        // exceptions.
        if (hasIntent()) {
            return this.intent.getExtras();
        }
        return null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
