/*
 * Parses local configuration JSON into model objects that live in state inherited from
 * BaseLocalConfig. The constructor records whether service sections should be parsed, then calls
 * the inherited loadLocalConfig and sets loaded only when that call returns 0. parseCountryRules
 * replaces grsConfig and fills it with a string and a long, parseLocalRules rebuilds countryList,
 * and parseFallbackRules adds per-service models to grsConfig, creating it if absent. The helper a
 * turns a JSON object of keyed entries into a list of b models. Each parse method returns 0 for
 * success and -1 for failure, logging caught JSONExceptions instead of rethrowing them.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends BaseLocalConfig {
    public c(Context context, boolean parseServices) {
        // parseFallbackRules reads this flag; when it is false, service names are still recorded
        // but their bodies are skipped.
        this.useCountryRules = parseServices;
        // loaded changes only when loading returns exactly 0; any other result leaves it at its
        // prior value.
        if (loadLocalConfig(StringDecoder._se_v1("").intern(), context, false) == 0) {
            loaded = true;
        }
    }

    @Override
    public int parseCountryRules(String json) {
        // A fresh model replaces any earlier grsConfig, so calling this after parseFallbackRules
        // discards the services it added; parseFallbackRules only creates a model when grsConfig
        // is null.
        grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject config = root.getJSONObject(StringDecoder._se_v1("").intern());
            String stringValue = config.getString(StringDecoder._se_v1("").intern());
            long longValue = config.getLong(StringDecoder._se_v1("").intern());
            JSONArray array = config.getJSONArray(StringDecoder._se_v1("").intern());
            // Both values are stored before the array check, so a config with an empty array still
            // sets them yet returns -1.
            grsConfig.b(stringValue);
            grsConfig.a(longValue);
            // The array's contents are never read here; only its non-emptiness decides success.
            if (array != null && array.length() != 0) {
                return 0;
            }
            return -1;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one b per key of jsonObject, carrying the key, two string fields and the set of
     * strings from the entry's array, read under a primary key with an alternate fallback. Returns
     * an empty list when jsonObject is null or empty, when a JSONException occurs, or when any
     * entry lacks a non-empty array, discarding entries already built.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray jsonArray, JSONObject jsonObject) {
        String arrayKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (jsonObject != null && jsonObject.length() != 0) {
            try {
                List<com.huawei.hms.framework.network.grs.local.model.b> list = new ArrayList<>(16);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    com.huawei.hms.framework.network.grs.local.model.b entry = new com.huawei.hms.framework.network.grs.local.model.b();
                    entry.b(key);
                    JSONObject item = jsonObject.getJSONObject(key);
                    entry.c(item.getString(StringDecoder._se_v1("").intern()));
                    entry.a(item.getString(StringDecoder._se_v1("").intern()));
                    JSONArray values = null;
                    boolean hasArrayKey = item.has(arrayKey);
                    String alternateKey = StringDecoder._se_v1("").intern();
                    if (hasArrayKey) {
                        values = item.getJSONArray(arrayKey);
                    } else if (item.has(alternateKey)) {
                        values = item.getJSONArray(alternateKey);
                    } else {
                        Logger.w(tag, StringDecoder._se_v1("").intern());
                    }
                    Set<String> set = new HashSet<>(16);
                    // an entry without values invalidates the whole result
                    if (values == null || values.length() == 0) {
                        return new ArrayList<>();
                    }
                    // Elements are cast to String, so a non-string element raises
                    // ClassCastException, which the JSONException handler does not catch;
                    // duplicates collapse in the set, so [x, x, y] yields two values.
                    for (int i = 0; i < values.length(); i++) {
                        set.add((String) values.get(i));
                    }
                    entry.a(set);
                    list.add(entry);
                }
                return list;
            } catch (JSONException e) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), e);
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public int parseLocalRules(String json) {
        String arrayKey = StringDecoder._se_v1("").intern();
        String objectKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // countryList is replaced on every call, so after a -1 return it can still hold the
        // entries parsed before the failure.
        countryList = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(json);
            boolean hasObjectKey = root.has(objectKey);
            String alternateObjectKey = StringDecoder._se_v1("").intern();
            JSONObject entries;
            if (hasObjectKey) {
                entries = root.getJSONObject(objectKey);
            } else if (root.has(alternateObjectKey)) {
                entries = root.getJSONObject(alternateObjectKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                entries = null;
            }
            // Having neither key is a failure, unlike an empty object, which skips the loop and
            // returns 0 with an empty countryList.
            if (entries == null) {
                return -1;
            }
            if (entries.length() != 0) {
                Iterator<String> keys = entries.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    com.huawei.hms.framework.network.grs.local.model.b entry = new com.huawei.hms.framework.network.grs.local.model.b();
                    entry.b(key);
                    JSONObject item = entries.getJSONObject(key);
                    entry.c(item.getString(StringDecoder._se_v1("").intern()));
                    entry.a(item.getString(StringDecoder._se_v1("").intern()));
                    boolean hasArrayKey = item.has(arrayKey);
                    String alternateArrayKey = StringDecoder._se_v1("").intern();
                    JSONArray values;
                    if (hasArrayKey) {
                        values = item.getJSONArray(arrayKey);
                    } else if (item.has(alternateArrayKey)) {
                        values = item.getJSONArray(alternateArrayKey);
                    } else {
                        Logger.w(tag, StringDecoder._se_v1("").intern());
                        values = null;
                    }
                    Set<String> set = new HashSet<>(16);
                    // Unlike helper a, a missing or empty array fails the whole parse with -1
                    // rather than yielding an empty list, but entries already added stay in
                    // countryList.
                    if (values == null || values.length() == 0) {
                        return -1;
                    }
                    for (int i = 0; i < values.length(); i++) {
                        set.add((String) values.get(i));
                    }
                    entry.a(set);
                    countryList.add(entry);
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Walks each key of a top-level services object, building a c model with a string, its
     * endpoints and an optional group list, and adds it to grsConfig under the service name.
     * Returns 0 after all services, or -1 on the first JSONException, leaving services handled
     * before it in grsConfig and processedServices.
     */
    @Override
    public int parseFallbackRules(String json) {
        String valueKey = StringDecoder._se_v1("").intern();
        String alternateGroupKey = StringDecoder._se_v1("").intern();
        String groupKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject services = root.getJSONObject(StringDecoder._se_v1("").intern());
            Iterator<String> keys = services.keys();
            while (keys.hasNext()) {
                String serviceName = keys.next();
                com.huawei.hms.framework.network.grs.local.model.c service = new com.huawei.hms.framework.network.grs.local.model.c();
                service.b(serviceName);
                // each service is parsed only once, and only when enabled
                if (processedServices.contains(serviceName)) {
                    continue;
                }
                // The name is recorded before the useCountryRules check, so a service skipped
                // while the flag is false is also skipped by any later call on this instance.
                processedServices.add(serviceName);
                if (!this.useCountryRules) {
                    continue;
                }
                JSONObject serviceObject = services.getJSONObject(serviceName);
                service.c(serviceObject.getString(StringDecoder._se_v1("").intern()));
                JSONArray endpoints = serviceObject.getJSONArray(StringDecoder._se_v1("").intern());
                for (int i = 0; i < endpoints.length(); i++) {
                    // Each endpoint element must be a JSON object; any other type makes the cast
                    // throw ClassCastException, which is not caught here.
                    JSONObject endpointObject = (JSONObject) endpoints.get(i);
                    com.huawei.hms.framework.network.grs.local.model.d endpoint = new com.huawei.hms.framework.network.grs.local.model.d();
                    boolean hasValueKey = endpointObject.has(valueKey);
                    String alternateValueKey = StringDecoder._se_v1("").intern();
                    String value;
                    if (hasValueKey) {
                        value = endpointObject.getString(valueKey);
                    } else if (endpointObject.has(alternateValueKey)) {
                        value = endpointObject.getString(alternateValueKey);
                    } else {
                        Logger.v(tag, StringDecoder._se_v1("").intern());
                        // Missing both keys is only logged at verbose level; the endpoint gets a
                        // decoded default value instead of failing the parse.
                        value = StringDecoder._se_v1("").intern();
                    }
                    endpoint.a(value);
                    JSONObject mapObject = endpointObject.getJSONObject(StringDecoder._se_v1("").intern());
                    HashMap<String, String> map = new HashMap<>(16);
                    Iterator<String> mapKeys = mapObject.keys();
                    while (mapKeys.hasNext()) {
                        String mapKey = mapKeys.next();
                        map.put(mapKey, mapObject.getString(mapKey));
                    }
                    endpoint.a(map);
                    service.a(endpoint.b(), endpoint);
                }
                List<com.huawei.hms.framework.network.grs.local.model.b> list = null;
                // Group entries come from helper a, so a group containing any entry without values
                // yields an empty list rather than an error; with neither key present the service
                // gets a null list.
                if (serviceObject.has(groupKey)) {
                    list = a(null, serviceObject.getJSONObject(groupKey));
                } else if (serviceObject.has(alternateGroupKey)) {
                    list = a(null, serviceObject.getJSONObject(alternateGroupKey));
                } else {
                    Logger.v(tag, StringDecoder._se_v1("").intern());
                }
                service.a(list);
                // grsConfig already exists here if parseCountryRules ran first; otherwise a blank
                // model is created so the parsed service has somewhere to go.
                if (grsConfig == null) {
                    grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                grsConfig.a(serviceName, service);
            }
            // An empty services object reaches here without touching grsConfig, still returning 0.
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}
