/*
 * Picks the package of one installed component for an intent. The caller fills a Builder through
 * its chained setters (context, then intent with component type, a name list and meta-data
 * criteria), then calls b(). b() passes every Builder field to ComponentVerifier and ranks the
 * results it gets back. Context and intent must be set before b(), because b() reads the intent's
 * action. The signature, issuer, vendor, property, map and flag fields have no setter here, so
 * they stay null, empty or zero unless a caller assigns them directly.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentVerifier;
import unnamed.VerifyResult;

/**
 * Finds the installed component that answers an intent and passes {@link ComponentVerifier}, and names its
 * package: the best scored first (listed name, matched meta-data criteria, vendor, allow-list, priority).
 */
public class ServiceVerifyKit {

    /** A meta-data criterion: key and expected value. */
    public static class b {
        /**
         * The meta-data key that is checked; it is read back through a().
         */
        public final String key;
        public final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY,
            BROADCAST,
            SERVICE
        }

        public Context context;
        public Intent intent;
        public ComponentType componentType;
        public List<String> names = new ArrayList<>();
        /**
         * Filled only by a(key, value), in call order; duplicates are kept.
         */
        public final List<b> criteria = new ArrayList<>();
        public final Map<String, String[]> packageSignatures = new HashMap<>();
        public final Map<String, Integer> packagePriorities = new HashMap<>();
        public String issuerName;
        public String serialNumber;
        public String signatureKey;
        public String signatureValue;
        public String vendorKey;
        public String systemProperty;
        public int flags;
        // criteria mode 2: a component scores one for each criterion its meta-data meets
        public int mode = 2;

        /**
         * Returns the same builder, so the calls can be chained before b().
         */
        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        /**
         * Replaces the list rather than copying it, so later changes to the caller's list show up
         * in b().
         */
        public Builder d(List<String> names) {
            this.names = names;
            return this;
        }

        /**
         * Each call adds one more criterion; the mode field decides how they are scored.
         */
        public Builder a(String key, String value) {
            criteria.add(new b(key, value));
            return this;
        }

        /** @return the package of the best accepted component, or null when none is accepted */
        public String b() {
            // A new verifier is built on every call, so results are not kept between calls to b().
            ComponentVerifier verifier = new ComponentVerifier(context);
            verifier.configure(intent.getAction(), issuerName, serialNumber, signatureKey, signatureValue,
                    packageSignatures, packagePriorities, flags, names, criteria, mode, vendorKey, systemProperty,
                    intent, componentType);
            List<VerifyResult> entries = verifier.findEntries();
            // A null or empty result is treated as no match, and b() returns null instead of
            // letting Collections.max throw on an empty list.
            if (entries == null || entries.isEmpty()) {
                return null;
            }
            return Collections.max(entries, new Comparator<VerifyResult>() {
                @Override
                public int compare(VerifyResult first, VerifyResult second) {
                    // Scores are compared in order: listed name, then match count, vendor,
                    // allow-list and priority. A later score counts only when all earlier ones
                    // tie. For example, {1,0,0,0,0} beats {0,5,1,1,9}.
                    int[] left = {first.nameListed, first.matchCount, first.vendorMatch, first.mapped, first.priority};
                    int[] right = {second.nameListed, second.matchCount, second.vendorMatch, second.mapped, second.priority};
                    for (int i = 0; i < left.length; i++) {
                        if (left[i] != right[i]) {
                            // Integer.compare keeps the sign right even for extreme priority
                            // values, where subtracting could overflow.
                            return Integer.compare(left[i], right[i]);
                        }
                    }
                    return 0;
                }
            }).packageName;
        }
    }
}
