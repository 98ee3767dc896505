// The XFR list used on the primary (Wi-Fi) network, loaded from the saved list and state of that network.
package com.igexin.push.connection;

import com.igexin.push.core.CoreState;

public final class XfrPrimary extends XfrManager {
    private static XfrPrimary instance;
    private XfrConnector connector;

    private XfrPrimary() {
        super(CoreState.primaryLabel, CoreState.primaryAccount);
    }

    public static synchronized XfrPrimary getInstance() {
        if (instance == null) {
            instance = new XfrPrimary();
        }
        return instance;
    }

    @Override
    public int getType() {
        return XfrConstants.XfrType.PRIMARY;
    }

    // Made on first use: the list is already loaded (and its probes set up) while the constructor runs.
    @Override
    public synchronized XfrConnector getConnector() {
        if (connector == null) {
            connector = new XfrConnector(this);
        }
        return connector;
    }
}
