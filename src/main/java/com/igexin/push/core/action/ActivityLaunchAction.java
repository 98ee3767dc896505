/*
 * Turns a push action into an activity launch: parseAction builds an ActionLink from a JSON
 * action, and executeAction later splits one query parameter out of its URL, uses that parameter's
 * value as the target package and starts an intent for the rebuilt URL. The split writes baseUrl
 * and query back onto the same ActionLink, so it runs before buildUrl reads them. Launch failures
 * are swallowed, and a non-empty doActionId is reported through CommandDispatcher whether or not
 * the launch worked.
 */
package com.igexin.push.core.action;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.config.LogTag;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.ActionLink;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityLaunchAction implements PushMessageInterface {

    private static final String logTag = LogTag.LOG_TAG;

    // 从链接中取出指定参数的值放入 query，其余部分写回 baseUrl
    private static void splitUrlParam(ActionLink actionLink, String queryIdentifier) {
        // Leaves the link untouched, including any earlier query, when there is no URL or the
        // identifier does not occur in it.
        String str = actionLink.baseUrl;
        if (str == null || str.indexOf(queryIdentifier) == -1) {
            return;
        }

        String paramSeparator = Hdbf8abc0._se_v1("").intern();
        String valueSeparator = Hdbf8abc0._se_v1("").intern();

        String query;
        String baseUrl;

        int paramIndex = str.indexOf(queryIdentifier);
        // querySepPos is searched from the start of the URL, not from paramIndex.
        int querySepPos = str.indexOf(paramSeparator);
        String paramName;

        if (querySepPos == -1) {

            // With no separator the parameter runs to the end, the character just before it is
            // dropped from baseUrl, and query is whatever follows the first valueSeparator, or
            // null when there is none.
            baseUrl = str.substring(0, paramIndex - 1);
            paramName = str.substring(paramIndex);

            if (paramName.contains(valueSeparator)) {
                query = paramName.substring(paramName.indexOf(valueSeparator) + 1);
            } else {
                query = null;
            }

        } else {

            char sep = str.charAt(paramIndex - 1); // 看下前一个是?还是&

            if (sep == '?') {
                // For paramIndex 10 and querySepPos 20, baseUrl keeps characters 0 to 9, so the
                // '?' stays, then everything from 21 on, while paramName is characters 10 to 19.
                baseUrl = str.substring(0, paramIndex) + str.substring(querySepPos + 1);
                paramName = str.substring(paramIndex, querySepPos);

                if (paramName.contains(valueSeparator)) {
                    query = paramName.substring(paramName.indexOf(valueSeparator) + 1);
                } else {
                    query = null;
                }
            } else if (sep == '&') {
                // The '&' is dropped; if a paramSeparator follows inside the parameter, that tail,
                // separator included, is appended back to baseUrl.
                baseUrl = str.substring(0, paramIndex - 1);
                paramName = str.substring(paramIndex);
                int i = paramName.indexOf(paramSeparator);
                if (i != -1) {
                    baseUrl += paramName.substring(i);
                    paramName = paramName.substring(0, i);
                }
                // A parameter with no valueSeparator gives indexOf -1, so the substring starts at
                // 0 and query becomes the whole parameter rather than null.
                query = paramName.substring(paramName.indexOf(valueSeparator) + 1);
            } else {
                // Any other preceding character clears baseUrl entirely and leaves query null.
                baseUrl = "";
                query = null;
            }
        }

        actionLink.baseUrl = baseUrl;
        actionLink.query = query;
    }

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        ActionLink action = (ActionLink) baseAction;
        splitUrlParam(action, Hdbf8abc0._se_v1("").intern());


        // After the split, query holds the extracted parameter value, or null when it had none.
        String clsName = action.query;// 目标包名
        String url = action.buildUrl();

        Intent intent = new Intent();
        intent.setAction(Hdbf8abc0._se_v1("").intern());
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(clsName);
        intent.setData(Uri.parse(url));

        // A missing or failing target does not stop processing; the method still reports
        // doActionId and returns true.
        try {
            CoreState.appContext.startActivity(intent);
        } catch (Exception e) {
            // 启动失败时忽略
        }
        action.buildUrl();

        if (!baseAction.getDoActionId().equals("")) {
            CommandDispatcher.getInstance()
                    .verifyTokens(taskBean.getTaskId(), taskBean.getMessageId(),
                            baseAction.getDoActionId());
        }

        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {

        String appIdFlagKey = Hdbf8abc0._se_v1("").intern();
        String clientIdFlagKey = Hdbf8abc0._se_v1("").intern();
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String doActionIdKey = Hdbf8abc0._se_v1("").intern();
        String urlKey = Hdbf8abc0._se_v1("").intern();

        ActionLink action;
        boolean hasClientIdFlag;

        try {
            // All three keys must exist and the URL must be non-empty, otherwise null is returned
            // and no action is produced.
            if (!json.has(urlKey) || !json.has(doActionIdKey) || !json.has(actionIdKey)) {
                return null;
            }

            String url = json.getString(urlKey);
            if (url.equals("")) {
                return null;
            }

            action = new ActionLink();
            action.setType(Hdbf8abc0._se_v1("").intern());
            action.setActionId(json.getString(actionIdKey));
            action.setDoActionId(json.getString(doActionIdKey));
            action.baseUrl = url;
            hasClientIdFlag = json.has(clientIdFlagKey);
        } catch (JSONException e) {
            return null;
        }

        String enabledValue = Hdbf8abc0._se_v1("").intern();
        try {
            // Each flag is turned on only when its key is present and its string value equals
            // enabledValue exactly; absent keys leave the ActionLink defaults.
            if (hasClientIdFlag && enabledValue.equals(json.getString(clientIdFlagKey))) {
                action.withClientId = true;
            }
            if (json.has(appIdFlagKey) && enabledValue.equals(json.getString(appIdFlagKey))) {
                action.withAppId = true;
            }
            return action;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
