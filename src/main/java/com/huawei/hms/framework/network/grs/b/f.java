/*
 * Resolves a country from a configured source string. a returns null for an empty source, a fixed
 * constant for either of two special source values, and otherwise hands off to b. b splits the
 * source into tokens and tries them in order: tokens not in set b are skipped, three tokens map to
 * the service, registration and issue countries from GrsBaseInfo when those are non-empty and
 * differ from a constant, and one token runs a lookup through grs.c.c. The first token that
 * resolves decides the result, and an empty string means none did.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Collections;
import java.util.Set;

public class f {
    private static final String a = "";
    /**
     * The set is built once and wrapped so it cannot be modified; b uses it to filter tokens
     * before the branch checks.
     */
    public static final Set<String> b = Collections.unmodifiableSet(new e(16));

    /**
     * Obtains the country based on the configured source.
     *
     * @param context Context
     * @param request passed on to the country lookup
     * @param countrySource Configured source
     * @param grsBaseInfo GRS basic information
     * @param refresh flag passed on to the country lookup
     * @return Country that is obtained, or null if no source is configured
     */
    public static String a(Context context, com.huawei.hms.framework.network.grs.a.a request, String countrySource,
        GrsBaseInfo grsBaseInfo, boolean refresh) {
        if (TextUtils.isEmpty(countrySource)) {
            Logger.w(a, Hdbf8abc0._se_v1("")
                .intern());
            return null;
        }
        if (Hdbf8abc0._se_v1("")
            .intern()
            .equals(countrySource) || Hdbf8abc0._se_v1("")
                .intern()
                .equals(countrySource)) {
            Logger.v(a, Hdbf8abc0._se_v1("")
                .intern());
            return Hdbf8abc0._se_v1("")
                .intern();
        }
        // The null returned above for a missing source is distinct from the empty string b returns
        // when nothing matches, so callers can tell the two cases apart.
        return b(context, request, countrySource, grsBaseInfo, refresh);
    }

    private static String b(Context context, com.huawei.hms.framework.network.grs.a.a request, String countrySource,
        GrsBaseInfo grsBaseInfo, boolean refresh) {
        String deviceCountry;
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // String.split treats its argument as a regular expression, so the separator constant is
        // matched as a pattern.
        String[] countryArray = countrySource.split(Hdbf8abc0._se_v1("")
            .intern());

        for (String country : countryArray) {
            // Tokens are trimmed before both the set check and the branch checks, so spaces around
            // separators do not matter.
            if (b.contains(country.trim())) {
                // If the service country is empty or equal to the constant, this branch fails and
                // the later branches compare the token against other constants; none match, so the
                // loop continues. For example, with a service-country token followed by a
                // registration-country token, an empty service country falls through to the
                // registration token.
                if (Hdbf8abc0._se_v1("")
                    .intern()
                    .equals(country.trim()) && !TextUtils.isEmpty(serCountry)
                    && !Hdbf8abc0._se_v1("")
                        .intern()
                        .equals(serCountry)) {
                    deviceCountry = serCountry;
                    Logger.i(a, Hdbf8abc0._se_v1("")
                        .intern() + deviceCountry);

                } else if (Hdbf8abc0._se_v1("")
                    .intern()
                    .equals(country.trim()) && !TextUtils.isEmpty(regCountry)
                    && !Hdbf8abc0._se_v1("")
                        .intern()
                        .equals(regCountry)) {
                    deviceCountry = regCountry;
                    Logger.i(a, Hdbf8abc0._se_v1("")
                        .intern() + deviceCountry);

                } else if (Hdbf8abc0._se_v1("")
                    .intern()
                    .equals(country.trim()) && !TextUtils.isEmpty(issueCountry)
                    && !Hdbf8abc0._se_v1("")
                        .intern()
                        .equals(issueCountry)) {
                    deviceCountry = issueCountry;
                    Logger.i(a, Hdbf8abc0._se_v1("")
                        .intern() + deviceCountry);

                } else if (Hdbf8abc0._se_v1("")
                    .intern()
                    .equals(country.trim())) {
                    // A new, empty GrsBaseInfo is passed here rather than the caller's
                    // grsBaseInfo.
                    com.huawei.hms.framework.network.grs.c.c addressQuery =
                        new com.huawei.hms.framework.network.grs.c.c(context, request, new GrsBaseInfo());
                    deviceCountry = addressQuery.a(refresh);
                    Logger.i(a, Hdbf8abc0._se_v1("")
                        .intern() + deviceCountry);
                } else {
                    continue;
                }
                // Whatever value the chosen branch produced is returned at once, including the
                // lookup result, and later tokens are not tried.
                return deviceCountry;
            }
        }
        return "";
    }
}
