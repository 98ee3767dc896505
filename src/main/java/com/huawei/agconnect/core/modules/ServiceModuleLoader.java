/*
 * Discovers service modules declared as meta-data on the ServiceDiscovery service entry of the
 * app's manifest, loads them by reflection and gathers their configs. collectModules drives the
 * path: readModuleOrder reads the bundle through readMetaData, keeps the keys whose value matches
 * a fixed marker and sorts their class names by priority; loadModule then instantiates each, and
 * every loaded module is initialised with the shared context before its configs are appended.
 * Missing meta-data or a class that fails to load is logged and skipped rather than thrown.
 */
package com.huawei.agconnect.core.modules;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Config;
import unnamed.ServiceModule;

public class ServiceModuleLoader {
    public final Context context;

    /**
     * Orders entries by ascending priority, so a smaller number loads earlier; e.g. priorities 50
     * and 1000 put the 50 module first.
     */
    public static class PriorityComparator implements Serializable, Comparator<Map.Entry<String, Integer>> {
        private PriorityComparator() {
        }

        @Override
        public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
            return o1.getValue().intValue() - o2.getValue().intValue();
        }
    }

    public ServiceModuleLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the class is missing, is not a ServiceModule, or cannot be built through
     * its no-argument constructor; only those three exception types are caught. The cast to T is
     * unchecked, so a wrong T fails at the caller.
     */
    public final <T extends ServiceModule> T loadModule(String moduleName) {
        String messagePrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            Class<?> cls = Class.forName(moduleName);
            if (!ServiceModule.class.isAssignableFrom(cls)) {
                Log.e(tag, cls + StringDecoder._se_v1("").intern());
                return null;
            }
            return (T) ((ServiceModule) Class.forName(moduleName).newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(tag, messagePrefix + e.getLocalizedMessage());
            return null;
        } catch (InstantiationException e) {
            Log.e(tag, messagePrefix + e.getLocalizedMessage());
            return null;
        }
    }

    public final Bundle readMetaData() {
        String tag = StringDecoder._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            // Returns the service entry's meta-data bundle, or null when the package manager, the
            // entry or its bundle is absent.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), 128);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag, StringDecoder._se_v1("").intern());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getLocalizedMessage());
            return null;
        }
    }

    // Each matching meta-data key is a module class name, optionally followed by its priority (default 1000).
    public final List<String> readModuleOrder() {
        String message;
        List<String> moduleNames = new ArrayList<>();
        Bundle metaData = readMetaData();
        if (metaData == null) {
            return moduleNames;
        }
        Map<String, Integer> priorities = new HashMap<>(10);
        for (String key : metaData.keySet()) {
            String value = metaData.getString(key);
            // Keys whose value differs from the marker are skipped, so other meta-data on the same
            // service is ignored.
            if (StringDecoder._se_v1("").intern().equals(value)) {
                // Example: a key "com.a.M" yields one part and priority 1000; "com.a.M" plus the
                // separator plus "20" yields priority 20; a non-numeric priority is logged and the
                // module left out; three or more parts are logged and skipped.
                String[] split = key.split(StringDecoder._se_v1("").intern());
                String tag = StringDecoder._se_v1("").intern();
                if (split.length == 2) {
                    try {
                        // A class name that appears in several keys keeps the last priority seen,
                        // because put overwrites.
                        priorities.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        message = StringDecoder._se_v1("").intern() + e.getMessage();
                        Log.e(tag, message);
                    }
                } else if (split.length == 1) {
                    priorities.put(split[0], 1000);
                } else {
                    message = StringDecoder._se_v1("").intern() + key;
                    Log.e(tag, message);
                }
            }
        }
        // HashMap iteration order is unspecified, so modules with equal priority load in no fixed
        // order even though the sort is stable.
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(priorities.entrySet());
        Collections.sort(entries, new PriorityComparator());
        for (Map.Entry<String, Integer> entry : entries) {
            moduleNames.add(entry.getKey());
        }
        return moduleNames;
    }

    public List<Config> collectModules() {
        String tag = StringDecoder._se_v1("").intern();
        Log.i(tag, StringDecoder._se_v1("").intern());
        List<String> moduleNames = readModuleOrder();
        List<Config> result = new ArrayList<>();
        for (String moduleName : moduleNames) {
            ServiceModule module = loadModule(moduleName);
            if (module != null) {
                // init always runs before getConfigs, and modules are visited in priority order,
                // so result keeps that order; null config lists are skipped.
                module.init(this.context);
                List<Config> configs = module.getConfigs(this.context);
                if (configs != null) {
                    result.addAll(configs);
                }
            }
        }
        Log.i(tag, StringDecoder._se_v1("").intern() + Integer.valueOf(result.size()));
        return result;
    }
}
