// The core's link to the app: bundles for its message service, its alias requests' answers, and restarting the connection;
// and the requests sent to the server that are kept until it answers.
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.core.data.PushRecord;
import com.igexin.push.core.storage.ActionCache;
import com.igexin.push.message.DataMessage;

import org.json.JSONObject;

public final class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    // the key of the app's serial number in a kept alias request (PushScheduler.scheduleTask)
    private static final String KEY_SN = "sn";
    // the kind a request is kept under in the action cache until the server answers
    private static final byte KEPT_RECORD_TYPE = 3;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    // The intent the core's broadcasts to the app go out on: addressed to the app's own package.
    public static Intent createBroadcastIntent() {
        Intent intent = new Intent();
        intent.setPackage(CoreState.appContext.getPackageName());
        return intent;
    }

    // Hands the bundle to the app's message service.
    public void sendBundle(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PushDispatcher.getInstance().dispatch(intent);
    }

    // The server took the bind request of serial number sn: it is no longer kept for sending again, and the app is told.
    public void handleAliasBind(String alias, String sn) {
        handleAliasResult("bind_alias", alias, sn);
    }

    // The server took the unbind request of serial number sn: it is no longer kept for sending again, and the app is told.
    public void handleAliasUnbind(String alias, String sn) {
        handleAliasResult("unbind_alias", alias, sn);
    }

    // Sends the request's JSON to the server as a data message, keeping it in the action cache (sent again until answered).
    public void sendKept(String payload, long time) {
        ActionCache.getInstance().addRecord(new PushRecord(time, payload, KEPT_RECORD_TYPE, time));
        DataMessage dataMessage = new DataMessage();
        dataMessage.flag = 128;
        dataMessage.seqId = (int) time;
        dataMessage.targetId = CoreState.clientId;
        dataMessage.payload = payload;
        dataMessage.clientIdHeader = CoreState.clientId;
        CoreContext.Holder.getInstance().connectionManager.send(CoreState.clientId, dataMessage, false);
    }

    // Starts the connection again after a drop of a synced connection.
    public void restart() {
        TaskManager.getInstance().resume();
    }

    private void handleAliasResult(String action, String alias, String sn) {
        ActionCache cache = ActionCache.getInstance();
        for (PushRecord record : cache.records) {
            try {
                if (sn != null && sn.equals(new JSONObject(record.data).optString(KEY_SN))) {
                    cache.deleteRecord(record.id, true);
                }
            } catch (Exception e) {
                // not an alias request
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ClientBroadcaster.EXTRA_TYPE, ClientBroadcaster.TYPE_SUCCESS);
        bundle.putString(ClientBroadcaster.EXTRA_SN, sn);
        bundle.putString(ClientBroadcaster.EXTRA_CODE, "0");
        bundle.putString(ClientBroadcaster.EXTRA_ACTION, action);
        bundle.putString(ClientBroadcaster.EXTRA_VALUE, alias);
        sendBundle(bundle);
    }
}
