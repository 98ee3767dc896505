// Names of the device facts that the push SDK asks the dim store (DimManager) for.
package com.igexin.push.util;

public final class DimConstants {
    private DimConstants() {
    }

    // The keys the facts are stored under in DimManager.
    public static final class Keys {
        public static final String INSTALLED_PACKAGES = "dim.installed_packages";
        public static final String INSTALLED_PACKAGES_ALTERNATE = "dim.installed_packages.alternate";
        public static final String INSTALLED_PACKAGES_FALLBACK = "dim.installed_packages.fallback";
        public static final String WIFI_INFO = "dim.wifi_info";
        public static final String WIFI_SCAN_RESULTS = "dim.wifi_scan_results";
        public static final String SUBSCRIBER_INFO = "dim.subscriber_info";
        public static final String DEVICE_ID = "dim.device_id";
        public static final String SERIAL_NUMBER = "dim.serial_number";
        public static final String MAC_ADDRESS = "dim.mac_address";
        public static final String USER_AGENT = "dim.user_agent";
        public static final String NETWORK_OPERATOR = "dim.network_operator";
        public static final String APP_ID = "dim.app_id";

        private Keys() {
        }
    }
}
