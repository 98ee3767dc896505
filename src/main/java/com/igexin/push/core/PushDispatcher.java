package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.action.ActivityLaunchAction;
import com.igexin.push.core.action.BrandPushAction;
import com.igexin.push.core.action.ConditionalMessageAction;
import com.igexin.push.core.action.ForwardAction;
import com.igexin.push.core.action.RemoveExtAction;
import com.igexin.push.core.action.RemoveTaskAction;
import com.igexin.push.core.action.SetPushEnabledAction;
import com.igexin.push.core.action.TimeoutAction;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Hands intents to the app's message service (the GTIntentService the app declares) and runs the actions of the
// push tasks it was given, one action id at a time.
public final class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();
    private static volatile boolean running;

    // the JSON of each push task taken, by task id and message id
    private final Map<String, JSONObject> tasks = new ConcurrentHashMap<>();
    private final PushMessageInterface[] actionKinds = {
            new ActivityLaunchAction(),
            new BrandPushAction(),
            new ConditionalMessageAction(),
            new ForwardAction(),
            new RemoveExtAction(),
            new RemoveTaskAction(),
            new SetPushEnabledAction(),
            new TimeoutAction()
    };

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    // Whether the app's message service was started and not stopped since.
    public static boolean isRunning() {
        return running;
    }

    // Sends the intent, with its action and extras, to the app's message service.
    public void dispatch(Intent intent) {
        Context context = CoreState.appContext;
        if (context == null || intent == null) {
            return;
        }
        Intent service = new Intent(intent);
        service.setClass(context, ProcessHelper.ProcessManager.getInstance().getProcess(context));
        if (context.startService(service) != null) {
            running = true;
        }
    }

    // An intent the push service was started with for the app's message service: it is passed on to it.
    public void handleIntent(Intent intent) {
        dispatch(intent);
    }

    // Stops the app's message service.
    public void stop() {
        Context context = CoreState.appContext;
        if (context != null) {
            context.stopService(new Intent(context, ProcessHelper.ProcessManager.getInstance().getProcess(context)));
        }
        running = false;
    }

    // Takes a push task: its JSON is kept for its actions to run. False when the task was taken already.
    public boolean verifyTask(JSONObject object, PushTaskBean pushTaskBean) {
        if (object == null || pushTaskBean == null) {
            return false;
        }
        String key = CommandDispatcher.joinWithSeparator(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        if (CoreState.pushTasks.containsKey(key)) {
            return false;
        }
        tasks.put(key, object);
        CoreState.pushTasks.put(key, pushTaskBean);
        return true;
    }

    // Runs the action of the given id in the task's JSON, with the kind of action that it names. False when the
    // task or the action is not known, or the action could not be prepared.
    public boolean verify(String taskId, String messageId, String actionId) {
        String key = CommandDispatcher.joinWithSeparator(taskId, messageId);
        JSONObject task = tasks.get(key);
        PushTaskBean taskBean = CoreState.pushTasks.get(key);
        if (task == null || taskBean == null || actionId == null) {
            return false;
        }
        for (JSONObject action : actionsOf(task)) {
            for (PushMessageInterface kind : actionKinds) {
                BaseActionBean bean = kind.parseAction(action);
                if (bean == null || !actionId.equals(bean.getActionId()) || !names(action, bean.getType())) {
                    continue;
                }
                taskBean.addBaseAction(bean);
                if (kind.prepareExecuteAction(taskBean, bean) != PushMessageInterface.ActionPrepareState.success) {
                    return false;
                }
                return kind.executeAction(taskBean, bean);
            }
        }
        return false;
    }

    // The action objects of a task: those in the task's JSON arrays.
    private static List<JSONObject> actionsOf(JSONObject task) {
        List<JSONObject> actions = new ArrayList<>();
        for (Iterator<String> keys = task.keys(); keys.hasNext(); ) {
            JSONArray array = task.optJSONArray(keys.next());
            if (array == null) {
                continue;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject action = array.optJSONObject(i);
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    // Whether the action's JSON names the given kind of action among its values.
    private static boolean names(JSONObject action, String type) {
        if (type == null) {
            return false;
        }
        for (Iterator<String> keys = action.keys(); keys.hasNext(); ) {
            if (type.equals(action.optString(keys.next(), null))) {
                return true;
            }
        }
        return false;
    }
}
