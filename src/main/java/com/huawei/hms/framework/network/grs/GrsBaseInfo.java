package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The caller's side of a lookup: app name and the service, registration and issue countries.
 */
public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * Query parameters of this info, joined with '&'.
     *
     * @param encode whether the values are URL-encoded
     * @param withPackage whether the package name of the context leads
     * @param appName app name to put in
     * @param context context of the package
     */
    public String getGrsReqParamJoint(boolean encode, boolean withPackage, String appName, Context context) {
        StringBuilder sb = new StringBuilder();
        if (withPackage && context != null) {
            append(sb, "packageName", context.getPackageName(), encode);
        }
        append(sb, "appName", appName, encode);
        append(sb, "serCountry", serCountry, encode);
        append(sb, "regCountry", regCountry, encode);
        append(sb, "issueCountry", issueCountry, encode);
        return sb.toString();
    }

    // Key of this info's query results, shared by the result cache and the 503 back-off.
    public String getGrsParasKey(boolean encode, boolean withPackage, Context context) {
        return getGrsReqParamJoint(encode, withPackage, appName, context);
    }

    private static void append(StringBuilder sb, String name, String value, boolean encode) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(name).append('=').append(encode ? Uri.encode(value) : value);
    }
}
