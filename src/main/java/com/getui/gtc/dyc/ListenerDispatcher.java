/*
 * Holds config listeners in a copy-on-write list and passes each change to them in registration
 * order. Null and duplicate listeners (equal by equals) are not added. dispatch loops over a
 * snapshot of the list, so a listener may add or remove listeners while it is being called.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerDispatcher {
    private static final ListenerDispatcher instance = new ListenerDispatcher();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerDispatcher getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    void dispatch(String name, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(name, config);
        }
    }
}
