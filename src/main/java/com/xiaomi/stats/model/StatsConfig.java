/*
 * Stats settings built from a ConfigBuilder. Each builder field left unset (-1, or an empty
 * package name) falls back to a default. StatsManager reads the enabled flags and intervals from
 * the result, and toString lists every field.
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.aq;

public final class StatsConfig {
    public boolean enabled = true;
    public boolean perfEnabled = false;
    public boolean eventEnabled = false;
    public long maxSize = 1024 * 1024;
    public long eventInterval = 86400;
    public long perfInterval = 86400;
    private String packageName;

    /**
     * Example: a builder with only setEventEnabled(true) gives enabled true (a flag of -1 is not
     * 0), the package from aq.a, maxSize 1048576, both intervals 86400, events on and perf off.
     */
    private StatsConfig(Context ctx, ConfigBuilder builder) {
        if (builder.enabledFlag == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }

        // A null or empty package name falls back to aq.a(ctx).
        if (!TextUtils.isEmpty(builder.packageName)) {
            this.packageName = builder.packageName;
        } else {
            this.packageName = aq.a(ctx);
        }

        // Zero counts as a set value; only negative values mean unset, here and for both
        // intervals.
        if (builder.maxSize > -1L) {
            this.maxSize = builder.maxSize;
        } else {
            this.maxSize = (long) (1024 * 1024);
        }

        if (builder.eventInterval > -1L) {
            this.eventInterval = builder.eventInterval;
        } else {
            this.eventInterval =  86400L;
        }

        if (builder.perfInterval > -1L) {
            this.perfInterval = builder.perfInterval;
        } else {
            this.perfInterval =  86400L;
        }

        // Only a flag of exactly 1 turns events on; -1 (unset) and 0 both turn them off.
        if (builder.eventFlag != 0 && builder.eventFlag == 1) {
            this.eventEnabled = true;
        } else {
            this.eventEnabled = false;
        }

        // Perf follows the same rule: only a flag of exactly 1 turns it on.
        if (builder.perfFlag != 0 && builder.perfFlag == 1) {
            this.perfEnabled = true;
        } else {
            this.perfEnabled = false;
        }

    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(Hdbf8abc0._se_v1("")
                .intern());
        sb.append(this.enabled);
        sb.append(Hdbf8abc0._se_v1("")
                .intern());
        // The package name is followed by a closing quote character; the other values are appended
        // without quotes.
        sb.append(this.packageName).append('\'');
        sb.append(Hdbf8abc0._se_v1("")
                .intern()).append(this.maxSize);
        sb.append(Hdbf8abc0._se_v1("")
                .intern()).append(this.eventEnabled);
        sb.append(Hdbf8abc0._se_v1("")
                .intern()).append(this.perfEnabled);
        sb.append(Hdbf8abc0._se_v1("")
                .intern()).append(this.eventInterval);
        sb.append(Hdbf8abc0._se_v1("")
                .intern()).append(this.perfInterval).append('}');
        return sb.toString();
    }

    /**
     * The fields are public and may be set directly, as StatsManager.getConfig does; the setters
     * only cover the three flags.
     */
    public final static class ConfigBuilder {
        // -1 means "not set"; 0 and 1 are false and true
        public int enabledFlag = -1;
        public int eventFlag = -1;
        public int perfFlag = -1;
        public String packageName = null;
        public long maxSize = -1L;
        public long eventInterval = -1L;
        public long perfInterval = -1L;

        public final ConfigBuilder setEventEnabled(boolean enabled) {
            this.eventFlag = enabled ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setPerfEnabled(boolean enabled) {
            this.perfFlag = enabled ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setEnabled(boolean enabled) {
            this.enabledFlag = enabled ? 1 : 0;
            return this;
        }

        /**
         * Each call creates a new StatsConfig from the builder's current values, so one builder
         * can produce several configs.
         */
        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this);
        }
    }

    private StatsConfig() {
    }
}
