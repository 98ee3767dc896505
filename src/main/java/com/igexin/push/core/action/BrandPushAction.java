/*
 * Handles a push action that stops an earlier action: it finds the earlier task through a database
 * row keyed by targetActionId, marks that task stopped, deletes its stored row, can cancel its
 * shown notification and drops a matching pending entry. If no single notification was cancelled
 * and clearAll is set, it instead clears all of the app's notifications and, for two brand codes,
 * invokes a static method on that brand's push client class by reflection. Failures in the lookup
 * and clearing steps are caught and ignored or logged, and afterwards a non-empty doActionId is
 * reported and true is returned.
 */
package com.igexin.push.core.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.NotificationActionBean;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.pending.PendingActivityRegistry;
import com.igexin.push.core.pending.PendingEntry;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class BrandPushAction implements PushMessageInterface {

    private static final String logTag = Hdbf8abc0._se_v1("").intern() + BrandPushAction.class.getName();

    private static void updateActionStatus(String args) {
        // Logs the id and deletes the stored rows whose column matches it; any error is only
        // logged and never propagates to the caller.
        try {
            PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern() + args);
            CoreContext.Holder.getInstance().dbHelper.delete(Hdbf8abc0._se_v1("").intern(),
                    new String[]{Hdbf8abc0._se_v1("").intern()}, new String[]{args});
        } catch (Throwable e) {
            PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern() + e.toString());
        }
    }

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        String idColumnKey = Hdbf8abc0._se_v1("").intern();
        String tableKey = Hdbf8abc0._se_v1("").intern();
        NotificationActionBean messageAction = (NotificationActionBean) baseAction;
        String activeId = messageAction.targetActionId;
        Context core_i = CoreState.appContext;
        String serviceName = Hdbf8abc0._se_v1("").intern();
        // serviceName is both the system service name for the notification manager and the type
        // the stopped task's current action must have before its notification is cancelled.
        NotificationManager nm = (NotificationManager) core_i.getSystemService(serviceName);

        boolean needCancel = false;
        Cursor c = null;

        try {
            if (!TextUtils.isEmpty(activeId)) {
                // The row for activeId supplies a second value that, joined with activeId by
                // CommandDispatcher, forms the task's key in CoreState.pushTasks; with no row the
                // key stays empty and nothing is stopped.
                c = CoreContext.Holder.getInstance().
                        dbHelper.query(tableKey, new String[]{idColumnKey}, new String[]{activeId}, Hdbf8abc0._se_v1("").intern());
                String token = "";
                if (c != null && c.moveToFirst()) {
                    String columnValue = c.getString(c.getColumnIndex(Hdbf8abc0._se_v1("").intern()));
                    token = CommandDispatcher.getInstance().joinWithSeparator(activeId, columnValue);
                }

                if (!token.equals("")) {
                    PushTaskBean taskBean2 = CoreState.pushTasks.get(token);
                    if (taskBean2 != null) {
                        // Marking the task stopped and deleting its stored row happen even when no
                        // notification is cancelled below.
                        taskBean2.setStop(true);
                        updateActionStatus(activeId);
                        String actionid = String.valueOf(taskBean2.getCurrentActionid());
                        // A notification is cancelled only when the current action id differs from
                        // the fixed string, that action's type matches serviceName, and an id was
                        // recorded for activeId; removing the map entry keeps the id from being
                        // cancelled again, and needCancel then suppresses the clearAll branch.
                        if (!actionid.equals(Hdbf8abc0._se_v1("").intern())
                                && taskBean2.getBaseAction(actionid).getType().equals(serviceName)
                                && CoreState.notificationIds.containsKey(activeId)) {
                            nm.cancel(CoreState.notificationIds.get(activeId).intValue()); // 取消该通知
                            CoreState.notificationIds.remove(activeId);
                            needCancel = true;
                        }
                        try {
                            // The pending entry stored under this fixed key is removed only when
                            // its action id equals activeId; errors here are swallowed locally.
                            PendingEntry pendingEntry = PendingActivityRegistry.getInstance().get(11111111L);
                            if (pendingEntry != null && pendingEntry.getActionId().equals(activeId)) {
                                PendingActivityRegistry.getInstance().remove(pendingEntry);
                            }

                        } catch (Throwable t) {

                        }
                    }
                }

            }
        } catch (Throwable ignored) {

        } finally {
            // A throw anywhere above, such as a null base action for the current id, just ends the
            // lookup; the cursor is still closed here on every path.
            if (c != null) {
                c.close();
            }

        }

        try {
            // 未取消单条通知且要求全部清除时，清空通知栏
            if (!needCancel && messageAction.clearAll) {
                PushLogger.log(logTag + Hdbf8abc0._se_v1("").intern());
                nm.cancelAll();

                final AssistPushManager manager = AssistPushManager.getInstance();
                final Context context = CoreState.appContext;

                // The brand code of the supported assist push manager chooses which client class
                // gets the reflective call; any other brand code gets none.
                if (manager.pushManager != null && manager.pushManager.isSupport()) {
                    boolean isXiaomi = manager.pushManager.getBrandCode().equals(Hdbf8abc0._se_v1("").intern());
                    String logPrefix = Hdbf8abc0._se_v1("").intern();
                    String methodName = Hdbf8abc0._se_v1("").intern();
                    if (isXiaomi) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            // The static method named methodName is looked up and invoked with the
                            // application context; a missing method or failing call is only
                            // logged.
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, context);
                        } catch (Throwable e) {
                            PushLogger.log(logPrefix + e.toString());
                        }
                        PushLogger.log(Hdbf8abc0._se_v1("").intern());
                    } else if (manager.pushManager.getBrandCode().equals(Hdbf8abc0._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, context);
                        } catch (Throwable e) {
                            PushLogger.log(logPrefix + e.toString());
                        }
                        PushLogger.log(Hdbf8abc0._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable t) {

        }

        // This report sits outside the try blocks, so it runs whatever the cancel and clear steps
        // did.
        if (!(baseAction.getDoActionId().equals(""))) {
            CommandDispatcher.getInstance()
                    .verifyTokens(taskBean.getTaskId(), taskBean.getMessageId(), baseAction.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject json) {
        NotificationActionBean action;

        String targetIdKey = Hdbf8abc0._se_v1("").intern();
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String doActionIdKey = Hdbf8abc0._se_v1("").intern();

        try {
            // All three keys are required; any parse error also returns null.
            if (!json.has(doActionIdKey) || !json.has(actionIdKey) || !json.has(targetIdKey)) {
                return null;
            }
            action = new NotificationActionBean();
            action.setType(Hdbf8abc0._se_v1("").intern());
            action.setActionId(json.getString(actionIdKey));
            action.setDoActionId(json.getString(doActionIdKey));
            action.targetActionId = json.getString(targetIdKey);
            // optBoolean yields false when the key is missing or cannot be read as a boolean, so
            // clearAll is off by default.
            action.clearAll = json.optBoolean(Hdbf8abc0._se_v1("").intern());
        } catch (Exception e) {
            return null;
        }
        return action;
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        // Nothing needs preparing, so execution is always allowed.
        return PushMessageInterface.ActionPrepareState.success;
    }
}
