/*
 * A singleton that owns one HandlerThread and runs its work there in order. The constructor starts
 * the thread and synchronously initializes ClientIdManager, DimConfigLoader and TaskLauncher, then
 * queues an SdkInfo registration with StubManager. fetchId, applySdkInfo and clearEntries only
 * post a Runnable, so they return at once. Their effects run later, in posting order, after that
 * first registration. Exceptions inside queued tasks are logged, not propagated.
 */
package com.getui.gtc.service;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.collect.TaskLauncher;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.loader.StubManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.util.log.CoreLogger;

import java.util.Arrays;
import java.util.Map;

/**
 * 在后台线程上登记 SDK 信息、处理 ID 回调
 */
public final class SdkManager {

    public static final class SdkManagerHolder {
        /**
         * The first getInstance call runs the constructor, which starts the thread and performs
         * all the initialization.
         */
        private static final SdkManager instance = new SdkManager((byte) 0);

        public static SdkManager getInstance() {
            return instance;
        }
    }

    public final StubManager core;
    private final Handler handler;

    private SdkManager() {
        final HandlerThread loadThread = new HandlerThread(Hdbf8abc0._se_v1("").intern());
        loadThread.start();
        handler = new Handler(loadThread.getLooper());
        core = StubManager.Holder.getInstance();
        // This runs synchronously before the post below, so the queued task reads appId and
        // clientId after initialization.
        ClientIdManager.initialize();
        DimConfigLoader.SingletonHolder.getInstance();
        TaskLauncher.start();
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(Hdbf8abc0._se_v1("").intern())
                            .version(Hdbf8abc0._se_v1("").intern())
                            .appid(ClientIdManager.appId)
                            .cid(ClientIdManager.clientId)
                            .psUrl(String.format(Hdbf8abc0._se_v1("").intern(),
                                    ServerManager.getServer(Hdbf8abc0._se_v1("").intern())));

                    try {
                        // This probes for a class. The extra stub is added only when the class
                        // loads, and a ClassNotFoundException is an expected outcome that is
                        // swallowed.
                        Class.forName(Hdbf8abc0._se_v1("").intern());
                        builder.addStub(Hdbf8abc0._se_v1("").intern(), false);
                    } catch (ClassNotFoundException e) {
                    }

                    SdkManager.this.core.refreshStubs(builder.build());
                } catch (Throwable e) {
                    CoreLogger.error(e);
                }
            }
        });
    }

    public SdkManager(byte ignored) {
        this();
    }

    /**
     * Returns clientId as it is at call time. The callback is registered later on the handler
     * thread, so the return value and the callback can differ.
     */
    public final String fetchId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ClientIdManager.addIdCallback(callback);
                } catch (Exception e) {
                    CoreLogger.warn(e);
                }
            }
        });
        return ClientIdManager.clientId;
    }

    public final void applySdkInfo(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    core.refreshStubs(info);
                } catch (Throwable e) {
                    CoreLogger.error(e);
                }
            }
        });
    }

    // 按 ID 移除已保存的配置项并写回
    public final void clearEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A null array makes the queued task do nothing.
                    if (ids == null) {
                        return;
                    }

                    CoreLogger.log(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(Arrays.toString(ids)).toString());
                    for (int id : ids) {
                        // Configs are fetched again for every id. A null result ends the whole
                        // task, so any remaining ids are skipped.
                        Map<String, Map<String, String>> configs = ConfigApi.getAllConfigs(GtcProvider.context());
                        if (configs == null) {
                            return;
                        }

                        // The break below stops after the first app whose bundle contains the id.
                        // The same id in other apps' bundles is left in place.
                        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
                            String appId = entry.getKey();
                            Map<String, String> mapConfig = entry.getValue();
                            if (mapConfig == null) {
                                continue;
                            }

                            ConfigBundle bundle = ConfigBundle.fromMap(mapConfig);
                            if (bundle == null) {
                                continue;
                            }

                            ConfigBundle.ConfigItem item = bundle.getItem(id);
                            if (item == null) {
                                continue;
                            }

                            CoreLogger.log(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(id)
                                    .append(Hdbf8abc0._se_v1("").intern()).toString());
                            // The item's content is passed to refreshStubs before the item is
                            // removed from the bundle.
                            core.refreshStubs(item.content);
                            bundle.itemsById.remove(id);
                            // The trimmed bundle is serialized back into the app's map, and
                            // putConfig then stores that map for the app.
                            mapConfig.put(Hdbf8abc0._se_v1("").intern(), bundle.toJson());

                            ConfigApi.putConfig(GtcProvider.context(), appId, mapConfig);
                            break;
                        }
                    }
                } catch (Throwable e) {
                    CoreLogger.error(e);
                }
            }
        });
    }
}
