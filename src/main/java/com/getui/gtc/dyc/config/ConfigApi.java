/*
 * Static entry points that forward configuration reads, writes and listener registration to the
 * DycManager and ListenerDispatcher singletons. Each method first hands the caller's Context to
 * GtcProvider when running outside the main process; in the main process the context argument is
 * ignored. Only getConfig validates its argument. It returns null, without reaching DycManager,
 * when any required SdkConfig field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.DycManager;
import com.getui.gtc.dyc.ListenerDispatcher;
import com.getui.gtc.dyc.log.DycLogger;

import java.util.Map;

public class ConfigApi {

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // The context is set before delegating, so the singleton call that follows runs with the
        // provider context already in place in this process.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return DycManager.getInstance().getAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // Callers get null rather than an empty map when validation fails, so the result has to be
        // null-checked.
        if (!isValid(sdkConfig)) {
            return null;
        }
        return DycManager.getInstance().getConfig(sdkConfig);
    }

    public static Map<String, String> getConfigByName(Context context, String name) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return DycManager.getInstance().getConfigByName(name);
    }

    public static void addListener(Context context, ConfigListener configListener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerDispatcher.getInstance().addListener(configListener);
    }

    public static void removeListener(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerDispatcher.getInstance().removeListener(listener);
    }

    public static void putConfig(Context context, String packageName, Map<String, String> value) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        DycManager.getInstance().putConfig(packageName, value);
    }

    /**
     * All four fields are checked instead of stopping at the first empty one, so each missing
     * field logs its own error line with the domain appended. For example, an empty appKey and
     * appSecret give two log lines and a false result. A null config throws NullPointerException
     * at the first getter.
     */
    private static boolean isValid(SdkConfig config) {
        boolean flag = true;
        if (TextUtils.isEmpty(config.getAppId())) {
            flag = false;
            DycLogger.logError(Hdbf8abc0._se_v1("").intern() + config.getDomain());
        }
        if (TextUtils.isEmpty(config.getAppKey())) {
            flag = false;
            DycLogger.logError(Hdbf8abc0._se_v1("").intern() + config.getDomain());
        }
        if (TextUtils.isEmpty(config.getAppSecret())) {
            flag = false;
            DycLogger.logError(Hdbf8abc0._se_v1("").intern() + config.getDomain());
        }
        if (TextUtils.isEmpty(config.getDomain())) {
            flag = false;
            DycLogger.logError(Hdbf8abc0._se_v1("").intern() + config.getDomain());
        }
        return flag;
    }
}
