// Carries out the app's scheduling commands for the push core: alias bind/unbind requests and the silent time.
package com.igexin.push.core;

import com.igexin.push.config.PushSettings;
import com.igexin.push.core.dispatch.CommandDispatcher;

import org.json.JSONObject;

public final class PushScheduler {

    private PushScheduler() {
    }

    // Makes sure the core's timers and state are set up before a command from the app is carried out.
    public static void refresh() {
        CommandDispatcher.initTasks();
    }

    // Sends a bind (unbind false) or unbind request for the alias to the server, keeping it in the action cache
    // so that it is sent again until answered; sn is the app's serial number for the answer.
    public static void scheduleTask(String alias, String sn, boolean unbind, boolean isSelf) {
        long time = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", unbind ? "unbind_alias" : "bind_alias");
            jsonObject.put("id", String.valueOf(time));
            jsonObject.put("cid", CoreState.clientId);
            jsonObject.put("appid", CoreState.appId);
            jsonObject.put("alias", alias);
            jsonObject.put("sn", sn);
            if (unbind) {
                jsonObject.put("is_self", isSelf);
            }
        } catch (Exception e) {
            // ignored
        }
        ConnectionManager.getInstance().sendKept(jsonObject.toString(), time);
    }

    // Sets the daily silent time: no connection from startHour for durationHours hours (0 turns it off).
    public static void setSilentTime(int startHour, int durationHours) {
        PushSettings.quietStartHour = startHour;
        PushSettings.quietDurationHours = durationHours;
    }
}
