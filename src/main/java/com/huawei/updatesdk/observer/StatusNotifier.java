/*
 * Broadcasts status changes to registered listeners through one shared dispatcher. Callers get the
 * singleton and call a notify method, which maps to a fixed integer status and passes the intent
 * to each listener in the order they registered. Listeners register and unregister through the
 * dispatcher returned by getDispatcher. All access to the listener list locks on the list itself.
 */
package com.huawei.updatesdk.observer;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.core.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public final class StatusNotifier {
    /**
     * Static, so every StatusNotifier call and every getDispatcher caller share the one listener
     * list.
     */
    private static Dispatcher dispatcher = new Dispatcher() {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void notifyAll(int status, SafeIntent intent) {
            // The lock is held for the whole loop, so adds and removes from other threads wait
            // until every listener has been called.
            synchronized (this.listeners) {
                for (Listener listener : this.listeners) {
                    listener.notifyAll(status, intent);
                }
            }
        }

        @Override
        public void addListener(Listener listener) {
            synchronized (this.listeners) {
                if (listener == null) {
                    return;
                }
                // contains uses equals, so a listener already present is not added again and
                // receives each status once.
                if (!this.listeners.contains(listener)) {
                    try {
                        this.listeners.add(listener);
                    } catch (UnsupportedOperationException e) {
                        Logger.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    } catch (ClassCastException e2) {
                        Logger.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    } catch (IllegalArgumentException e3) {
                        Logger.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    }
                }
            }
        }

        @Override
        public void removeListener(Listener listener) {
            synchronized (this.listeners) {
                try {
                    // Removing a listener that was never added leaves the list unchanged.
                    this.listeners.remove(listener);
                } catch (UnsupportedOperationException e) {
                    Logger.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                }
            }
        }
    };
    private static StatusNotifier instance = new StatusNotifier();

    private StatusNotifier() {
    }

    public static StatusNotifier getInstance() {
        return instance;
    }

    public void notifyStarted(SafeIntent safeIntent) {
        // The status codes are 1 for started, 0 for completed and 2 for failed.
        dispatcher.notifyAll(1, safeIntent);
    }

    public void notifyCompleted(SafeIntent safeIntent) {
        dispatcher.notifyAll(0, safeIntent);
    }

    public void notifyFailed(SafeIntent safeIntent) {
        dispatcher.notifyAll(2, safeIntent);
    }

    public static Dispatcher getDispatcher() {
        return dispatcher;
    }
}
