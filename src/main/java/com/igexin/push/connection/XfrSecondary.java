// The XFR list used on the other networks (mobile data), loaded from the saved list and state of those networks.
package com.igexin.push.connection;

import com.igexin.push.core.CoreState;

public final class XfrSecondary extends XfrManager {
    private static XfrSecondary instance;
    private XfrConnector connector;

    private XfrSecondary() {
        super(CoreState.secondaryLabel, CoreState.secondaryAccount);
    }

    public static synchronized XfrSecondary getInstance() {
        if (instance == null) {
            instance = new XfrSecondary();
        }
        return instance;
    }

    @Override
    public int getType() {
        return XfrConstants.XfrType.SECONDARY;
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
