/*
 * Checks an incoming feedback Intent and, if it matches, forwards it and reports the action it
 * carries. Nothing happens unless the Intent's package extra equals this app's package name and
 * its action extra equals CoreState.expectedActionValue. On a match, the action extra is rewritten
 * to CoreState.dispatchActionValue and the Intent goes to PushDispatcher. A PushTaskBean is then
 * filled from further extras, and an offset action id and a result text are sent to FeedbackImpl.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.PushDispatcher;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class IntentRouter {
    private static final String EMPTY_TEXT = "";
    private static IntentRouter instance;

    /**
     * Lazily creates the shared instance, taking the class lock only while it is still null. The
     * check is repeated inside the lock so that two racing callers create only one object.
     */
    public static IntentRouter getInstance() {
        if (instance == null) {
            synchronized (IntentRouter.class) {
                if (instance == null) {
                    instance = new IntentRouter();
                }
            }
        }
        return instance;
    }

    public static void handleFeedback(Intent intent) {
        String pkg = intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern());
        String actionKey = StringDecoder._se_v1(EMPTY_TEXT).intern();
        String actionValue = intent.getStringExtra(actionKey);
        // Both extras are null-checked before equals is called. If any of the four checks fails,
        // the Intent is dropped with no report.
        if (pkg != null && actionValue != null && pkg.equals(CoreState.appContext.getPackageName()) && actionValue.equals(CoreState.expectedActionValue)) {
            // The action extra is overwritten before dispatch, so the dispatcher receives the
            // dispatch value rather than the value that was matched.
            intent.putExtra(actionKey, CoreState.dispatchActionValue);
            PushDispatcher.getInstance().dispatch(intent);
            PushTaskBean bean = new PushTaskBean();
            bean.setAppid(intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern()));
            bean.setMessageId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern()));
            bean.setTaskId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern()));
            bean.setId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern()));
            String resultKey = StringDecoder._se_v1(EMPTY_TEXT).intern();
            intent.getStringExtra(resultKey);
            String errorKey = StringDecoder._se_v1(EMPTY_TEXT).intern();
            intent.getStringExtra(errorKey);
            // A missing or non-numeric action extra makes parseInt throw. The catch then swallows
            // it, so nothing is reported to FeedbackImpl.
            try {
                // reported action ids are offset by 30010
                int actionId = Integer.parseInt(intent.getStringExtra(StringDecoder._se_v1(EMPTY_TEXT).intern())) + 30010;
                // For example, an extra of "5" gives 30015, which is stored on the bean and also
                // sent as the action string.
                bean.setCurrentActionid(actionId);
                // The boolean extra defaults to false. When it is true, a prefix is joined to the
                // result extra; when it is false or absent, a prefix is joined to the error extra.
                String result = intent.getBooleanExtra(StringDecoder._se_v1(EMPTY_TEXT).intern(), false) ? new StringBuilder(StringDecoder._se_v1(EMPTY_TEXT).intern()).append(intent.getStringExtra(resultKey)).toString() : new StringBuilder(StringDecoder._se_v1(EMPTY_TEXT).intern()).append(intent.getStringExtra(errorKey)).toString();
                FeedbackImpl.getInstance().feedbackMessageAction(bean, String.valueOf(actionId), result);
            } catch (Exception e) {
            }
        }
    }
}
