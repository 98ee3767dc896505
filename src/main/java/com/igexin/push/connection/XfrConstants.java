// The XFR address lists' constants: list and address lifetimes, the check interval, the list types and probe results.
package com.igexin.push.connection;

import java.util.concurrent.TimeUnit;

public final class XfrConstants {
    // A saved list younger than this is used as it is; older ones are probed again.
    public static final long CACHE_TTL = TimeUnit.HOURS.toMillis(1);
    // A probed address is used for this long after its probe, then its host is tried again.
    public static final long ADDRESS_TTL = 2 * CACHE_TTL;
    // How often the heartbeat timer checks whether the list is due for probing.
    public static final long HEARTBEAT_INTERVAL = CACHE_TTL;

    private XfrConstants() {
    }

    // The two lists: one for the primary (Wi-Fi) network, one for the others.
    public static final class XfrType {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;

        private XfrType() {
        }
    }

    // The list handler a network picks, by the same numbers as XfrType.
    public static final class HandlerType {
        public static final int PRIMARY = XfrType.PRIMARY;
        public static final int SECONDARY = XfrType.SECONDARY;

        private HandlerType() {
        }
    }

    // How a probe of one address ended.
    public static final class ProbeResult {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;

        private ProbeResult() {
        }
    }
}
