/*
 * Builds the local service-routing configuration from JSON files in the app's assets, then answers
 * lookups from it. loadLocalConfig first parses one named asset through tryParse, which runs the
 * subclass hooks in a fixed order. It then scans every root asset whose name matches a pattern
 * through tryParseCountries, which fills countryList once and adds services to grsConfig.
 * applyCountryInfo turns countryList into country-to-region entries in countryServerMap and then
 * clears it. getServiceMap resolves a country, maps it to a rule id and returns that rule's
 * parameter map; it returns null until loaded is true.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLocalConfig {
    /**
     * Shared country-to-region-id map holding one default entry plus entries added by
     * applyCountryInfo; getServiceMap falls back to it when a service has no region rules of its
     * own.
     */
    public Map<String, String> countryServerMap = new ConcurrentHashMap(16);

    /**
     * Gate for getServiceMap, which returns null while this is false; nothing in this class sets
     * it.
     */
    public boolean loaded = false;

    /**
     * When false, tryParse skips parseLocalRules, tryParseCountries skips parseCountryList, and
     * parseServices records service names without building any service entries.
     */
    public boolean useCountryRules = false;

    /**
     * Created on first use in parseServices and keyed by service name.
     */
    public com.huawei.hms.framework.network.grs.local.model.a grsConfig;

    /**
     * Service names already seen across all parsed assets; the first occurrence of a name wins and
     * later duplicates are skipped.
     */
    public Set<String> processedServices = new HashSet(16);

    /**
     * Region list filled by parseCountryList and consumed, then set to null, by applyCountryInfo.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> countryList;

    /**
     * Returns 0 if at least one matching asset parsed successfully, otherwise -1; an IOException
     * ends the scan but keeps any 0 already recorded.
     */
    private int checkAssetFiles(Context context) {
        String tag = Hdbf8abc0._se_v1("").intern();
        AssetManager assetManager = context.getAssets();
        int result = -1;
        try {
            String[] lstFiles = assetManager.list("");
            if (lstFiles != null && lstFiles.length > 0) {
                int count = lstFiles.length;
                for (int index = 0; index < count; index++) {
                    String fileName = lstFiles[index];
                    String filePattern = Hdbf8abc0._se_v1("").intern();
                    // Pattern.matches needs the whole file name to match, not just a part of it.
                    if (Pattern.matches(filePattern, fileName)) {
                        String temp = AssetReader.readAssetFile(fileName, context);
                        // every matching asset is parsed, not only the first one
                        if (tryParseCountries(temp) == 0) {
                            String message = Hdbf8abc0._se_v1("").intern();
                            Logger.i(tag, message);
                            result = 0;
                        }
                    }
                }
            }
        } catch (IOException e) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message);
        }
        return result;
    }

    /**
     * Returns 0 only if the named asset has content and every parser step in tryParse returns 0.
     */
    private int checkConfigFile(String defaultFileName, Context context) {
        String str = AssetReader.readAssetFile(defaultFileName, context);
        String tag = Hdbf8abc0._se_v1("").intern();
        if (tryParse(str) == 0) {
            Logger.i(tag, Hdbf8abc0._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Builds a fresh map on each call and leaves countryServerMap untouched. Each region
     * containing the issue, registration, service or resolved country maps that code to the
     * region's id, and later regions overwrite earlier ones. Example: regions R1{CN} and R2{CN,
     * DE} with country CN leave CN mapped to R2's id.
     */
    private Map<String, String> buildCountryMap(List<com.huawei.hms.framework.network.grs.local.model.b> countryRules, GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> countryServerMap = new ConcurrentHashMap<String, String>(16);
        String defaultKey = Hdbf8abc0._se_v1("").intern();
        String defaultValue = Hdbf8abc0._se_v1("").intern();
        // The default entry is put first, so a region that lists the same code overwrites it.
        countryServerMap.put(defaultKey, defaultValue);
        for (com.huawei.hms.framework.network.grs.local.model.b grsCountry : countryRules) {
            if (grsCountry.a().contains(grsBaseInfo.getIssueCountry())) {
                countryServerMap.put(grsBaseInfo.getIssueCountry(), grsCountry.b());
            }
            if (grsCountry.a().contains(grsBaseInfo.getRegCountry())) {
                countryServerMap.put(grsBaseInfo.getRegCountry(), grsCountry.b());
            }
            if (grsCountry.a().contains(grsBaseInfo.getSerCountry())) {
                countryServerMap.put(grsBaseInfo.getSerCountry(), grsCountry.b());
            }
            if (grsCountry.a().contains(country)) {
                String tag = Hdbf8abc0._se_v1("").intern();
                String message = Hdbf8abc0._se_v1("").intern();
                Logger.v(tag, message);
                countryServerMap.put(country, grsCountry.b());
            }
        }
        return countryServerMap;
    }

    /**
     * Empty content gives -1. Otherwise the steps run as local rules (only with useCountryRules),
     * then country rules, then fallback rules; the first nonzero result is returned and the
     * remaining steps are skipped.
     */
    private int tryParse(String content) {
        int ret = 0;
        if(TextUtils.isEmpty(content)) {
            return -1;
        }
        if(useCountryRules){
            ret = parseLocalRules(content);
            if(ret != 0) {
                return ret;
            }
        }
        ret = parseCountryRules(content);
        if(ret != 0) {
            return ret;
        }
        ret = parseFallbackRules(content);
        return ret;
    }

    /**
     * The region list is parsed only while countryList is null or empty, so the first asset that
     * yields regions supplies them. If that parse fails, services in the same content are not
     * parsed either.
     */
    private int tryParseCountries(String content){
        int ret = 0;
        if(TextUtils.isEmpty(content)) {
            return -1;
        }
        if(useCountryRules && (null == countryList || countryList.isEmpty())){
            ret = parseCountryList(content);
            if(ret != 0) {
                return ret;
            }
        }
        return parseServiceJson(content);
    }

    /**
     * Subclass parsing hooks: returning 0 lets tryParse go on to the next step, and any other
     * value stops it and is passed back.
     */
    public abstract int parseLocalRules(String content);

    public abstract int parseCountryRules(String content);

    public abstract int parseFallbackRules(String content);

    /**
     * Returns -1 only when the named asset fails and dynamicPath is true. Example: with
     * dynamicPath false and a missing named asset, the pattern scan still runs and 0 is returned
     * whatever it finds.
     */
    public int loadLocalConfig(String defaultFileName, Context context, boolean dynamicPath) {
        if (checkConfigFile(defaultFileName, context) != 0 && dynamicPath) {
            return -1;
        }
        checkAssetFiles(context);
        return 0;
    }

    public com.huawei.hms.framework.network.grs.local.model.a getGrsConfig() {
        return grsConfig;
    }

    /**
     * Returns null when no service map can be resolved or when the map has no entry for key.
     */
    public String getServiceValue(Context context, com.huawei.hms.framework.network.grs.a.a addr, GrsBaseInfo grsBaseInfo, String serviceName, String key, boolean refresh) {
        String tag = Hdbf8abc0._se_v1("").intern();
        String message = Hdbf8abc0._se_v1("").intern();
        Map<String, String> serviceMap = getServiceMap(context, addr, grsBaseInfo, serviceName, refresh);
        if (null == serviceMap) {
            Logger.w(tag, message, serviceName);
            return null;
        }
        return serviceMap.get(key);
    }

    /**
     * Turns a JSON array of regions into model objects. A missing required string field throws a
     * JSONException, which is caught below and turns into an empty list. A null or empty input
     * also gives an empty list.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> parseRegionList(JSONArray regions) {
        String countriesKey = Hdbf8abc0._se_v1("").intern();
        String tag = Hdbf8abc0._se_v1("").intern();
        if (regions == null || regions.length() == 0) {
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> regionList = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
            for (int k = 0; k < regions.length(); ++k) {
                JSONObject aRegion = regions.getJSONObject(k);
                com.huawei.hms.framework.network.grs.local.model.b grsRegion = new com.huawei.hms.framework.network.grs.local.model.b();
                String idKey = Hdbf8abc0._se_v1("").intern();
                grsRegion.b(aRegion.getString(idKey));
                String nameKey = Hdbf8abc0._se_v1("").intern();
                grsRegion.c(aRegion.getString(nameKey));
                String descriptionKey = Hdbf8abc0._se_v1("").intern();
                grsRegion.a(aRegion.getString(descriptionKey));
                JSONArray countries = null;
                String alternateCountriesKey = Hdbf8abc0._se_v1("").intern();
                // The country codes may sit under either of two keys; the first key is checked
                // first.
                if (aRegion.has(countriesKey)) {
                    countries = aRegion.getJSONArray(countriesKey);
                } else if (aRegion.has(alternateCountriesKey)) {
                    countries = aRegion.getJSONArray(alternateCountriesKey);
                } else {
                    String message = Hdbf8abc0._se_v1("").intern();
                    Logger.w(tag, message);
                }
                Set<String> countrySet = new HashSet<>(16);
                // An absent or empty country array in any one region makes the whole method return
                // an empty list and drops the regions already built.
                if (countries == null || countries.length() == 0) {
                    return new ArrayList<>();
                }
                for (int i = 0; i < countries.length(); ++i) {
                    String countryCode = (String) countries.get(i);
                    countrySet.add(countryCode);
                }
                grsRegion.a(countrySet);
                regionList.add(grsRegion);
            }
            return regionList;
        } catch (JSONException e) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message, e);
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
    }

    /**
     * Every failing step returns null: not loaded, no config, unknown service, or no resolved
     * country. A service with its own region rules gets a map built for this call; otherwise the
     * shared countryServerMap is used. The country's region id then selects the rule whose
     * parameter map is returned.
     */
    public Map<String, String> getServiceMap(Context context, com.huawei.hms.framework.network.grs.a.a addr, GrsBaseInfo grsBaseInfo, String serviceName, boolean refresh) {
        if (!loaded) {
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.a grsParas = grsConfig;
        String tag = Hdbf8abc0._se_v1("").intern();
        if (grsParas == null) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message);
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.c serviceParas = grsParas.a(serviceName);
        if (serviceParas == null) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message, serviceName);
            return null;
        }
        List<com.huawei.hms.framework.network.grs.local.model.b> countryRules = serviceParas.a();
        // get country
        String country = com.huawei.hms.framework.network.grs.b.f.a(context, addr, serviceParas.b(), grsBaseInfo, refresh);
        // A null country ends the lookup, because nothing can be mapped to a rule id without it.
        if (null == country) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message, serviceParas.b());
            return null;
        }
        Map<String, String> countryMap = countryServerMap;
        if (null != countryRules && countryRules.size() != 0) {
            countryMap = buildCountryMap(countryRules, grsBaseInfo, country);
        }
        // If the country has no entry, ruleId is null and the rule lookup below decides the
        // outcome.
        String ruleId = countryMap.get(country);
        com.huawei.hms.framework.network.grs.local.model.d rule = serviceParas.a(ruleId);
        if (rule == null) {
            return null;
        }
        return rule.a();
    }

    /**
     * Re-puts the default entry, then maps the issue, registration and service countries of info
     * to region ids from countryList. Entries stay in countryServerMap across calls. Clearing
     * countryList at the end makes later calls only re-put the default entry, and lets
     * tryParseCountries parse a region list again.
     */
    public void applyCountryInfo(GrsBaseInfo info) {
        String defaultKey = Hdbf8abc0._se_v1("").intern();
        String defaultValue = Hdbf8abc0._se_v1("").intern();
        countryServerMap.put(defaultKey, defaultValue);
        if (null != countryList && !countryList.isEmpty()) {
            for (com.huawei.hms.framework.network.grs.local.model.b grsCountry : countryList) {
                if (grsCountry.a().contains(info.getIssueCountry())) {
                    countryServerMap.put(info.getIssueCountry(), grsCountry.b());
                }
                if (grsCountry.a().contains(info.getRegCountry())) {
                    countryServerMap.put(info.getRegCountry(), grsCountry.b());
                }
                if (grsCountry.a().contains(info.getSerCountry())) {
                    countryServerMap.put(info.getSerCountry(), grsCountry.b());
                }
            }
            countryList = null;
        }
    }

    public Set<String> getProcessedServices() {
        return processedServices;
    }

    /**
     * The service name is read before the duplicate check, so an entry without it throws. A
     * service is marked processed before its body is parsed. A JSONException midway therefore
     * leaves that service out of grsConfig, stops the remaining services, and keeps the services
     * stored before it.
     */
    public void parseServices(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) return;
        for (int m = 0; m < services.length(); ++m) {
            JSONObject aService = services.getJSONObject(m);
            com.huawei.hms.framework.network.grs.local.model.c serviceParas = new com.huawei.hms.framework.network.grs.local.model.c();
            String serviceNameKey = Hdbf8abc0._se_v1("").intern();
            String server = aService.getString(serviceNameKey);
            serviceParas.b(server);
            if (processedServices.contains(server)) {
                continue;
            }
            processedServices.add(server);
            if (useCountryRules) {
                String defaultCountryKey = Hdbf8abc0._se_v1("").intern();
                String defaultCountry = aService.getString(defaultCountryKey);
                serviceParas.c(defaultCountry);

                String countriesKey = Hdbf8abc0._se_v1("").intern();
                JSONArray countries = aService.getJSONArray(countriesKey);
                String tag = Hdbf8abc0._se_v1("").intern();
                // Each country entry becomes one rule, and its parameter map is registered on the
                // service entry.
                for (int i = 0; i < countries.length(); ++i) {
                    JSONObject aCountry = (JSONObject) countries.get(i);
                    com.huawei.hms.framework.network.grs.local.model.d rule = new com.huawei.hms.framework.network.grs.local.model.d();
                    String idKey = Hdbf8abc0._se_v1("").intern();
                    String alternateIdKey = Hdbf8abc0._se_v1("").intern();
                    String id;
                    // The rule id comes from the first key, then the alternate key, and otherwise
                    // falls back to a fixed value.
                    if (aCountry.has(idKey)) {
                        id = aCountry.getString(idKey);
                    } else if (aCountry.has(alternateIdKey)) {
                        id = aCountry.getString(alternateIdKey);
                    } else {
                        String message = Hdbf8abc0._se_v1("").intern();
                        Logger.v(tag, message);
                        id = Hdbf8abc0._se_v1("").intern();
                    }
                    rule.a(id);

                    String parametersKey = Hdbf8abc0._se_v1("").intern();
                    JSONObject parameters = aCountry.getJSONObject(parametersKey);
                    Map<String, String> paraMap = new HashMap<String, String>(16);
                    Iterator<String> it = parameters.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Android's getString converts non-string values such as numbers to
                        // strings, so every parameter is stored as text.
                        String value = parameters.getString(key);
                        paraMap.put(key, value);
                    }
                    rule.a(paraMap);
                    String ruleId = rule.b();
                    serviceParas.a(ruleId, rule);
                }
                // Stays null when the service has neither region key, and is stored that way;
                // getServiceMap then uses countryServerMap for this service.
                List<com.huawei.hms.framework.network.grs.local.model.b> regionList = null;
                String regionsKey = Hdbf8abc0._se_v1("").intern();
                String alternateRegionsKey = Hdbf8abc0._se_v1("").intern();
                if (aService.has(regionsKey)) {
                    JSONArray regions = aService.getJSONArray(regionsKey);
                    regionList = parseRegionList(regions);
                } else if (aService.has(alternateRegionsKey)) {
                    JSONArray regions = aService.getJSONArray(alternateRegionsKey);
                    regionList = parseRegionList(regions);
                } else {
                    String message = Hdbf8abc0._se_v1("").intern();
                    Logger.i(tag, message);
                }
                serviceParas.a(regionList);
                if (grsConfig == null) {
                    grsConfig = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                grsConfig.a(server, serviceParas);
            }
        }
    }

    /**
     * Replaces countryList with a new empty list before parsing, so a failure leaves it empty
     * rather than stale. It returns -1 when neither region key exists or the JSON is invalid. It
     * returns 0 even when parseRegionList yields nothing, which leaves the list empty for the next
     * asset to fill.
     */
    public int parseCountryList(String jsonStr) {
        String regionsKey = Hdbf8abc0._se_v1("").intern();
        String tag = Hdbf8abc0._se_v1("").intern();
        countryList = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray regions = null;
            String alternateRegionsKey = Hdbf8abc0._se_v1("").intern();
            if (json.has(regionsKey)) {
                regions = json.getJSONArray(regionsKey);
            } else if (json.has(alternateRegionsKey)) {
                regions = json.getJSONArray(alternateRegionsKey);
            } else {
                String message = Hdbf8abc0._se_v1("").intern();
                Logger.e(tag, message);
            }
            if (regions==null)return -1;
            countryList.addAll(parseRegionList(regions));
            return 0;
        } catch (JSONException e) {
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message, e);
        }
        return -1;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Needs a top-level services array; a missing array, invalid JSON or a JSONException from
     * parseServices gives -1, while services stored before the failure remain.
     */
    public int parseServiceJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String servicesKey = Hdbf8abc0._se_v1("").intern();
            JSONArray services = json.getJSONArray(servicesKey);
            parseServices(services);
            return 0;
        } catch (JSONException e) {
            String tag = Hdbf8abc0._se_v1("").intern();
            String message = Hdbf8abc0._se_v1("").intern();
            Logger.w(tag, message, e);
        }
        return -1;
    }
}
