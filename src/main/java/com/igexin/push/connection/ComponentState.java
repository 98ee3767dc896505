// One XFR list's connection state: its addresses in latency order, which one is tried, the failures since the last success.
package com.igexin.push.connection;

import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ComponentState {
    public static final String logPrefix = ComponentState.class.getName();

    public final Object lock = new Object();
    // the list's addresses, fastest first
    public final List<CachedAddress> entries = new ArrayList<CachedAddress>();
    public final Comparator<CachedAddress> comparator = new Comparator<CachedAddress>() {
        @Override
        public final int compare(CachedAddress left, CachedAddress right) {
            return Long.compare(left.getLatency(), right.getLatency());
        }
    };
    // the entry the next connection uses
    public int index;
    // failed connections since the last good one
    public int sequence;
    // when a connection last worked, and when the state last changed
    public long lastSync;
    public long lastUpdate;
    public volatile XfrStateType currentState = XfrStateType.PRIMARY;
    // set when the order must be taken again from the fastest entry before the next connection
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    // whether the next connection retries the same entry after a failure
    private boolean retrying;

    // PRIMARY connects to the probed addresses; FALLBACK, after every entry failed, to the entries' hosts.
    public enum XfrStateType {
        PRIMARY(1),
        FALLBACK(2);

        public final int code;

        XfrStateType(int code) {
            this.code = code;
        }

        public static XfrStateType fromCode(int code) {
            for (XfrStateType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return PRIMARY;
        }
    }

    // Takes a new list (null empties it), fastest first.
    public final void update(List<CachedAddress> list) {
        synchronized (lock) {
            entries.clear();
            if (list != null) {
                entries.addAll(list);
            }
            Collections.sort(entries, comparator);
            index = 0;
            retrying = false;
        }
    }

    // Takes a freshly loaded list: its probed addresses are used again from the fastest one.
    public final void applyEntries(List<CachedAddress> list) {
        update(list);
        synchronized (lock) {
            sequence = 0;
            if (currentState != XfrStateType.PRIMARY) {
                setState(XfrStateType.PRIMARY);
            }
        }
    }

    public final void setState(XfrStateType state) {
        synchronized (lock) {
            currentState = state;
            lastUpdate = System.currentTimeMillis();
        }
    }

    // Picks the address the next connection goes to and hands it to SDKUrlConfig; null while the list is empty.
    public final String selectAddress() {
        synchronized (lock) {
            if (entries.isEmpty()) {
                return null;
            }
            if (index >= entries.size()) {
                index = 0;
            }
            CachedAddress entry = entries.get(index);
            String address;
            if (currentState == XfrStateType.FALLBACK) {
                address = entry.getHost();
            } else {
                address = entry.acquire(retrying);
            }
            retrying = false;
            SDKUrlConfig.setConnectAddress(address);
            return address;
        }
    }

    // A connection worked: the failures are forgotten.
    public final void reset() {
        synchronized (lock) {
            sequence = 0;
            retrying = false;
            lastSync = System.currentTimeMillis();
            if (index < entries.size()) {
                entries.get(index).resetCounters();
            }
        }
    }

    // A connection failed: the entry is retried while it may be, then the next one is taken; once every entry has
    // failed, their hosts are used in place of the probed addresses.
    public final void pause() {
        synchronized (lock) {
            sequence++;
            if (entries.isEmpty()) {
                return;
            }
            if (index >= entries.size()) {
                index = 0;
            }
            if (currentState != XfrStateType.FALLBACK && entries.get(index).canRetry()) {
                retrying = true;
                return;
            }
            retrying = false;
            index++;
            if (index >= entries.size()) {
                index = 0;
                if (currentState == XfrStateType.PRIMARY) {
                    setState(XfrStateType.FALLBACK);
                }
            }
        }
    }

    // Before a new connection: a list marked dirty starts over from its fastest entry.
    public final void activate() {
        synchronized (lock) {
            if (dirty.getAndSet(false)) {
                Collections.sort(entries, comparator);
                index = 0;
                retrying = false;
            }
        }
    }

    // The connection was closed on purpose: the next one starts from the fastest entry.
    public final void close() {
        synchronized (lock) {
            dirty.set(true);
            retrying = false;
        }
    }
}
