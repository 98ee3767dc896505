/*
 * Holds the four identifiers a report needs and turns them into a query string through
 * QueryParams. Instances normally come from Builder, whose build passes the builder itself to the
 * constructor that copies each value.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.networking.common.QueryParams;

public class ReportData {
    private String appId;
    private String appKey;
    private String pushId;
    private String pushKey;

    /**
     * Null or empty builder values become "", so an object built this way never holds null. The
     * no-argument constructor below skips this step and leaves all four fields null.
     */
    public ReportData(Builder builder) {
        this.appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
        this.appKey = !TextUtils.isEmpty(builder.appKey) ? builder.appKey : "";
        this.pushId = !TextUtils.isEmpty(builder.pushId) ? builder.pushId : "";
        this.pushKey = !TextUtils.isEmpty(builder.pushKey) ? builder.pushKey : "";
    }

    public ReportData() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter returns the builder so calls can be chained, as in
     * newBuilder().setAppId(id).setPushKey(key).build(). Values never set reach the constructor as
     * null.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String pushId;
        private String pushKey;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder setPushKey(String pushKey) {
            this.pushKey = pushKey;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }
    }

    /**
     * Collects the four values into a parameter list and returns its string form.
     */
    public String toQueryString() {
    	final String APP_ID_KEY = Hdbf8abc0._se_v1("").intern();
    	final String APP_KEY_KEY = Hdbf8abc0._se_v1("").intern();
    	final String PUSH_ID_KEY = Hdbf8abc0._se_v1("").intern();
    	final String PUSH_KEY_KEY = Hdbf8abc0._se_v1("").intern();
    	
        // Parameters are added in the fixed order app id, app key, push id, push key, each under
        // the matching key built above.
        QueryParams params = new QueryParams();
        params.add(APP_ID_KEY, appId);
        params.add(APP_KEY_KEY, appKey);
        params.add(PUSH_ID_KEY, pushId);
        params.add(PUSH_KEY_KEY, pushKey);

        return params.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushKey() {
        return pushKey;
    }
}
