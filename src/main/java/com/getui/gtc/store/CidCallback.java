/*
 * Receives an ID string through the GtcIdCallback binder stub and, on success, hands it to the
 * host app and to a module load. onSuccess sends two broadcasts limited to the app's own package,
 * both carrying the ID under the same decoded extra key. One uses the package name as its action
 * and the other uses the configured action. It then builds an SdkInfo from the constructor fields
 * and asks GtcManager to load it. Failure results are dropped.
 */
package com.getui.gtc.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.CoreLogger;

/**
 * context 应用上下文
 * action 广播action，同时作为版本号
 * moduleIndex 模块名后缀
 * appId appId
 */
public final class CidCallback extends GtcIdCallback.Stub {
    public final Context context;
    /**
     * Besides naming the second broadcast, this value is passed to loadSdk as the SdkInfo version.
     */
    public final String action;
    /**
     * Appended in decimal to the decoded module-name prefix, so 3 gives the prefix followed by
     * "3".
     */
    public final int moduleIndex;
    public final String appId;

    public CidCallback(Context context, String action, int moduleIndex, String appId) {
        this.context = context;
        this.action = action;
        this.moduleIndex = moduleIndex;
        this.appId = appId;
    }

    /**
     * The failure message is ignored: nothing is broadcast and no module is loaded.
     */
    @Override  // com.getui.gtc.api.GtcIdCallback
    public final void onFailure(String str) {

    }

    @Override  // com.getui.gtc.api.GtcIdCallback
    public final void onSuccess(String str) {
        // The key is decoded once and shared by both broadcasts, so receivers of either action
        // read the ID under the same extra name.
        String extras = StringDecoder._se_v1("").intern();
        sendCidBroadcast(extras, context, str);
        sendCidBroadcast(extras, context, action, str);
        // loadSdk runs even for an empty ID, because the broadcast helpers only skip sending and
        // catch their own exceptions.
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(android.text.TextUtils.concat(
                StringDecoder._se_v1("").intern(), String.valueOf(moduleIndex)).toString())
                .appid(appId)
                .version(action)
                .cid(str)
                .build());
    }

    /**
     * 发送包含cid的广播
     */
    private static void sendCidBroadcast(String extras, Context context, String cid) {
        try {
            // A null or empty ID is logged instead of broadcast.
            if (TextUtils.isEmpty(cid)) {
                CoreLogger.log(StringDecoder._se_v1("").intern());
            } else {
                Intent intent = new Intent();
                // Restricting the package keeps the broadcast inside the host app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(extras, cid);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            CoreLogger.error(e);
        }
    }

    /**
     * 定制广播发送cid
     */
    private static void sendCidBroadcast(String extras, Context context, String action, String cid) {
        try {
            if (TextUtils.isEmpty(cid)) {
                CoreLogger.log(StringDecoder._se_v1("").intern());
            } else {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                // This is the only difference from the other overload: the caller's action
                // replaces the package name.
                intent.setAction(action);
                intent.putExtra(extras, cid);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            CoreLogger.error(e);
        }
    }
}
