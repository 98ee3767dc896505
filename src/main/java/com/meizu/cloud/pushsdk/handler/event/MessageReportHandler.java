/*
 * Processes status reports about a pushed message. matches() accepts an intent only when its
 * action and push method equal fixed keys. parseReport() then builds a MessageRecord from string,
 * boolean, long and int extras, and the framework hands that record back to report() and
 * handleResult() as an Object. report() sends one of four PushReporter reports chosen by the
 * record's retry count. handleResult() logs the record's status and removes the notification id
 * stored under that status for the message's upload package.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.filter.MessageRecord;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class MessageReportHandler extends BaseHandler {



    public MessageReportHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }


    public void reportStatus(MessageRecord messageRecord) {
        // One tag string serves the log call of every case below.
        String tag = Hdbf8abc0._se_v1("").intern();
        // the retry count selects which report is sent
        switch(messageRecord.getRetryCount()) {
            // Each case logs and then sends the same message fields (package, device, task,
            // sequence, push time and delayed report millis); only the reporter method differs.
            case -2:
                DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern());
                PushReporter.reportRetryCountMinusTwo(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(), messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(), messageRecord.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern());
                PushReporter.reportRetryCountMinusOne(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(), messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(), messageRecord.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern());
                PushReporter.reportRetryCountZero(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(), messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(), messageRecord.getMessage().getDelayedReportMillis());
                break;
            case 1:
                DebugLogger.e(tag, Hdbf8abc0._se_v1("").intern());
                PushReporter.reportRetryCountOne(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(), messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(), messageRecord.getMessage().getDelayedReportMillis());
                break;
            // Counts outside -2..1 send nothing and log nothing; for example a retry count of 2
            // falls through here.
            default:
                break;
        }
    }

    public void reportNotification(MessageRecord messageRecord, NotificationCallback callback) {
        // The status is the int request code set in parseReport, appended to a fixed prefix.
        String log = Hdbf8abc0._se_v1("").intern() + messageRecord.getStatus();
        DebugLogger.e(Hdbf8abc0._se_v1("").intern(), log);
        // The status is used as the notification id to remove, so it must be the same request code
        // the notification was stored under.
        NotificationHelper.removeNotificationId(getContext(), messageRecord.getMessage().getUploadDataPackageName(), messageRecord.getStatus());
    }

    @Override
    public void handleResult(Object extra, NotificationCallback callback) {
        reportNotification((MessageRecord) extra, callback);
    }


    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());

        String action = intent.getAction();
        if(Hdbf8abc0._se_v1("").intern().equals(action)) {
            final String key = getPushMethod(intent);
            if(Hdbf8abc0._se_v1("").intern().equals(key)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void report(Object extra) {
        // The extra must be the MessageRecord from parseReport, or the cast throws
        // ClassCastException.
        reportStatus((MessageRecord) extra);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseReport(intent);
    }

    /**
     * Builds a message record from the intent extras.
     */
    public MessageRecord parseReport(Intent intent) {
        // A missing string extra gives null here, a missing boolean gives false, and a missing
        // long gives 0.
        String reportDataPackageName = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String taskId = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String seqId = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String timestamp = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String deviceId = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String status = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        boolean appPackageExist = intent.getBooleanExtra(Hdbf8abc0._se_v1("").intern(), false);
        long delayedReportMillis = intent.getLongExtra(Hdbf8abc0._se_v1("").intern(), 0);
        // Built only for the debug log below; it plays no part in the record.
        String extraMsg =  Hdbf8abc0._se_v1("").intern() + taskId + Hdbf8abc0._se_v1("").intern() + seqId + Hdbf8abc0._se_v1("").intern() + timestamp + Hdbf8abc0._se_v1("").intern() + reportDataPackageName;
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), extraMsg);
         //生成message record
        MessageV3 message = MessageV3.parse(getContext().getPackageName(),
                reportDataPackageName, deviceId, timestamp, taskId, seqId, status, appPackageExist, delayedReportMillis);
        MessageRecord record = new MessageRecord(message);
        String tag = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        int requestCode = intent.getIntExtra(Hdbf8abc0._se_v1("").intern(), 0);
        // A missing retry count defaults to 0, so reportStatus then sends the zero-count report.
        int retryCount = intent.getIntExtra(Hdbf8abc0._se_v1("").intern(), 0);
        // The request code becomes the record's status, which reportNotification later uses as the
        // notification id.
        record.setStatus(requestCode);
        record.setTag(tag);
        record.setRetryCount(retryCount);
        return record;
    }

    @Override
    public int getType() {
        // Fixed type code 32768 for this handler.
        return 32768;
    }
}
