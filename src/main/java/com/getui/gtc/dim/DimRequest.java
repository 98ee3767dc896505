/*
 * Immutable options for one lookup by key. The nested Builder gathers the values through chained
 * setters, and build() copies them into final fields. The flag starts false, the key and
 * allowSysCall start null, and both cache valid times start at -1 unless they are set. Nothing is
 * checked at build time, so a request without a key is built just the same.
 */
package com.getui.gtc.dim;

public final class DimRequest {
    public final String key;
    public final boolean useExpiredCacheForReserve;
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;
    public final AllowSysCall allowSysCall;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
        ramCacheValidTime = builder.ramCacheValidTime;
        storageCacheValidTime = builder.storageCacheValidTime;
        allowSysCall = builder.allowSysCall;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        // -1: the valid time configured for the key
        private long ramCacheValidTime = -1;
        private long storageCacheValidTime = -1;
        private AllowSysCall allowSysCall;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            useExpiredCacheForReserve = use;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            storageCacheValidTime = millis;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allow) {
            allowSysCall = allow;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new instance, so setter calls made
         * after build() don't change requests already built.
         */
        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
