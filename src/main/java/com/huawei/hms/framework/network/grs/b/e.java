/*
 * Preloads a HashSet with four constant strings through four add calls; f wraps one in an
 * unmodifiable set and matches country-source tokens against it.
 */
package com.huawei.hms.framework.network.grs.b;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.HashSet;

final class e extends HashSet<String> {
    public e(int initialCapacity) {
        super(initialCapacity);
        this.add(Hdbf8abc0._se_v1("")
            .intern());
        this.add(Hdbf8abc0._se_v1("")
            .intern());
        this.add(Hdbf8abc0._se_v1("")
            .intern());
        this.add(Hdbf8abc0._se_v1("")
            .intern());
    }
}
