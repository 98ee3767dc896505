/*
 * Handles data messages of type 4103 by queuing work on TaskExecutor. A message whose command is 1
 * cancels the notification with its notify ID and then reports one statistics event; any other
 * command is passed to the app's processMessage callback. Without a callback nothing is queued, so
 * cancel commands are dropped as well.
 */
package com.heytap.mcssdk.handler;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageHandler implements MessageHandler {
    private static final int MSG_COMMAND_ID = 1;

    /**
     * A null context logs and returns before cancelling, so no statistics are sent for that
     * message either.
     */
    private void cancelNotification(Context context, DataMessage dataMessage) {
        if (context == null) {
            LogUtil.logDebug(StringDecoder._se_v1("").intern());
            return;
        }
        LogUtil.logDebug(StringDecoder._se_v1("").intern() + dataMessage.getStatisticsExtra() + StringDecoder._se_v1("").intern() + dataMessage.getNotifyID() + StringDecoder._se_v1("").intern() + dataMessage.getTaskID());
        ((NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern())).cancel(dataMessage.getNotifyID());
        // Statistics are reported only after the cancel call has returned.
        reportStatistics(context, dataMessage);
    }

    private void reportStatistics(Context context, DataMessage dataMessage) {
        // Wraps the single message in the shape statisticEvent takes: its event ID mapped to a
        // one-element list holding the message.
        Map<String, List<DataMessage>> hashMap = new HashMap<>();
        List<DataMessage> arrayList = new ArrayList<>();
        arrayList.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), arrayList);
        StatisticUtils.statisticEvent(context, hashMap);
    }

    @Override
    public void handleMessage(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            if (iDataMessageCallBackService != null) {
                TaskExecutor.execute(new Runnable() {
                    public void run() {
                        // Command 1 is handled here and never reaches the app callback.
                        if (dataMessage.getMsgCommand() == 1) {
                            DataMessageHandler.this.cancelNotification(context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
