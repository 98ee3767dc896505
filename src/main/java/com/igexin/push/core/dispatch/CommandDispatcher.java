/*
 * Routes incoming protocol messages to a handler chosen by message type, turns bundle and intent
 * commands from the host app into scheduled tasks, settings changes and outgoing data messages,
 * and reacts to connection start and loss events. Shared state lives in static CoreState fields,
 * PushSettings flags and the ActionCache record store, and every outgoing message leaves through
 * the connectionManager held by CoreContext. Many payloads are first stored as PushRecord entries
 * so that retryPendingMessages can resend them later, raising each record's count and time as it
 * does. getInstance must run before handleMessage, because only the private constructor fills the
 * static handler table.
 */
package com.igexin.push.core.dispatch;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.codec.SettingsReader;
import com.igexin.alarm.Task;
import com.igexin.alarm.TaskQueue;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.io.task.Packet;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SaveSilentEndTask;
import com.igexin.push.config.SaveSilentStartTask;
import com.igexin.push.connection.ComponentState;
import com.igexin.push.core.ClientBroadcaster;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.MessageCodes;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.core.PushDispatcher;
import com.igexin.push.core.PushScheduler;
import com.igexin.push.core.TaskManager.TaskType;
import com.igexin.push.core.data.ClientInfo;
import com.igexin.push.core.data.PushRecord;
import com.igexin.push.core.handler.AuthHandler;
import com.igexin.push.core.handler.HeartbeatHandler;
import com.igexin.push.core.handler.InitHandler;
import com.igexin.push.core.handler.PingHandler;
import com.igexin.push.core.handler.ResultHandler;
import com.igexin.push.core.handler.SessionHandler;
import com.igexin.push.core.handler2.StateHandler;
import com.igexin.push.core.properties.FileProperties;
import com.igexin.push.core.storage.ActionCache;
import com.igexin.push.core.storage.ActionCacheUpdate;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.control.EventListener;
import com.igexin.push.transport.action.ActionRequest;
import com.igexin.push.transport.action.ClientActionStart;
import com.igexin.push.transport.codec.CodecState;
import com.igexin.push.transport.message.ControlMessage;
import com.igexin.push.message.AckMessage;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.ClientMessage;
import com.igexin.push.message.DataMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.NoticeMessage;
import com.igexin.push.message.ServerHelloMessage;
import com.igexin.push.message.ServiceMessage;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.task.BackgroundTask;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.timer.MainTask;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.FileHelper;
import com.igexin.push.util.NetworkUtils;
import com.igexin.push.util.NotificationHandler;
import com.igexin.push.util.PreferenceUtils;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single message handler and event listener for the push core; the rest of its work is
 * static helpers that read and write CoreState.
 */
public class CommandDispatcher extends BaseHandler implements EventListener {
    private static final String EMPTY_STRING = "";
    /**
     * Static but filled only by the private constructor, so lookups find nothing until getInstance
     * has run once, and a message type with no entry gets no delegate.
     */
    private static SparseArray<BaseHandler> handlers;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile CommandDispatcher instance;

    /**
     * Keys each handler by its message class's TYPE constant; SparseArray.put replaces an earlier
     * value, so if two TYPE values were equal only the last handler would stay.
     */
    private CommandDispatcher() {
        handlers = new SparseArray<>();
        handlers.put(HeartbeatMessage.TYPE, new HeartbeatHandler());
        handlers.put(ServerHelloMessage.TYPE, new InitHandler());
        handlers.put(ControlMessage.TYPE, new PingHandler());
        handlers.put(SessionMessage.TYPE, new SessionHandler());
        handlers.put(AckMessage.TYPE, new AuthHandler());
        handlers.put(NoticeMessage.TYPE, new StateHandler());
        handlers.put(StatusMessage.TYPE, new ResultHandler());
    }

    public static Class getServiceClass(Context context) {
        return ProcessHelper.ProcessManager.getInstance().getServiceClass(context);
    }

    /**
     * Concatenates the two strings with a fixed separator between them; null arguments are joined
     * as the text "null".
     */
    public static String joinWithSeparator(String str, String str2) {
        return str + _se_v1("").intern() + str2;
    }

    /**
     * Marks the core as started outside the foreground path (flag false), copies the intent's
     * extra data and sets sessionActive only when the connection is already running. It then syncs
     * the cache file with the registered service class: the default name deletes the file, while
     * any other name is decoded and written into it.
     */
    public static void handleStartIntent(Intent intent) {
        PushLogger.log(_se_v1("").intern(), new Object[0]);
        if (intent == null) {
            return;
        }
        CoreContext.Holder.getInstance();
        CoreContext.setFlag(false);
        // A missing extra yields an empty string rather than null, so later readers of extraData
        // need no null check.
        CoreState.extraData = intent.hasExtra(_se_v1("").intern()) ? intent.getStringExtra(_se_v1("").intern()) : EMPTY_STRING;
        CoreState.sessionActive = false;
        if (CoreState.running) {
            ClientBroadcaster.getInstance().notifyConnected();
            CoreState.sessionActive = true;
        }
        // The cache file is only touched once preferences are initialized and a path is known;
        // otherwise the method ends after the state updates.
        if (PreferenceUtils.isInitialized(CoreState.appContext) && CoreState.cacheFilePath != null) {
            String retry = ProcessHelper.ProcessManager.getInstance().getServiceClass(CoreState.appContext).getName();
            if (MessageCodes.DEFAULT_NAME.equals(retry)) {
                if (new File(CoreState.cacheFilePath).delete()) {
                    PushLogger.log(_se_v1("").intern() + CoreState.cacheFilePath + _se_v1("").intern());
                }
            } else {
                // A null decode result leaves the existing file unchanged instead of writing empty
                // content.
                byte[] b = SettingsReader.decodeBytes(retry.getBytes());
                if (b != null) {
                    FileHelper.writeBytes(b, CoreState.cacheFilePath, false);
                }
            }
        }
    }

