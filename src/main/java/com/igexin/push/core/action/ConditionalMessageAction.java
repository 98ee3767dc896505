/*
 * Parses an action that branches on whether a given Android package is installed, then dispatches
 * one of two follow-up action ids. parseAction builds a ConditionalActionBean from the JSON. It
 * requires an action id, a nested package object holding a name, and at least one of the two
 * branch ids. executeAction later looks the package up through the PackageManager of
 * CoreState.appContext and passes the chosen id, with the task id and message id, to
 * CommandDispatcher.verifyTokens. prepareExecuteAction always reports success, so nothing has to
 * run before execution.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.ConditionalActionBean;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class ConditionalMessageAction implements PushMessageInterface {
    /**
     * Returns true only when getPackageInfo yields a non-null result. The PackageManager throws
     * when the package is absent, and that exception, or any other, becomes false.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            if (CoreState.appContext.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        ConditionalActionBean action = (ConditionalActionBean) baseAction;
        String taskId = taskBean.getTaskId();
        String messageId = taskBean.getMessageId();

        // Check if target package is installed
        if (isPackageInstalled(action.packageName)) {
            // Package is installed, run the action given for that case
            String successTaskId = action.installedActionId;
            // A null or empty branch id means no follow-up for this outcome. Execution still
            // returns true, just as when a follow-up is dispatched.
            if (successTaskId != null && !successTaskId.equals("")) {
                CommandDispatcher.getInstance().verifyTokens(taskId, messageId, action.installedActionId);
            }
        } else {
            // Package is not installed, run the other action
            String failureTaskId = action.missingActionId;
            if (failureTaskId != null && !failureTaskId.equals("")) {
                CommandDispatcher.getInstance().verifyTokens(taskId, messageId, action.missingActionId);
            }
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String typeKey = Hdbf8abc0._se_v1("").intern();
        String packageKey = Hdbf8abc0._se_v1("").intern();
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String doActionKey = Hdbf8abc0._se_v1("").intern();
        String doElseKey = Hdbf8abc0._se_v1("").intern();

        try {
            // This first presence check uses its own freshly produced key rather than one of the
            // locals above. A missing action id key also rejects the payload before any bean is
            // built.
            if (!jsonObject.has(Hdbf8abc0._se_v1("").intern()) || !jsonObject.has(actionIdKey)) {
                return null;
            }
            ConditionalActionBean action = new ConditionalActionBean();
            action.setType(Hdbf8abc0._se_v1("").intern());
            action.setActionId(jsonObject.getString(actionIdKey));

            if (!jsonObject.has(packageKey)) {
                return null;
            }
            // getJSONObject throws if the value is not a JSON object, and the catch below turns
            // that into null.
            JSONObject packageInfo = jsonObject.getJSONObject(packageKey);
            if (!packageInfo.has(typeKey)) {
                return null;
            }
            // The package name comes from the nested object, under the key held in typeKey.
            action.packageName = packageInfo.getString(typeKey);

            // At least one branch id must be present, and a payload with neither returns null.
            // When only one is present, the other field keeps the bean's default, and
            // executeAction skips it if that is null or empty.
            if (jsonObject.has(doActionKey) || jsonObject.has(doElseKey)) {
                if (jsonObject.has(doActionKey)) {
                    action.installedActionId = jsonObject.getString(doActionKey);
                }
                if (jsonObject.has(doElseKey)) {
                    action.missingActionId = jsonObject.getString(doElseKey);
                }
                return action;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
