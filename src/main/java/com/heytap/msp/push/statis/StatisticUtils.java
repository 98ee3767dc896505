/*
 * Writes one debug log line for each data message in each event group, giving the group key and
 * the message's task ID; nothing is sent anywhere else.
 */
package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

public final class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> entry : events.entrySet()) {
            for (DataMessage message : entry.getValue()) {
                LogUtil.logDebug("statisticEvent " + entry.getKey() + " task " + message.getTaskID());
            }
        }
    }
}
