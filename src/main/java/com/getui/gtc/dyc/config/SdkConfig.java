/*
 * Holds the credentials, endpoint and refresh settings for one SDK configuration request. It is
 * built through the nested Builder and passed between processes as a Parcelable. The Builder
 * supplies a default channel and a twelve-hour expiry, and build copies its fields into the
 * private constructor. Parcel reading and writing share one fixed field order and leave out the
 * listener. The token is set only through its setter or a Parcel, not by the Builder.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.Hdbf8abc0;

public class SdkConfig implements Parcelable {

    public final static String CONFIG_FILE_NAME = "sdkconfig";

    private String appId;
    private String appKey;
    private String appSecret;
    private String domain;
    private String endpoint;
    private String token;
    private String channel;
    private long expireMillis;
    /**
     * Kept only in memory: writeToParcel skips it, so an instance rebuilt from a Parcel has a null
     * listener.
     */
    private ConfigListener listener;

    /**
     * Copies every Builder field. The Builder has no token, so token stays null until setToken or
     * the Parcel constructor sets it.
     */
    private SdkConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        channel = builder.channel;
        endpoint = builder.endpoint;
        domain = builder.domain;
        expireMillis = builder.expireMillis;
        listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: appId, appKey, appSecret,
     * domain, endpoint, token, channel, expireMillis. Changing one side alone shifts every later
     * value into the wrong field.
     */
    public SdkConfig(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        domain = in.readString();
        endpoint = in.readString();
        token = in.readString();
        channel = in.readString();
        expireMillis = in.readLong();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays of
     * them from a Parcel.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel in) {
            return new SdkConfig(in);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only strings and a long are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(domain);
        dest.writeString(endpoint);
        dest.writeString(token);
        dest.writeString(channel);
        dest.writeLong(expireMillis);
    }

    /**
     * Mutable builder whose setters return the builder itself for chaining. build does no
     * validation, so missing credentials only show up when ConfigApi.getConfig checks them.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String endpoint;
        /**
         * The default channel comes from Hdbf8abc0._se_v1 and is used unless setChannel overrides
         * it.
         */
        private String channel = Hdbf8abc0._se_v1("").intern();
        private String domain;
        /**
         * Default lifetime is 60 × 60 × 1000 × 12 = 43,200,000 ms, or twelve hours. The product
         * fits in an int, so it does not overflow before widening to long.
         */
        private long expireMillis = 60 * 60 * 1000 * 12;
        private ConfigListener listener;

        public Builder() {
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setExpireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
            return this;
        }

        public Builder setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public SdkConfig build() {
            // Each call makes a new SdkConfig from the current builder values, so one builder can
            // produce several independent instances.
            return new SdkConfig(this);
        }
    }
}
