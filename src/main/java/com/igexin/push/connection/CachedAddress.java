/*
 * Holds one server entry: the configured host and port, plus a resolved address with its measured
 * latency, measurement time and failure and retry counters. Probes call update after a successful
 * connect and clear after a failure. acquire returns the resolved address while it is fresh and
 * not failed, and falls back to the host otherwise. canRetry reports whether a retry through the
 * host has already been used. toJson serializes the entry and omits latency and timestamp while
 * they hold their unset markers.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedAddress {
    private static final String EMPTY = "";
    public String address;
    private int failCount;
    private String host;
    /**
     * Integer.MAX_VALUE marks a latency that was never measured; clear restores it and toJson
     * leaves it out.
     */
    public long latency = 2147483647L;
    public int port;
    private int retryCount;
    /**
     * -1 marks that no measurement has been made; clear restores it and toJson leaves it out.
     */
    public long timestamp = -1L;
    public boolean unused = true;
    private final int version = 1;

    public CachedAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public CachedAddress() {
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    private void setUnused(boolean unused) {
        this.unused = unused;
    }

    private String getAddress() {
        return this.address;
    }

    private int getPort() {
        return this.port;
    }

    /**
     * The resolved address is usable only while it is set, was measured within
     * XfrConstants.ADDRESS_TTL milliseconds, and has not been retried. One retry through acquire
     * raises failCount to 1, so the next check fails.
     */
    private boolean isValid() {
        return this.address != null && System.currentTimeMillis() - this.timestamp <= XfrConstants.ADDRESS_TTL && this.failCount <= 0;
    }

    private void reset() {
        this.address = null;
        this.failCount = 0;
        this.unused = true;
    }

    public final synchronized String getHost() {
        return this.host;
    }

    /**
     * Example: on a valid entry, acquire(true) returns the address and sets failCount to 1. A
     * following acquire(false) then finds the entry invalid, drops the address, logs, and returns
     * the host. On that fallback path a retry request increments retryCount instead.
     */
    public final synchronized String acquire(boolean isRetry) {
        String tempAddr;
        if (isValid()) {
            if (isRetry) {
                this.failCount++;
            }
            this.unused = false;
            tempAddr = this.address;
        } else {
            this.address = null;
            this.failCount = 0;
            this.unused = true;
            PushLogger.log(StringDecoder._se_v1("").intern() + this.host);
            if (isRetry) {
                this.retryCount++;
            }
            tempAddr = this.host;
        }
        return tempAddr;
    }

    public final synchronized void setHost(String host) {
        this.host = host;
    }

    /**
     * A successful measurement resets both counters and marks the entry used, so a freshly probed
     * address is immediately usable again.
     */
    public final synchronized void update(String address, long latency, long timestamp) {
        this.address = address;
        this.latency = latency;
        this.timestamp = timestamp;
        this.failCount = 0;
        this.retryCount = 0;
        this.unused = false;
    }

    /**
     * Unlike update, this keeps retryCount, so canRetry can still see a retry counted before the
     * failure.
     */
    public final synchronized void clear() {
        this.address = null;
        this.latency = 2147483647L;
        this.timestamp = -1L;
        this.unused = true;
        this.failCount = 0;
    }

    public final synchronized long getLatency() {
        return this.latency;
    }

    /**
     * Returns false once after a host fallback retry while the address is unusable, and zeroes
     * retryCount so the next call returns true again.
     */
    public final synchronized boolean canRetry() {
        boolean z = true;
        synchronized (this) {
            if (!isValid()) {
                if (this.retryCount > 0) {
                    this.retryCount = 0;
                    z = false;
                }
            }
        }
        return z;
    }

    public final synchronized void resetCounters() {
        this.failCount = 0;
        this.retryCount = 0;
    }

    /**
     * Returns null if the host or the address is missing or a JSON error occurs; the last field
     * written is the constant 1.
     */
    public final JSONObject toJson() {
        if (this.host == null || this.address == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder._se_v1("").intern(), this.host);
            obj.put(StringDecoder._se_v1("").intern(), this.address);
            if (this.latency != 2147483647L) {
                obj.put(StringDecoder._se_v1("").intern(), this.latency);
            }
            obj.put(StringDecoder._se_v1("").intern(), this.port);
            if (this.timestamp != -1L) {
                obj.put(StringDecoder._se_v1("").intern(), this.timestamp);
            }
            obj.put(StringDecoder._se_v1("").intern(), this.unused);
            obj.put(StringDecoder._se_v1("").intern(), 1);
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }
}
