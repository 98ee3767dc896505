/*
 * Builds a JSON report of service names for a given base info and context. Callers may add names
 * with addService, and toJson then serializes those names. When no names were added, it falls back
 * to the names that the ServiceConfigManager instance for this package and base info supplies.
 * Both paths wrap the names in a JSON array under one decoded key and return an empty string on a
 * JSON failure.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.ServiceConfigManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * service name set
 *
 */
public class ServiceInfoReport {
    private GrsBaseInfo baseInfo;
    private Context context;
    /**
     * Holds the names added by callers; the HashSet drops duplicates and keeps no order, so the
     * order of the JSON array is unspecified.
     */
    private Set<String> serviceNames = new HashSet<>();

    public ServiceInfoReport(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    private String loadServicesJson() {
        Set<String> servicesName = ServiceConfigManager.getInstance(context.getPackageName(), baseInfo)
            .getServiceNames();
        // When no services are configured, the result is an empty string rather than a JSON object
        // with an empty array.
        if (servicesName.isEmpty()) {
            return "";
        }

        JSONObject servicesJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String serviceName : servicesName) {
            jsonArray.put(serviceName);
        }
        try {
            servicesJson.put(StringDecoder._se_v1("").intern(),
                jsonArray);
        } catch (JSONException exp) {
            return "";
        }
        Logger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            servicesJson.toString());

        return servicesJson.toString();
    }

    private String buildServicesJson() {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        JSONObject servicesJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Set<String> names = serviceNames;
        for (String serviceName : names) {
            jsonArray.put(serviceName);
        }
        try {
            servicesJson.put(StringDecoder._se_v1("").intern(),
                jsonArray);
        } catch (JSONException exp) {
            return "";
        }
        Logger.v(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            servicesJson.toString());
        return servicesJson.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addService(String name) {
        serviceNames.add(name);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        // An empty set of added names selects the configured names, while any added name causes
        // only the added names to be reported.
        if (serviceNames.size() == 0) {
            return loadServicesJson();
        } else {
            return buildServicesJson();
        }
    }

    /**
     * Returns the live set, so changes the caller makes to it affect later toJson output.
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }
}
