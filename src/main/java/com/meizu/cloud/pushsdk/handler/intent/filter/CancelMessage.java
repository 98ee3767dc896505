/*
 * Describes a request to cancel one message's notification. It holds the app's package and the
 * message's task id, seq id and push timestamp inside a Wrapper/Extra pair. The tag passed to the
 * constructor is not kept, and the device id is always null. The notification id comes from the
 * task id in the same way as when the notification is posted, so a cancel hits the notification
 * that show() created.
 */
package com.meizu.cloud.pushsdk.handler.intent.filter;

import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;

/**
 * A request to cancel a message's notification: the app's package and the message's ids.
 */
public class CancelMessage {
    private final String packageName;
    private final Wrapper wrapper;

    public CancelMessage(String pushTimestamp, String tag, String packageName, String seqId, String taskId) {
        this.packageName = packageName;
        // The Extra field order is deviceId, taskId, seqId, pushTimestamp, which differs from this
        // constructor's argument order, so keep the positions matched when editing.
        this.wrapper = new Wrapper(new Extra(null, taskId, seqId, pushTimestamp));
    }

    public String getPackageName() {
        return packageName;
    }

    public int getNotificationId() {
        // This is the same derivation used by AbstractPushNotification.show: the hash of the task
        // id, or 0 when the task id is null or empty.
        return NotificationDisplayer.getNotificationId(wrapper.getExtra().getTaskId());
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public static class Wrapper {
        private final Extra extra;

        Wrapper(Extra extra) {
            this.extra = extra;
        }

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra {
        private final String deviceId;
        private final String taskId;
        private final String seqId;
        private final String pushTimestamp;

        Extra(String deviceId, String taskId, String seqId, String pushTimestamp) {
            this.deviceId = deviceId;
            this.taskId = taskId;
            this.seqId = seqId;
            this.pushTimestamp = pushTimestamp;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSeqId() {
            return seqId;
        }

        public String getPushTimestamp() {
            return pushTimestamp;
        }
    }
}
