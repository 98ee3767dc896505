/*
 * Device kinds with fixed int codes 0 to 3, NONE being 0.
 */
package com.quaberel.sdk.core;

public final class CoreConsts {
    public enum Device {
        NONE(0), SMARTISAN(1), HISENSE(2), SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
