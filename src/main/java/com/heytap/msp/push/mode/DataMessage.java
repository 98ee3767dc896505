/*
 * An immutable data message built from the extras of a type 4103 intent. getType returns 4103, so
 * code holding a BaseMode can tell it apart from a CommandMode, which returns 4105. Extras that
 * were missing arrive here as 0 or null.
 */
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {
    private final int msgCommand;
    private final String eventId;
    private final int notifyID;
    private final String taskID;
    private final String statisticsExtra;

    public DataMessage(int msgCommand, String eventId, int notifyID, String taskID, String statisticsExtra) {
        this.msgCommand = msgCommand;
        this.eventId = eventId;
        this.notifyID = notifyID;
        this.taskID = taskID;
        this.statisticsExtra = statisticsExtra;
    }

    @Override
    public int getType() {
        return 4103;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public String getEventId() {
        return eventId;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }
}
