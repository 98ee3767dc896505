package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

// Tells the app, through its message service, what the push core does for it: that the client went online or
// offline, and how the app's commands ended.
public final class ClientBroadcaster {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_SN = "sn";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_APP_ID = "appid";

    // the kinds of event this broadcaster sends
    public static final int TYPE_ONLINE_STATE = 10001;
    public static final int TYPE_FAILURE = 10002;
    public static final int TYPE_SUCCESS = 10003;
    public static final int TYPE_STATUS = 10004;
    public static final int TYPE_ACTION = 10005;

    private static final ClientBroadcaster INSTANCE = new ClientBroadcaster();

    private ClientBroadcaster() {
    }

    public static ClientBroadcaster getInstance() {
        return INSTANCE;
    }

    private static void send(int type, Bundle extras) {
        extras.putInt(EXTRA_TYPE, type);
        Intent intent = new Intent();
        intent.putExtras(extras);
        PushDispatcher.getInstance().dispatch(intent);
    }

    private static void sendOnlineState(boolean online) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_ONLINE, online);
        extras.putString(EXTRA_CLIENT_ID, CoreState.clientId);
        send(TYPE_ONLINE_STATE, extras);
    }

    private static void sendResult(int type, String sn, String code) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SN, sn);
        extras.putString(EXTRA_CODE, code);
        send(type, extras);
    }

    // The client is online, with its client id.
    public void notifyConnected() {
        sendOnlineState(true);
    }

    public void notifyDisconnected() {
        sendOnlineState(false);
    }

    // The app's command of serial number sn failed, for the reason the code gives.
    public void reportFailure(String sn, String code) {
        sendResult(TYPE_FAILURE, sn, code);
    }

    // The app's command of serial number sn ended with the given code.
    public void reportSuccess(String sn, String code) {
        sendResult(TYPE_SUCCESS, sn, code);
    }

    // Where the app's command of serial number sn stands.
    public void reportStatus(String sn, String status) {
        sendResult(TYPE_STATUS, sn, status);
    }

    // An action the core took for the app: its name, the client id and value it concerns, and the app id.
    public void reportAction(String action, String cid, String value, String appid) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ACTION, action);
        extras.putString(EXTRA_CLIENT_ID, cid);
        extras.putString(EXTRA_VALUE, value);
        extras.putString(EXTRA_APP_ID, appid);
        send(TYPE_ACTION, extras);
    }
}
