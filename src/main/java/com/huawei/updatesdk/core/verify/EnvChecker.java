/*
 * Compares two system properties against fixed values and keeps the outcome in a static field,
 * where -1 means no check has run yet.
 */
package com.huawei.updatesdk.core.verify;

import apkmanager.stringen.v1.Hdbf8abc0;

public class EnvChecker {
    private static int cachedResult = -1;

    // 0 when both properties hold the expected values, otherwise 1; computed once
    public static int getCheckResult() {
        if (cachedResult == -1) {
            String strA = SystemPropertyReader.get(Hdbf8abc0._se_v1("").intern(), "");
            // The && short-circuits, so the second property is read only when the first one
            // matches.
            int result = Hdbf8abc0._se_v1("").intern().equals(strA) && Hdbf8abc0._se_v1("").intern().equals(SystemPropertyReader.get(Hdbf8abc0._se_v1("").intern(), "")) ? 0
                    : 1;
            cachedResult = result;
        }
        return cachedResult;
    }
}
