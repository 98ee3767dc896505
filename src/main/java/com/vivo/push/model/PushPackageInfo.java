package com.vivo.push.model;

/**
 * The push service package found on the device.
 */
public final class PushPackageInfo {
    private final String packageName;
    private final long versionCode;
    private final boolean valid;

    public PushPackageInfo(String packageName, long versionCode, boolean valid) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.valid = valid;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final long getVersionCode() {
        return versionCode;
    }

    /** Whether the push service is turned off: it is then only woken with a ping, in place of a command. */
    public final boolean isValid() {
        return valid;
    }
}
