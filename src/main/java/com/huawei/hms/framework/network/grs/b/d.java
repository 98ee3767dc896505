/*
 * Loads a bundled local configuration and parses it into state held by the base class: a config
 * object filled from the first element of a root array, and a country list whose entries each
 * carry three strings and a set of values. The constructor picks a sub-directory name from GrsApp,
 * or a constant when that name is empty, then calls the inherited loadLocalConfig, and sets loaded
 * only when it returns 0. Each parse override returns 0 on success and -1 on failure, logging any
 * JSONException.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.parser.BaseLocalConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration file parser
 */
public class d extends BaseLocalConfig {


    public d(Context context, boolean useCountryRules) {
        // The flag is stored before loadLocalConfig runs, so it is already set while loading
        // happens.
        this.useCountryRules = useCountryRules;
        String configSubDirName = GrsApp.getInstance().getAppConfigName();

        Logger.i(Hdbf8abc0._se_v1("")
            .intern(), Hdbf8abc0._se_v1("")
            .intern() + configSubDirName);
        int result = loadLocalConfig(TextUtils.isEmpty(configSubDirName) ? Hdbf8abc0._se_v1("")
            .intern() : configSubDirName, context, true);
        // Any non-zero result leaves loaded as it was.
        if (result == 0) {
            loaded = true;
        }
    }


    @Override
    public int parseCountryRules(String json) {
        final String nestedKey = Hdbf8abc0._se_v1("")
            .intern();
        // grsConfig is replaced at the start of every call, so a parse that fails partway leaves a
        // new, partly filled object, not the earlier one.
        grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Logger.w(Hdbf8abc0._se_v1("")
                .intern(), Hdbf8abc0._se_v1("")
                .intern(), e);
            return -1;
        }

        JSONObject firstItem;
        final String rootKey = Hdbf8abc0._se_v1("")
            .intern();
        try {
            JSONArray rootArray = jsonObject.getJSONArray(rootKey);
            // Only element 0 of the root array is read, and an empty array throws here, which
            // returns -1.
            firstItem = rootArray.getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(Hdbf8abc0._se_v1("")
                .intern(), Hdbf8abc0._se_v1("")
                .intern(), e);
            return -1;
        }

        final String valueKey = Hdbf8abc0._se_v1("")
            .intern();
        try {
            String value = firstItem.getString(valueKey);
            grsConfig.b(value);
        } catch (JSONException e) {
            Logger.w(Hdbf8abc0._se_v1("")
                .intern(), Hdbf8abc0._se_v1("")
                .intern(), e);
            return -1;
        }

        final String itemsKey = Hdbf8abc0._se_v1("")
            .intern();
        try {
            JSONArray items = firstItem.getJSONArray(itemsKey);
            // The items array is only checked for being non-empty; its contents are not parsed
            // here.
            if (items == null || items.length() == 0) {
                return -1;
            }

            // The nested service array is optional: without it the method still returns 0 once the
            // checks above pass.
            if (firstItem.has(nestedKey)) {
                parseServices(firstItem.getJSONArray(nestedKey));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(Hdbf8abc0._se_v1("")
                .intern(), Hdbf8abc0._se_v1("")
                .intern(), e);
            return -1;
        }
    }

    @Override
    public int parseLocalRules(String json) {
        final String tag = Hdbf8abc0._se_v1("")
            .intern();
        String outerKey = Hdbf8abc0._se_v1("")
            .intern();
        String innerKey = Hdbf8abc0._se_v1("")
            .intern();
        String fallbackOuterKey = Hdbf8abc0._se_v1("")
            .intern();
        // The list is reset on each call, so entries from an earlier parse never carry over.
        countryList = new ArrayList<>(16);
        JSONObject root;
        JSONArray entries = null;
        try {
            root = new JSONObject(json);
            // The second key is only read when the first one is absent
            if (root.has(outerKey)) {
                entries = root.getJSONArray(outerKey);
            } else if (root.has(fallbackOuterKey)) {
                outerKey = fallbackOuterKey;
                entries = root.getJSONArray(outerKey);
            } else {
                Logger.e(tag, Hdbf8abc0._se_v1("")
                    .intern());
            }
            if (entries == null) {
                return -1;
            }
            // An empty array is a success that leaves countryList empty.
            if (entries.length() == 0) {
                return 0;
            }
            // If any entry fails, the method returns -1, but entries added before it stay in
            // countryList.
            for (int i = 0; i < entries.length(); ++i) {
                JSONObject item = entries.getJSONObject(i);

                com.huawei.hms.framework.network.grs.local.model.b entry =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                String arrayKey = Hdbf8abc0._se_v1("")
                    .intern();
                // The three string fields are required, and a missing one throws JSONException,
                // which ends the whole parse.
                entry.b(item.getString(Hdbf8abc0._se_v1("")
                    .intern()));
                entry.c(item.getString(Hdbf8abc0._se_v1("")
                    .intern()));
                entry.a(item.getString(Hdbf8abc0._se_v1("")
                    .intern()));

                // The inner key is preferred; the default key in arrayKey is read only when the
                // inner key is absent.
                JSONArray valueArray = null;
                if (item.has(innerKey)) {
                    arrayKey = innerKey;
                    valueArray = item.getJSONArray(arrayKey);
                } else if (item.has(arrayKey)) {
                    valueArray = item.getJSONArray(arrayKey);
                } else {
                    Logger.w(tag, Hdbf8abc0._se_v1("")
                        .intern());
                }
                Set<String> values = new HashSet<String>(16);
                // One entry without values aborts the whole parse with -1.
                if (valueArray == null || valueArray.length() == 0) {
                    return -1;
                }

                for (int j = 0; j < valueArray.length(); j++) {
                    // Values go into a HashSet, so duplicates in the array are kept once.
                    values.add((String) valueArray.get(j));
                }
                entry.a(values);
                countryList.add(entry);
            }
        } catch (JSONException e) {
            Logger.w(tag, Hdbf8abc0._se_v1("")
                .intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseFallbackRules(String json) {
        // Fallback rules go through the inherited service parser unchanged.
        return parseServiceJson(json);
    }
}
