/*
 * Three static parse() factories fill different sets of fields. The first takes ids plus a JSON
 * notification text and a report-extra JSON, decoded by readMessage() and readReportExtra(); the
 * second copies title, content and own content from an MPushMessage; the third sets only ids and
 * the report delay. Fields a factory leaves out stay null or 0. The object travels as a
 * Parcelable: the Parcel constructor reads fields in exactly the order writeToParcel wrote them,
 * with the settings objects carried as Serializable.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message with its ids and, for a notification message, what its JSON text says: title, content,
 * click target (activity, web address, package), own content and display settings.
 */
public class MessageV3 implements Parcelable {
    private static final String TAG = "MessageV3";

    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    private String deviceId;
    private String taskId;
    private String seqId;
    /**
     * No parse() fills this; it is set only through its setter or a parcel.
     */
    private String throughMessage;
    /**
     * Keeps the raw JSON text given to the first parse(), next to the fields read from it.
     */
    private String notificationMessage;
    private String title;
    private String content;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    private String selfDefineContent;
    /**
     * Read from the report extra's delay key, or passed straight to the third parse(); 0 when
     * absent.
     */
    private long delayedReportMillis;
    /**
     * Each settings object stays null unless the message JSON had its key, so these getters can
     * return null.
     */
    private BrightRemindSetting brightRemindSetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private AdvertisementOption advertisementOption;
    private TimeDisplaySetting timeDisplaySetting;
    private NotificationStyle notificationStyle;

    public MessageV3() {
    }

    /**
     * Here pushTimestamp comes before deviceId, while the nine-argument overload with status takes
     * deviceId first, so callers must match positions with care.
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String message,
                                  String reportExtra, String messageExtra) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        messageV3.uploadDataPackageName = uploadDataPackageName;
        messageV3.pushTimestamp = pushTimestamp;
        messageV3.deviceId = deviceId;
        messageV3.taskId = taskId;
        messageV3.seqId = seqId;
        messageV3.notificationMessage = message;
        // Runs after the ids are set, so text that is not JSON leaves the ids intact and the
        // display fields null.
        messageV3.readMessage(message);
        messageV3.readReportExtra(reportExtra);
        return messageV3;
    }

    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage message) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        // No separate upload package comes with an MPushMessage, so the target package fills both.
        messageV3.uploadDataPackageName = packageName;
        messageV3.deviceId = deviceId;
        messageV3.taskId = taskId;
        messageV3.title = message.getTitle();
        messageV3.content = message.getContent();
        messageV3.selfDefineContent = message.getSelfDefineContent();
        return messageV3;
    }

    public static MessageV3 parse(String packageName, String uploadDataPackageName, String deviceId,
                                  String pushTimestamp, String taskId, String seqId, String status,
                                  boolean appPackageExist, long delayedReportMillis) {
        // Only ids and the delay are set; the text fields stay null and their getters give empty
        // strings.
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        messageV3.uploadDataPackageName = uploadDataPackageName;
        messageV3.deviceId = deviceId;
        messageV3.pushTimestamp = pushTimestamp;
        messageV3.taskId = taskId;
        messageV3.seqId = seqId;
        messageV3.delayedReportMillis = delayedReportMillis;
        return messageV3;
    }

    private void readMessage(String message) {
        // Empty or null text leaves every display field unset.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // optString gives an empty string for a missing key, so once any JSON was parsed these
            // fields are empty, not null.
            title = json.optString("title");
            content = json.optString("content");
            activity = json.optString("activity");
            webUrl = json.optString("url");
            uriPackageName = json.optString("uri_package");
            selfDefineContent = json.optString("self_define");
            // has() comes first because getBoolean throws on a missing key. A value that is
            // neither a boolean nor the string true or false still throws, which ends parsing
            // here, skips every later block and keeps the fields already read.
            if (json.has("bright_remind")) {
                brightRemindSetting = new BrightRemindSetting(json.getBoolean("bright_remind"));
            }
            JSONObject notifyType = json.optJSONObject("notify_type");
            if (notifyType != null) {
                // A missing sound, lights or vibrate key reads as false.
                advanceSetting = new AdvanceSetting(new AdvanceSetting.NotifyType(notifyType.optBoolean("sound"),
                        notifyType.optBoolean("lights"), notifyType.optBoolean("vibrate")));
                // The null fallback keeps a missing sound_title null instead of an empty string.
                advanceSettingEx = new AdvanceSettingEx(notifyType.optString("sound_title", null));
            }
            JSONObject ad = json.optJSONObject("ad");
            if (ad != null) {
                advertisementOption = new AdvertisementOption(ad.optString("install_package"), ad.optString("package"));
            }
            JSONObject time = json.optJSONObject("time_display");
            if (time != null) {
                timeDisplaySetting = new TimeDisplaySetting(time.optBoolean("display"), time.optString("start"),
                        time.optString("end"));
            }
            JSONObject style = json.optJSONObject("style");
            if (style != null) {
                // -1 marks an absent key; a style object with neither key still gives a
                // NotificationStyle(-1, -1).
                notificationStyle = new NotificationStyle(style.optInt("base", -1), style.optInt("inner", -1));
            }
        } catch (JSONException e) {
            DebugLogger.e(TAG, "bad message " + e.getMessage());
        }
    }

    private void readReportExtra(String reportExtra) {
        if (!TextUtils.isEmpty(reportExtra)) {
            try {
                // optLong gives 0 when delay is missing: {} gives 0 and {"delay":3000} gives 3000.
                // If the text fails to parse, the field keeps its earlier value, 0 for a new
                // object.
                delayedReportMillis = new JSONObject(reportExtra).optLong("delay");
            } catch (JSONException e) {
                DebugLogger.e(TAG, "bad report extra " + e.getMessage());
            }
        }
    }

    /**
     * Reads in the order writeToParcel writes. A new field must go at the same position in both
     * methods, or every later field is read from the wrong slot.
     */
    protected MessageV3(Parcel in) {
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        pushTimestamp = in.readString();
        deviceId = in.readString();
        taskId = in.readString();
        seqId = in.readString();
        throughMessage = in.readString();
        notificationMessage = in.readString();
        title = in.readString();
        content = in.readString();
        activity = in.readString();
        webUrl = in.readString();
        uriPackageName = in.readString();
        selfDefineContent = in.readString();
        delayedReportMillis = in.readLong();
        // A null written by writeSerializable comes back as null, so absent settings stay null
        // after the round trip.
        brightRemindSetting = (BrightRemindSetting) in.readSerializable();
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
        advertisementOption = (AdvertisementOption) in.readSerializable();
        timeDisplaySetting = (TimeDisplaySetting) in.readSerializable();
        notificationStyle = (NotificationStyle) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(pushTimestamp);
        dest.writeString(deviceId);
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(throughMessage);
        dest.writeString(notificationMessage);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(uriPackageName);
        dest.writeString(selfDefineContent);
        dest.writeLong(delayedReportMillis);
        dest.writeSerializable(brightRemindSetting);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
        dest.writeSerializable(advertisementOption);
        dest.writeSerializable(timeDisplaySetting);
        dest.writeSerializable(notificationStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds the object through this field, which must be public, static and named
     * CREATOR.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    /**
     * Null becomes empty only for title, content, activity and web address; the other getters can
     * return null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getActivity() {
        return activity == null ? "" : activity;
    }

    public String getWebUrl() {
        return webUrl == null ? "" : webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public String getSelfDefineContent() {
        return selfDefineContent;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }
}
