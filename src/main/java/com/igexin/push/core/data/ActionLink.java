/*
 * Builds a link by appending the app id and, when one exists, the client id to baseUrl, each
 * governed by its own flag. Before each append, the current string is searched for a marker to
 * choose between two separators. Because the client id check runs on the updated string, it sees
 * the app id already appended.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionLink extends BaseActionBean {
    public String baseUrl;
    public String query;
    public boolean withAppId;
    public boolean withClientId;

    public ActionLink() {}

    private void setBaseUrl(String str) {
        baseUrl = str;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private boolean getWithAppId() {
        return withAppId;
    }

    private void enableAppId() {
        this.withAppId = true;
    }

    private boolean getWithClientId() {
        return withClientId;
    }

    private void enableClientId() {
        this.withClientId = true;
    }

    private String getQuery() {
        return query;
    }

    private void setQuery(String str) {
        query = str;
    }

    public final String buildUrl() {
        // baseUrl must be non-null when either flag is set, since indexOf is called on it. With
        // both flags off, baseUrl is returned as is, even when it is null.
        String str = this.baseUrl;

        String tsFlag = Hdbf8abc0._se_v1("").intern();
        if (withAppId) {
            // The test is > 0, so a marker found at position 0 counts as absent.
            if (str.indexOf(tsFlag) > 0) {
                str = str + Hdbf8abc0._se_v1("").intern() + CoreState.appId;
            } else {
                str = str + Hdbf8abc0._se_v1("").intern() + CoreState.appId;
            }
        }

        if (withClientId) {
            CoreContext.Holder.getInstance();
            String cid = CoreContext.getClientId();

            // With no client id available, nothing is appended for it.
            if (cid != null) {
                if (str.indexOf(tsFlag) > 0) {
                    str = str + Hdbf8abc0._se_v1("").intern() + cid;
                } else {
                    str = str + Hdbf8abc0._se_v1("").intern() + cid;
                }
            }
        }

        return str;
    }
}