    /**
     * Runs the branch whose action name matches the bundle's action key; branches are tested in
     * order and the first match wins. A null or empty action does nothing beyond the scheduler
     * refresh and the log line.
     */
    public static void dispatchBundleCommand(Bundle bundle) {
        PushScheduler.refresh();
        final String getAction = _se_v1("").intern();
        // The bundle must not be null, since calling getString on a null reference throws before
        // any branch runs.
        String action = bundle.getString(getAction);
        PushLogger.log(_se_v1("").intern() + action);
        if (!TextUtils.isEmpty(action)) {
            final String cidKey = _se_v1("").intern();
            final String timeKey = _se_v1("").intern();
            final String limitCode = _se_v1("").intern();
            final String limitSuffix = _se_v1("").intern();
            final String errorPrefix = _se_v1("").intern();
            final String dateFormat = _se_v1("").intern();
            final String noCidCode = _se_v1("").intern();
            final String statusKey = _se_v1("").intern();
            final String taskIdKey = _se_v1("").intern();
            final String noCidSuffix = _se_v1("").intern();
            final String payloadKey = _se_v1("").intern();
            final String messageIdKey = _se_v1("").intern();
            // Commands are matched by their decoded action names.
            if (action.equals(_se_v1("").intern())) {
                // First task-scheduling branch: it needs a client id, passes a one-second throttle
                // and a per-period cap, then schedules the task, and reports any refusal through
                // reportFailure.
                final String getTaskId = bundle.getString(taskIdKey);
                final String getMsgId = bundle.getString(messageIdKey);
                PushLogger.log(_se_v1("").intern(), new Object[0]);
                final String userLogPrefix = _se_v1("").intern();
                // Without a client id nothing is scheduled; the failure is logged to the user log
                // and reported with the no-client-id code.
                if (TextUtils.isEmpty(CoreState.clientId)) {
                    LoggerServiceClient.getInstance().log(userLogPrefix + getTaskId + noCidSuffix);
                    ClientBroadcaster.getInstance().reportFailure(getMsgId, noCidCode);
                } else {
                    long now = System.currentTimeMillis();
                    // Throttle shared with the other scheduling branch through lastActionTime:
                    // with lastActionTime 10000, a call at 10800 (gap 800) is only logged, while
                    // one at 11001 is accepted.
                    if (now - CoreState.lastActionTime > 1000) {
                        // When the formatted current date differs from the stored value, the
                        // stored date is replaced and the counter reset to 0, so the cap below
                        // counts per formatted-date period.
                        String date = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(now));
                        if (!date.equals(CoreState.extraValue)) {
                            SettingsStore.getInstance().setExtraValue(date);
                            SettingsStore.getInstance().setPriority(0);
                        }
                        PushLogger.log(_se_v1("").intern() + CoreState.priority);
                        // Counts 0 through 99 are accepted and 100 is refused, allowing 100
                        // scheduled tasks per period; lastActionTime moves only on acceptance, so
                        // refused calls do not extend the throttle.
                        if (CoreState.priority < 100) {
                            PushLogger.log(_se_v1("").intern(), new Object[0]);
                            CoreState.lastActionTime = now;
                            SettingsStore.getInstance().setPriority(CoreState.priority + 1);
                            PushScheduler.scheduleTask(getTaskId, getMsgId, false, true);
                        } else {
                            PushLogger.log(_se_v1("").intern(), new Object[0]);
                            LoggerServiceClient.getInstance().log(userLogPrefix + getTaskId + limitSuffix);
                            ClientBroadcaster.getInstance().reportFailure(getMsgId, limitCode);
                        }
                    } else {
                        PushLogger.log(_se_v1("").intern(), new Object[0]);
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Passes the bundle's integer straight to the notification counter, with true as
                // the second argument.
                NotificationHandler.updateAndNotifyCount(bundle.getInt(_se_v1("").intern()), true);
            } else if (action.equals(_se_v1("").intern())) {
                // Message-sync branch, active only when enableMessageSync is set; a missing client
                // id reports a status code and returns from the whole method.
                if (PushSettings.enableMessageSync) {
                    final String taskId = _se_v1("").intern();
                    final String getTaskId = bundle.getString(taskId);
                    final String getMsgId = bundle.getString(messageIdKey);
                    if (TextUtils.isEmpty(CoreState.clientId)) {
                        LoggerServiceClient.getInstance().log(_se_v1("").intern() + getTaskId + noCidSuffix);
                        ClientBroadcaster.getInstance().reportStatus(getMsgId, _se_v1("").intern());
                        return;
                    }
                    try {
                        long time = System.currentTimeMillis();
                        JSONObject jsonObject = new JSONObject();
                        // Errors while filling the object are swallowed, so a partial object is
                        // still stored and sent; a null task id makes URLEncoder.encode throw,
                        // which leaves out that field and the message id after it.
                        try {
                            jsonObject.put(getAction, _se_v1("").intern());
                            jsonObject.put(timeKey, String.valueOf(time));
                            jsonObject.put(cidKey, CoreState.clientId);
                            jsonObject.put(_se_v1("").intern(), CoreState.appId);
                            jsonObject.put(taskId, URLEncoder.encode(getTaskId, _se_v1("").intern()));
                            jsonObject.put(messageIdKey, getMsgId);
                        } catch (Exception e) {
                            // ignored
                        }
                        String payload = jsonObject.toString();
                        // The record's last value is the current time only while the connection is
                        // running, otherwise 0.
                        long recordTime = CoreState.running ? time : 0L;
                        // Stored as a type-2 record before sending, so the payload stays in the
                        // cache for retryPendingMessages if this send is lost.
                        ActionCache.getInstance().addRecord(new PushRecord(time, payload, (byte) 2, recordTime));
                        // ServiceMessage is assignable to DataMessage here, so it carries the same
                        // flag, target and payload fields.
                        DataMessage dataMessage = new ServiceMessage();
                        dataMessage.flag = 128;
                        dataMessage.targetId = _se_v1("").intern();
                        dataMessage.payload = payload;
                        CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, dataMessage, false);
                        PushLogger.log(_se_v1("").intern());
                    } catch (Exception e) {
                        // ignored
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Second scheduling branch: the same client-id check, one-second throttle and
                // per-period cap of 100 as the first, but refusals go through reportSuccess and
                // the task is scheduled with true plus the bundle's boolean flag.
                final String getTaskId = bundle.getString(taskIdKey);
                final String getMsgId = bundle.getString(messageIdKey);
                final boolean getActionId = bundle.getBoolean(_se_v1("").intern());
                PushLogger.log(_se_v1("").intern(), new Object[0]);
                final String userLogPrefix = _se_v1("").intern();
                if (TextUtils.isEmpty(CoreState.clientId)) {
                    LoggerServiceClient.getInstance().log(userLogPrefix + getTaskId + noCidSuffix);
                    ClientBroadcaster.getInstance().reportSuccess(getMsgId, noCidCode);
                } else if (!getActionId || !TextUtils.isEmpty(CoreState.clientId)) {
                    long now = System.currentTimeMillis();
                    if (now - CoreState.lastActionTime > 1000) {
                        String date = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(now));
                        if (!date.equals(CoreState.extraValue)) {
                            SettingsStore.getInstance().setExtraValue(date);
                            SettingsStore.getInstance().setPriority(0);
                        }
                        // Checks the cap before accepting, the reverse order of the first branch
                        // with the same result: a counter of 100 or more is refused.
                        if (CoreState.priority >= 100) {
                            PushLogger.log(_se_v1("").intern(), new Object[0]);
                            LoggerServiceClient.getInstance().log(userLogPrefix + getTaskId + limitSuffix);
                            ClientBroadcaster.getInstance().reportSuccess(getMsgId, limitCode);
                        } else {
                            PushLogger.log(_se_v1("").intern(), new Object[0]);
                            CoreState.lastActionTime = now;
                            SettingsStore.getInstance().setPriority(CoreState.priority + 1);
                            PushScheduler.scheduleTask(getTaskId, getMsgId, true, getActionId);
                        }
                    } else {
                        PushLogger.log(_se_v1("").intern(), new Object[0]);
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Turn-off branch: with an app context it persists the status key as false, clears
                // the push and session flags and resets the connection; the assist manager is told
                // to turn off push in every case.
                final CoreContext coreContext = CoreContext.Holder.getInstance();
                if (CoreState.appContext != null) {
                    FileProperties.getInstance().putValue(statusKey, Boolean.FALSE);
                    CoreState.pushEnabled = false;
                    CoreState.sessionActive = false;
                    coreContext.connectionManager.reset();
                }
                AssistPushManager.getInstance().turnOffPush(CoreState.appContext);
            } else if (action.equals(_se_v1("").intern())) {
                // URL branch: the string is parsed as a URI that must carry both a host and the
                // status query parameter; feedback is sent only if local tasks are enabled and the
                // host matches the prefix list.
                final String getUrl = _se_v1("").intern();
                final String getAppId = bundle.getString(getUrl);
                boolean enabled = PushSettings.enableLocalTask;
                if (!TextUtils.isEmpty(getAppId)) {
                    try {
                        Uri uri = Uri.parse(getAppId);
                        String host = uri.getHost();
                        String e = uri.getQueryParameter(statusKey);
                        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(e)) {
                            // Missing host or parameter is only logged; no feedback is sent.
                            PushLogger.log(_se_v1("").intern() + getAppId + _se_v1("").intern());
                        } else {
                            if (!PushSettings.enableLocalTask) {
                                PushLogger.log(_se_v1("").intern());
                            } else if (!NetworkUtils.matchesPrefixList(host)) {
                                PushLogger.log(_se_v1("").intern());
                            } else {
                                PushLogger.log(_se_v1("").intern());
                                // The feedback bean takes its message id from the URI's query
                                // parameter and the app id from CoreState.
                                PushTaskBean pushTaskBean = new PushTaskBean();
                                pushTaskBean.setTaskId(_se_v1("").intern());
                                pushTaskBean.setMessageId(e);
                                pushTaskBean.setAppid(CoreState.appId);

                                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean,
                                        _se_v1("").intern());
                            }
                        }
                    } catch (Exception e2) {
                        // Parse or feedback errors are logged with the shared error prefix and do
                        // not propagate to the caller.
                        PushLogger.log(errorPrefix + e2.toString());
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Silent-time branch, active only when enableSilentTime is set; absent hours
                // default to 0 and are applied both to the scheduler and the assist manager.
                if (PushSettings.enableSilentTime) {
                    int getStartHour = bundle.getInt(_se_v1("").intern(), 0);
                    int getEndHour = bundle.getInt(_se_v1("").intern(), 0);
                    // CoreState.appContext must be set here; a null context throws before any
                    // setting is applied.
                    CoreState.appContext.getPackageName();
                    PushScheduler.setSilentTime(getStartHour, getEndHour);
                    AssistPushManager.getInstance().setSilentTime(CoreState.appContext, getStartHour, getEndHour);
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Stores the new silent start in PushSettings, then persists it asynchronously
                // through SaveSilentStartTask.
                if (PushSettings.enableCustomSetting) {
                    int startTime = bundle.getInt(_se_v1("").intern(), 0);
                    CoreState.appContext.getPackageName();
                    PushSettings.silentStart = startTime;
                    PushConfig pushConfig = PushConfig.getInstance();
                    TaskExecutor.getInstance().execute(new SaveSilentStartTask(pushConfig), false, true);
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Raw-data branch, active only when enableBundleData is set: it stores and sends a
                // JSON payload that carries the raw bytes Base64-encoded, plus the bytes
                // themselves as rawPayload.
                PushLogger.log(_se_v1("").intern(), new Object[0]);
                if (PushSettings.enableBundleData) {
                    final String getUrl = bundle.getString(payloadKey);
                    final String raw = _se_v1("").intern();
                    byte[] data = bundle.getByteArray(raw);
                    PushLogger.log(_se_v1("").intern() + getUrl + _se_v1("").intern());
                    // Unlike the other branches this tests only for null, so an empty client id
                    // still proceeds.
                    if (CoreState.clientId != null) {
                        JSONObject jsonObject = new JSONObject();
                        long time = System.currentTimeMillis();
                        try {
                            jsonObject.put(getAction, _se_v1("").intern());
                            jsonObject.put(timeKey, String.valueOf(time));
                            jsonObject.put(cidKey, CoreState.clientId);
                            jsonObject.put(_se_v1("").intern(), CoreState.appId);
                            jsonObject.put(payloadKey, getUrl);
                            // Flag 0 is Base64.DEFAULT; a missing byte array makes encoding throw,
                            // which the catch below logs, so nothing is stored or sent.
                            jsonObject.put(raw, Base64.encodeToString(data, 0));
                            String payload = jsonObject.toString();
                            // Stored as a type-6 record with the same time in both positions so it
                            // can be resent later.
                            ActionCache.getInstance().addRecord(new PushRecord(time, payload, (byte) 6, time));
                            DataMessage dataMessage = new DataMessage();
                            dataMessage.flag = 128;
                            // The cast keeps only the low 32 bits of the millisecond time, so the
                            // id can be negative and repeats about every 49.7 days (2^32 ms).
                            dataMessage.seqId = (int) time;
                            // Chained assignment sets targetId to the client id and reuses the
                            // same value as the client-id header.
                            String target = dataMessage.targetId = CoreState.clientId;
                            dataMessage.payload = payload;
                            dataMessage.rawPayload = data;
                            dataMessage.clientIdHeader = target;
                            CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, dataMessage, false);
                            // The full payload is logged only for payload keys with a given
                            // prefix; a null key skips that log.
                            if (getUrl != null && getUrl.startsWith(_se_v1("").intern())) {
                                PushLogger.log(_se_v1("").intern() + payload);
                            }
                        } catch (Throwable e) {
                            PushLogger.log(errorPrefix + e.toString());
                        }
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Silent-end branch, active only when enableSetting9 is set: it stores and
                // asynchronously persists the value, then, while connected, sends a query unless
                // one went out within the last 5000 ms.
                if (PushSettings.enableSetting9) {
                    int silentValue = bundle.getInt(_se_v1("").intern(), 0);
                    CoreState.appContext.getPackageName();
                    PushSettings.silentEnd = silentValue;
                    PushConfig pushConfig = PushConfig.getInstance();
                    TaskExecutor.getInstance().execute(new SaveSilentEndTask(pushConfig), false, true);
                    if (CoreState.running) {
                        PushLogger.log(_se_v1("").intern(), new Object[0]);
                        // With lastSettingsTime at 0 the first call always qualifies; a second
                        // call 3000 ms later is skipped.
                        if (System.currentTimeMillis() - CoreState.lastSettingsTime > 5000) {
                            CoreState.lastSettingsTime = System.currentTimeMillis();
                            // Makes sure the singleton and its handler table exist before the
                            // query's reply can arrive.
                            getInstance();
                            sendQuery();
                        }
                    }
                }
            } else if (action.equals(_se_v1("").intern())) {
                // Feedback branch: runs while enableFeedback is set and the count is at most 200,
                // so counts 0 through 200 allow 201 feedbacks in total.
                boolean enabled = PushSettings.enableFeedback;
                int feedbackCount = CoreState.feedbackCount;
                if (PushSettings.enableFeedback && CoreState.feedbackCount <= 200) {
                    final String getTaskId = bundle.getString(payloadKey);
                    final String getMsgId = bundle.getString(_se_v1("").intern());
                    final String getActionId = bundle.getString(_se_v1("").intern());
                    final String delimiter = _se_v1("").intern();
                    // Dedup key joins task id, message id and action id with a delimiter; a null
                    // part becomes the text "null" in the key.
                    String cacheKey = getTaskId + delimiter + getMsgId + delimiter + getActionId;
                    // A key already in the cache is skipped, so repeating the same triple sends
                    // feedback once; the stored value is the time it was first sent.
                    if (CoreState.feedbackCache.get(cacheKey) == null) {
                        long now = System.currentTimeMillis();
                        PushTaskBean pushTaskBean = new PushTaskBean();
                        pushTaskBean.setTaskId(getTaskId);
                        pushTaskBean.setMessageId(getMsgId);
                        pushTaskBean.setAppid(CoreState.appId);

                        FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, getActionId);
                        CoreState.feedbackCount++;
                        CoreState.feedbackCache.put(cacheKey, now);
                    }
                }
            }
        }
    }

    /**
     * Wraps the given text in a two-field JSON object and sends it as a ServiceMessage; nothing is
     * stored in ActionCache, so a lost send is not retried.
     */
    public static void sendJsonMessage(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(_se_v1("").intern(), _se_v1("").intern());
            jsonObject.put(_se_v1("").intern(), message);
        } catch (JSONException e) {
            // ignored
        }
        String payload = jsonObject.toString();
        DataMessage dataMessage = new ServiceMessage();
        dataMessage.flag = 128;
        // Same truncated millisecond sequence id as the other senders.
        dataMessage.seqId = (int) System.currentTimeMillis();
        dataMessage.targetId = _se_v1("").intern();
        dataMessage.payload = payload;
        dataMessage.clientIdHeader = CoreState.clientId;
        CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, dataMessage, false);
    }

    /**
     * TargetApi only affects lint checking; the call simply forwards to the broadcaster.
     */
    @TargetApi(12)
    private static void reportAction(String action, String cid, String value, String appid) {
        ClientBroadcaster.getInstance().reportAction(action, cid, value, appid);
    }

    public static boolean verifyTokens(String cid, String appKey, String appId) {
        return PushDispatcher.getInstance().verify(cid, appKey, appId);
    }

    private static boolean verifyTask(JSONObject object, PushTaskBean pushTaskBean) {
        return PushDispatcher.getInstance().verifyTask(object, pushTaskBean);
    }

    /**
     * Foreground start path: it needs the boolean extra to be present and true, then sets the core
     * flag to true, copies the extra data and notifies the app if already connected; unlike
     * handleStartIntent it leaves sessionActive alone.
     */
    public static void handleForegroundIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(_se_v1("").intern())) {
            return;
        }
        boolean foreground = intent.getBooleanExtra(_se_v1("").intern(), false);
        PushLogger.log(_se_v1("").intern() + foreground);
        if (!foreground) {
            return;
        }
        CoreContext.Holder.getInstance();
        CoreContext.setFlag(true);
        CoreState.extraData = intent.hasExtra(_se_v1("").intern()) ? intent.getStringExtra(_se_v1("").intern()) : EMPTY_STRING;
        if (CoreState.running) {
            ClientBroadcaster.getInstance().notifyConnected();
        }
    }

    /**
     * Retry delays in the range 1 through 10000 are only logged; a delay of 0 or above 10000
     * schedules the heartbeat task after 1000 plus a random 0 to 99, so 1000 to 1099.
     */
    public static void scheduleRetry(String action) {
        PushLogger.log(_se_v1("").intern() + action);

        long backoffSeconds;
        if (CoreState.retryDelay <= 10000L && CoreState.retryDelay != 0L) {
            PushLogger.log(_se_v1("").intern() + CoreState.retryDelay);
        } else {
            // Math.random() * 100 lies in [0, 100) and the int cast drops the fraction, e.g. 0.737
            // gives 73 and a value of 1073.
            backoffSeconds = 1000 + (int) (Math.random() * 100.0);
            PushLogger.log(_se_v1("").intern() + CoreState.retryDelay + _se_v1("").intern() + backoffSeconds);
            HeartbeatTask.getInstance().schedule(backoffSeconds);
        }
    }

    /**
     * Ignores a null intent or action, then matches the action against five known names; any
     * exception is logged so a failing branch never reaches the caller.
     */
    public static void handleIntentAction(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (_se_v1("").intern().equals(action)) {
                stopServices();
            } else if (_se_v1("").intern().equals(action)) {
                PushDispatcher.getInstance().handleIntent(intent);
            } else if (_se_v1("").intern().equals(action)) {
                // Due tasks are run only when a non-zero connection type is configured.
                if (PushSettings.connectionType != 0) {
                    TaskManager.getInstance().runDueTasks(action);
                }
            } else if (_se_v1("").intern().equals(action)) {
                // Sets pushState to 1 and stops a running dispatcher; on API 26 (O) and later it
                // also goes through scheduleRetry.
                CoreState.pushState = 1;
                if (PushDispatcher.isRunning()) {
                    PushDispatcher.getInstance().stop();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    scheduleRetry(_se_v1("").intern());
                }
            } else if (_se_v1("").intern().equals(action)) {
                // The other state action only resets pushState to 0.
                CoreState.pushState = 0;
            }
        } catch (Throwable tr) {
            PushLogger.log(_se_v1("").intern() + tr.toString());
        }
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from each building one.
     */
    public static CommandDispatcher getInstance() {
        if (instance == null) {
            synchronized (CommandDispatcher.class) {
                if (instance == null) {
                    instance = new CommandDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Signals a network change to the connection manager first, then stops the dispatcher if it is
     * running.
     */
    public static void stopServices() {
        CoreContext.Holder.getInstance();
        ConnectionManager.onNetworkChange();
        if (PushDispatcher.isRunning()) {
            PushLogger.log(_se_v1("").intern(), new Object[0]);
            PushDispatcher.getInstance().stop();
        }
    }

    /**
     * Sends a bare HeartbeatMessage with true as the third argument, unlike the data senders, and
     * returns the int result of send unchanged.
     */
    public static int sendQuery() {
        PushLogger.log(_se_v1("").intern(), new Object[0]);

        int ret = CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, new HeartbeatMessage(), true);

        return ret;
    }

    /**
     * Resends at most one cached record per call: the first record, in list order, that is under
     * the retry limit and at least 20 s old. Its stored copy gets a new time and a higher count
     * before the send.
     */
    public static void retryPendingMessages() {
        try {
            final String getAction = _se_v1("").intern();

            for (PushRecord record : ActionCache.getInstance().records) {
                // With maxRetryCount 3, counts 0 and 1 may be resent and a count of 2 or more is
                // only logged and skipped.
                if (record.count >= PushSettings.maxRetryCount - 1) {
                    PushLogger.log(_se_v1("").intern() + record.count + _se_v1("").intern() + record.id);
                } else if (record.time + 20 * 1000 <= System.currentTimeMillis()) {
                    long timeStamp = System.currentTimeMillis();
                    String text = record.data;

                    // Malformed stored text throws here; the outer catch ends the whole pass, so
                    // later records wait for the next call.
                    JSONObject jsonObject = new JSONObject(text);

                    DataMessage dataMessage = new DataMessage();
                    dataMessage.flag = 128;
                    dataMessage.seqId = (int) timeStamp;
                    dataMessage.targetId = _se_v1("").intern();

                    // When the stored JSON has the raw-data field, its Base64 text is decoded back
                    // into rawPayload, the counterpart of the encoding done in the raw-data
                    // branch.
                    if (jsonObject.has(getAction)) {
                        dataMessage.rawPayload = Base64.decode(jsonObject.optString(getAction).getBytes(), 0);
                        jsonObject.remove(getAction);
                    }

                    dataMessage.payload = record.data;
                    dataMessage.clientIdHeader = CoreState.clientId;

                    PushLogger.log(_se_v1("").intern() + record.data);

                    // Mark the stored record as retried before sending it again.
                    ActionCache actionCache = ActionCache.getInstance();
                    long recordId = record.id;
                    long retryTime = System.currentTimeMillis();
                    // The stored copy is looked up by id and updated asynchronously; if it is no
                    // longer in the cache the message is still sent, with no update.
                    PushRecord stored = actionCache.findRecord(recordId);
                    if (stored != null) {
                        stored.time = retryTime;
                        stored.count++;
                        TaskExecutor.getInstance().execute(new ActionCacheUpdate(actionCache, ActionCache.toContentValues(stored), recordId), true, true);
                    }
                    CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId,
                            dataMessage, false);
                    break; // only send one message per call
                }
            }
        } catch (Throwable tr) {
            PushLogger.log(_se_v1("").intern() + tr.toString());
        }
    }

    private static boolean isEnabled() {
        return false;
    }

    /**
     * Sends a two-field JSON object whose second field is the send time as a string; it is not
     * cached, so a lost send is not retried.
     */
    public static void sendHeartbeat() {
        long timeStamp = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(_se_v1("").intern(), _se_v1("").intern());
            jsonObject.put(_se_v1("").intern(), String.valueOf(timeStamp));
        } catch (JSONException e) {
            // ignored
        }

        String payload = jsonObject.toString();

        DataMessage dataMessage = new DataMessage();
        dataMessage.flag = 128;
        dataMessage.seqId = (int) timeStamp;
        dataMessage.targetId = _se_v1("").intern();

        dataMessage.payload = payload;
        dataMessage.clientIdHeader = CoreState.clientId;
        CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, dataMessage, false);
        PushLogger.log(_se_v1("").intern(), new Object[0]);
    }

    /**
     * Deletes files in a fixed directory whose names hold a date more than 6 days away from today,
     * in either direction; files that don't match the name pattern or whose date fails to parse
     * are left alone.
     */
    public static void cleanOldFiles() {
        String dirPath = _se_v1("").intern();
        File dir = new File(dirPath);

        if (!dir.exists()) {
            return;
        }

        String[] fileList = dir.list();
        // File.list returns null when the path is not a directory or cannot be read, so the method
        // stops there.
        if (fileList == null) {
            return;
        }

        String dateFormat = _se_v1("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String currentDate = sdf.format(new Date());

        String prefix = CoreState.filePrefix;
        // Falls back to a fixed prefix when none is configured.
        if (prefix == null) {
            prefix = _se_v1("").intern();
        }

        for (String file : fileList) {
            int filenameLen = file.length();
            // The length test and the prefix check below together accept only names exactly 15
            // characters longer than the prefix: one separator, a 10-character date and a
            // 4-character suffix.
            if (!file.startsWith(prefix) || !file.endsWith(_se_v1("").intern()) ||
                    filenameLen <= prefix.length() + 14) {
                continue;
            }

            // With a 5-character prefix and a 20-character name this compares characters 0 to 5,
            // and the date is read from index 6 to 16.
            if (!prefix.equals(file.substring(0, filenameLen - 15))) {
                continue;
            }

            try {
                String fileDate = file.substring(prefix.length() + 1, filenameLen - 4);
                Date date = sdf.parse(fileDate);
                // Both dates are parsed with the same format and the millisecond difference is
                // divided by 86400000 with truncation; a gap of 7 days deletes the file, 6 keeps
                // it.
                long days = Math.abs((sdf.parse(currentDate).getTime() - date.getTime()) / 86400000);

                if (days > 6) {
                    // The path is built by plain concatenation, so dirPath must end with a path
                    // separator.
                    File oldFile = new File(dirPath + file);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void refreshConfig() {
        NetworkUtils.updateNetworkState();
    }

    /**
     * When PushLogger.enabled is false and nextCheckTime has passed, the log setting is stored as
     * false.
     */
    public static void checkRemoteTimer() {
        final boolean disabled = PushLogger.enabled;
        if (!disabled) {
            if (CoreState.nextCheckTime < System.currentTimeMillis()) {
                SettingsStore.getInstance().setLogEnabled(false);

                final boolean checkFlag = CoreState.checkFlag;
            }
        }
    }

    /**
     * Starts the main and heartbeat tasks once each; each flag holds the result of execute, so a
     * task that failed to start is tried again on the next call. The core context is initialized
     * until initDone is set.
     */
    public static void initTasks() {
        if (!CoreState.mainTaskScheduled) {
            CoreState.mainTaskScheduled = TaskExecutor.getInstance().execute(MainTask.getInstance(), false, true);
        }

        if (CoreState.heartbeatScheduled == false) {
            CoreState.heartbeatScheduled = TaskExecutor.getInstance().execute(HeartbeatTask.getInstance(), true, true);

        }

        if (!CoreState.initDone) {
            CoreContext.Holder.getInstance().init();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean handleMessage(BaseMessage message) {
        if (message == null) return false;

        BaseHandler handler = handlers.get(message.type);

        if (message instanceof StatusMessage
                || message instanceof ServerHelloMessage
                || message instanceof ClientMessage
                || message instanceof SessionMessage
                || message instanceof HeartbeatMessage
                || message instanceof AckMessage) {
            PushLogger.log(_se_v1("").intern() + message.getClass().getName() + _se_v1("").intern());
            // Due tasks are run under the message's class name, so tasks waiting on a reply of
            // that kind can run.
            TaskManager.getInstance().runDueTasks(message.getClass().getName());
        }

        if (message instanceof ServerHelloMessage ||
                message instanceof ClientMessage ||
                message instanceof SessionMessage) {
            // A server hello, client or session message shows the link works: the retry delay goes
            // back to 0, which makes the next scheduleRetry take its scheduling path, and the
            // address state is reset.
            CoreState.retryDelay = 0L;
            com.igexin.push.connection.ConnectionManager.getInstance().getAddress().reset();
        }

        if (handler != null) {
            handler.handleMessage(message);
        }

        MainTask.getInstance().scheduleNext();

        return true;
    }

    @Override
    public final boolean onEvent(Object event) {
        CoreContext holder = CoreContext.Holder.getInstance();
        ConnectionManager manager = holder.connectionManager;

        // Messages are forwarded only while a connection manager exists.
        if (event instanceof BaseMessage && manager != null) {
            ConnectionManager.sendAction((BaseMessage) event);
        } else if (event instanceof ClientActionStart) {
            PushLogger.log(_se_v1("").intern(), new Object[0]);

            // On connection start the address state is paused, a reconnect task is submitted and
            // the state is reactivated, in that order.
            com.igexin.push.connection.ConnectionManager.getInstance().getAddress().pause();
            ComponentState state = com.igexin.push.connection.ConnectionManager.getInstance().getAddress();

            TaskType taskType = TaskType.RECONNECT;
            com.igexin.push.core.TaskManager.getInstance().submit(taskType);
            state.activate();

            final boolean chatEnabled = ConnectionManager.isDisabled();
            final String logPrefix = ConnectionManager.logPrefix;

            if (chatEnabled) {
                PushLogger.log(logPrefix + _se_v1("").intern());
            } else {
                PushLogger.log(logPrefix + _se_v1("").intern());
            }

            // The queue may not exist yet; when it does, queued Packet tasks are removed so stale
            // packets are not sent on the new connection.
            TaskQueue<Task> queue = TaskExecutor.getInstance().queue;
            if (queue != null) {
                queue.removeByType(Packet.class);
            }
            ConnectionManager.notifyStateChanged(false);
        } else if (event instanceof ActionRequest) {
            // On connection loss the manager and sync flags are cleared, the app is told of the
            // disconnect once, and the codec sequence goes back to -1.
            PushLogger.log(_se_v1("").intern(), new Object[0]);
            manager.running = false;
            CoreState.syncAccepted = false;

            // Checking running first means notifyDisconnected fires only on the change from
            // connected to disconnected, not on every repeated loss event.
            if (CoreState.running) {
                CoreState.running = false;
                PushLogger.log(_se_v1("").intern(), new Object[0]);
                ClientBroadcaster.getInstance().notifyDisconnected();
            }

            CodecState.sequence = -1;

            // The rest only logs or syncs time: with network available it writes the user log,
            // otherwise a timestamp sync runs only when the crypto helper is ready and local mode
            // is allowed.
            if (CoreState.networkAvailable) {
                final String logPrefix = ConnectionManager.logPrefix;
                PushLogger.log(logPrefix + _se_v1("").intern());
                LoggerServiceClient.getInstance().log(_se_v1("").intern());
            } else if (CryptoHelper.isReady()) {
                if (CoreState.allowLocal) {
                    ConnectionManager.syncTimestamp();
                } else {
                    final String logPrefix = ConnectionManager.logPrefix;
                    PushLogger.log(logPrefix + _se_v1("").intern());
                }
            } else {
                final String logPrefix = ConnectionManager.logPrefix;
                PushLogger.log(logPrefix + _se_v1("").intern());
            }
        }

        return false;
    }

    @Override
    public final void onStop() {
    }

    /**
     * Limits device reports to six per day window: more than a day after lastReportTime the
     * counter resets to 0 and the time is restamped; each call with a counter of 5 or less raises
     * it and reports.
     */
    public final void scheduleStatusReport() {
        try {
            final long ONE_DAY_MS = 86400000; // 1 day in milliseconds

            // The test is strictly greater than zero, so exactly one day after the last stamp is
            // not yet enough to reset.
            if (System.currentTimeMillis() - CoreState.lastReportTime - ONE_DAY_MS > 0) {
                SettingsStore.getInstance().setVersion(0);
                SettingsStore.getInstance().setReportTime(System.currentTimeMillis());
            }

            // A counter of 5 is raised to 6 and reports; the next call sees 6 and reports nothing
            // until the window resets.
            if (CoreState.version <= 5) {
                SettingsStore.getInstance().setVersion(CoreState.version + 1);

                TaskExecutor.getInstance().execute(new BackgroundTask() {
                    private boolean initialized = true;

                    @Override
                    public final void execute() {
                        DeviceInfo.getCachedAppId();

                        try {
                            // Each null ClientInfo field is replaced by an empty string, so every
                            // key is always present in the report.
                            ClientInfo clientInfo = new ClientInfo();
                            long timeStamp = clientInfo.timestamp;

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.model != null ? clientInfo.model : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.brand != null ? clientInfo.brand : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.osVersion != null ? clientInfo.osVersion : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.sdkVersion != null ? clientInfo.sdkVersion : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.channel != null ? clientInfo.channel : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.appVersion != null ? clientInfo.appVersion : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(), _se_v1("").intern());
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.language != null ? clientInfo.language : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                _se_v1("").intern() + (clientInfo.buildNumber != null ? clientInfo.buildNumber : EMPTY_STRING));
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.timezone != null ? clientInfo.timezone : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.manufacturer != null ? clientInfo.manufacturer : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.product != null ? clientInfo.product : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(),
                                clientInfo.hardware != null ? clientInfo.hardware : EMPTY_STRING);
                            jsonObject.put(_se_v1("").intern(), DeviceInfo.getUserAgent());
                            jsonObject.put(_se_v1("").intern(), DeviceInfo.getNetworkOperator());
                            jsonObject.put(_se_v1("").intern(),
                                TextUtils.isEmpty(clientInfo.vendorId) ? EMPTY_STRING : clientInfo.vendorId);
                            jsonObject.put(_se_v1("").intern(),
                                CoreState.extraField != null ? CoreState.extraField : EMPTY_STRING);

                            // The service class name is added only when it differs from the
                            // default name, the same test handleStartIntent uses for its cache
                            // file.
                            String intentService = ProcessHelper.ProcessManager.getInstance().getServiceClass(CoreState.appContext).getName();
                            if (!MessageCodes.DEFAULT_NAME.equals(intentService)) {

                                jsonObject.put(_se_v1("").intern(), intentService);
                            }
                            jsonObject.put(_se_v1("").intern(), ProcessHelper.getProcessName(CoreState.appContext));
                            jsonObject.put(_se_v1("").intern(),
                                NetworkUtils.isNetworkConnected() ? 1 : 0);
                            // The decoded key has every match of a regular expression removed,
                            // since replaceAll treats its first argument as a regex.
                            jsonObject.put(_se_v1("").intern(),
                                SettingsReader.decodeString(CoreState.encodedKey, EMPTY_STRING)
                                    .replaceAll(_se_v1("").intern(), EMPTY_STRING));

                            // The device object is nested inside a wrapper carrying a type field
                            // and the ClientInfo timestamp.
                            JSONObject wrapper = new JSONObject();
                            wrapper.put(_se_v1("").intern(), _se_v1("").intern());
                            wrapper.put(_se_v1("").intern(), String.valueOf(clientInfo.timestamp));
                            wrapper.put(_se_v1("").intern(), jsonObject);

                            final String text = wrapper.toString();
                            PushLogger.log(_se_v1("").intern() + text);

                            ActionCache actionCache = ActionCache.getInstance();
                            if (actionCache != null) {
                                // Stored as a type-5 record before sending, so
                                // retryPendingMessages can resend a lost report.
                                actionCache.addRecord(new PushRecord(timeStamp, text, (byte) 5, timeStamp));
                            }

                            DataMessage dataMessage = new DataMessage();
                            dataMessage.flag = 128;
                            dataMessage.seqId = (int) timeStamp;
                            dataMessage.targetId = _se_v1("").intern();

                            dataMessage.payload = text;
                            dataMessage.clientIdHeader = CoreState.clientId;
                            CoreContext.Holder.getInstance().connectionManager.send(_se_v1("").intern() + CoreState.clientId, dataMessage, false);

                            // The stored digest is replaced by the second digest only when the two
                            // differ, after the report has been handed to send.
                            if (!SettingsReader.isSame(CoreState.digestA, CoreState.digestB)) {
                                SettingsStore.getInstance().setDigest(CoreState.digestB);
                            }
                        } catch (Throwable tr) {
                            // ignored
                        }
                    }
                }, false, true);
            }
        } catch (Throwable tr) {
        }
    }
}
