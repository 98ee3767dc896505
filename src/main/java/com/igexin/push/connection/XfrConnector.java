// Takes one XFR list's probe results: a reachable address joins the list in latency order; the list is saved soon after.
package com.igexin.push.connection;

public class XfrConnector {
    private final XfrManager manager;

    public XfrConnector(XfrManager manager) {
        this.manager = manager;
    }

    public void onResult(int result, CachedAddress address) {
        if (result == XfrConstants.ProbeResult.SUCCESS) {
            manager.addXfr(address);
            // an address answered again: the probed addresses are used again
            if (manager.state.currentState == ComponentState.XfrStateType.FALLBACK) {
                manager.state.setState(ComponentState.XfrStateType.PRIMARY);
            }
        }
        manager.scheduleSave();
    }
}
