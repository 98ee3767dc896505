/*
 * Implements the BaseHandler hooks for notification pushes: matches decides whether an incoming
 * intent belongs here, parseMessageV3 builds a MessageV3 from its extras, and the other overrides
 * validate it, check its target package, report arrival and clicks, and compute a display state. A
 * message can either be scheduled through AlarmManager for its start time or queued right away as
 * an intent for NotificationService. createStyledNotification picks a NotificationCallback class
 * from the message's base and inner style codes and falls back to DefaultNotification.
 * showNotification displays the result and then calls onNotificationShown. The only state involved
 * is the Context and HandlerCallback reached through BaseHandler and the intent queue shared
 * through PushController.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushController;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.message.IntentQueue;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidPicNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidStandardNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.VideoNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymePicNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymeStandardNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymeTextNotification;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushReporter;
import com.meizu.cloud.pushsdk.util.SettingsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : notification handler
 **/
public class NotificationHandler extends BaseHandler {

    /**
     * Hands both values to BaseHandler, whose getContext and getCallback are used by every method
     * below.
     */
    public NotificationHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    /**
     * Object-typed hook that delegates to the MessageV3 variant. The overrides below follow the
     * same cast-and-delegate pattern, so a message of any other type fails with
     * ClassCastException.
     */
    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    public MessageV3 parseMessageV3(Intent intent) {
        String messageStr = null;
        String method = getPushMethod(intent);
        // The message JSON is read from one of two extras, depending on the push method. The
        // constant sits on the left of equals, so a null method does not throw and takes the
        // second key.
        if (Hdbf8abc0._se_v1("").intern().equals(method)) {
            messageStr = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        } else {
            messageStr = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        }
        // Combines this app's own package name with the routing and tracking fields that the
        // BaseHandler getters pull from the intent. messageStr may be null here, and decoding it
        // is left to MessageV3.parse.
        MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(), getUploadDataPackageName(intent),
                getPushTimestamp(intent), getDeviceId(intent), getTaskId(intent),
                getSeqId(intent), messageStr, getReportExtra(intent), getMessageExtra(intent));
        return messageV3;
    }

    @Override
    public boolean isValidMessage(Object message, String action) {
        return checkValidity((MessageV3) message, action);
    }

    public boolean checkValidity(MessageV3 message, String action) {
        // Validity for the given action is decided entirely by acceptsMessage in BaseHandler.
        return acceptsMessage(message, action);
    }

    @Override
    public boolean isPackageAvailable(Object message) {
        return isPackageAvailable((MessageV3) message);
    }

    public boolean isPackageAvailable(MessageV3 message) {
        String uriPackageName = message.getUriPackageName();
        // A null or empty URI package means no target app is needed, so the message counts as
        // available. Otherwise the named package must be installed.
        return TextUtils.isEmpty(uriPackageName) ? true : MzSystemUtils
                .isPackageInstalled(getContext(), uriPackageName);
    }

    @Override
    public void report(Object message) {
        reportArrival((MessageV3) message);
    }

    public void reportArrival(MessageV3 message) {
        // Sends the same seven message fields as reportClick; only the PushReporter method
        // differs.
        PushReporter
                .reportNotificationArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                        message.getTaskId(), message.getSeqId(),
                        message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportClick(Object message) {
        reportClick((MessageV3) message);
    }

    public void reportClick(MessageV3 message) {
        PushReporter
                .reportNotificationClicked(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                        message.getTaskId(), message.getSeqId(),
                        message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public int getDisplayType(Object message) {
        return computeDisplayState((MessageV3) message);
    }

    public int computeDisplayState(MessageV3 message) {
        // Returns a single code: 4 for a bright remind while the device is not interactive; 1, 2
        // or 3 for a time-limited message that is past its end, inside its window or before its
        // start; 5 for an ad whose package was installed recently; and 0 otherwise. Because result
        // starts at 0 and at most one |= runs, each code is its plain value rather than a mix of
        // bits.
        int result = 0;
        BrightRemindSetting brightRemindSetting = message.getBrightRemindSetting();
        // the message asks to light up the screen while the device is not interactive
        if (brightRemindSetting != null && message.getBrightRemindSetting().getIsBrightRemind()
                && !MzSystemUtils.isInteractive(getContext())) {
            // A bright remind takes priority over every other case, so the ad and time checks are
            // skipped entirely.
            result |= 4;
        } else {
            // ad message: state 5 when the ad package was installed within the last 14 days
            if (message.getAdvertisementOption() == null ||
                    TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
                // Time windows are checked only for messages with no ad install package. A
                // non-time-limited message with no ad keeps 0.
                if (message.getTimeDisplaySetting() != null &&
                        message.getTimeDisplaySetting().isTimeDisplay()) {
                    // time-limited display: expired, within the window, or not started yet
                    if (System.currentTimeMillis() > Long
                            .valueOf(message.getTimeDisplaySetting().getEndShowTime())) {
                        result |= 1;
                        // Each time branch also reports its own state number (2200, 2201 or 2202)
                        // together with the task and device ids.
                        PushReporter.reportMessageState(getContext(), Hdbf8abc0._se_v1("").intern(), 2200,
                                message.getTaskId(), message.getDeviceId());
                    } else if (System.currentTimeMillis() > Long
                            .valueOf(message.getTimeDisplaySetting().getStartShowTime())) {
                        result |= 2;
                        PushReporter.reportMessageState(getContext(), Hdbf8abc0._se_v1("").intern(), 2201,
                                message.getTaskId(), message.getDeviceId());
                    } else {
                        result |= 3;
                        PushReporter.reportMessageState(getContext(), Hdbf8abc0._se_v1("").intern(), 2202,
                                message.getTaskId(), message.getDeviceId());
                    }
                }
            } else {
                // An install time of 0 is treated as no record, which leaves the result at 0.
                long installTime = SettingsUtil
                        .getInstallTime(getContext(), message.getAdvertisementOption().getAdPackage());
                DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + installTime);
                // The window is 14 days, or 1,209,600,000 ms, and the 1000L keeps the product in
                // long arithmetic. A package installed 10 days ago gives 5 and is reported; one
                // installed 15 days ago leaves 0.
                if (installTime != 0 && installTime + 14 * 24 * 60 * 60 * 1000L > System
                        .currentTimeMillis()) {
                    result |= 5;
                    PushReporter.reportAdPackageInstalled(getContext(),
                            message.getAdvertisementOption().getAdInstallPackage(), message.getDeviceId(),
                            message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
                }
            }
        }
        return result;
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        // The intent is rejected before any inspection when BaseHandler's canSendMessage(0, ...)
        // refuses the upload package.
        if (!canSendMessage(0, getUploadDataPackageName(intent))) {
            return false;
        }
        String action = intent.getAction();
        // The intent is accepted when both its action and its push method equal specific
        // constants.
        if (Hdbf8abc0._se_v1("").intern().equals(action)) {
            String method = getPushMethod(intent);
            if (Hdbf8abc0._se_v1("").intern().equals(method)) {
                return true;
            }
        }
        // An intent with no push method is accepted only if its message extra is non-empty and
        // isNotificationMessage confirms it. This path logs at error level.
        if (TextUtils.isEmpty(getPushMethod(intent))) {
            String messageStr = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
            if ((!TextUtils.isEmpty(messageStr)) && isNotificationMessage(messageStr)) {
                DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one string field from the message's self-defined JSON. It returns null when that
     * content is empty, is not a JSON object, or lacks the field, because JSONObject and getString
     * throw JSONException in those cases and the catch only logs.
     */
    private String getCustomContent(MessageV3 messageV3) {
        MzPushMessage mzPushMessage = MzPushMessage.fromMessageV3(messageV3);
        String selfDefineContent = mzPushMessage.getSelfDefineContentString();
        String customContent = null;
        if (!TextUtils.isEmpty(selfDefineContent)) {
            try {
                JSONObject jsonObject = new JSONObject(selfDefineContent);
                customContent = jsonObject.getString(Hdbf8abc0._se_v1("").intern());
            } catch (JSONException e) {
                DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return customContent;
    }

    @Override
    public void scheduleNotification(Object message) {
        scheduleDelayedNotification((MessageV3) message);
    }

    /**
     * Builds the same NotificationService intent as dispatchMessage, but delivers it through an
     * alarm at the message's start time instead of queueing it now.
     */
    public void scheduleDelayedNotification(MessageV3 messageV3) {
        AlarmManager am = (AlarmManager) getContext().
                getSystemService(Hdbf8abc0._se_v1("").intern());
        Intent delayedIntent = new Intent(getContext(), NotificationService.class);
        delayedIntent.setPackage(messageV3.getPackageName());
        delayedIntent.addCategory(messageV3.getPackageName());
        // The data URI includes the current time, so each intent differs under
        // Intent.filterEquals. Since the request code is always 0, this keeps PendingIntents for
        // different messages from being merged; extras alone would not.
        delayedIntent
                .setData(Uri.parse(Hdbf8abc0._se_v1("").intern() + System.currentTimeMillis()));
        delayedIntent.putExtra(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        delayedIntent.setAction(Hdbf8abc0._se_v1("").intern());
        // The whole MessageV3 travels as an extra, so the service gets the message back when the
        // alarm fires.
        delayedIntent.putExtra(Hdbf8abc0._se_v1("").intern(), messageV3);
        delayedIntent.putExtra(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        // FLAG_IMMUTABLE replaces FLAG_ONE_SHOT rather than being combined with it. Where
        // MinSdkChecker allows, the PendingIntent is immutable but not one-shot.
        int piFlag = PendingIntent.FLAG_ONE_SHOT;
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            piFlag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingDelayedIntent = PendingIntent
                .getService(getContext(), 0, delayedIntent, piFlag);

        // The message must carry a TimeDisplaySetting with a numeric start time. The formatted
        // date is used only in the log line.
        String startShowTime = messageV3.getTimeDisplaySetting().getStartShowTime();

        SimpleDateFormat formatter = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern());
        String date = null;
        if (!TextUtils.isEmpty(startShowTime)) {
            date = formatter.format(new Date(Long.valueOf(startShowTime)));
        }
        // Delay is start minus now, in milliseconds. A start 60,000 ms ahead logs 60 seconds; a
        // start already in the past gives a negative delay, so the trigger time is past and the
        // alarm fires at once.
        long delay = Long.valueOf(startShowTime) - System.currentTimeMillis();
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(),
                Hdbf8abc0._se_v1("").intern() + delay / 1000 + Hdbf8abc0._se_v1("").intern() + date);
        // From KitKat on, plain set may be deferred and batched, so setExact is used there.
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so changing the wall
        // clock does not move the alarm.
        if (am != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delay, pendingDelayedIntent);
        } else if (am != null) {
            DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delay, pendingDelayedIntent);
        }
    }

    @Override
    public void dispatchMessage(Object message) {
        dispatchMessage((MessageV3) message);
    }

    /**
     * Builds the service intent and enqueues it in PushController's intent queue under the upload
     * package. If the queue is null, nothing is sent.
     */
    public void dispatchMessage(MessageV3 message) {
        Intent dispatchIntent = new Intent(getContext(), NotificationService.class);
        // Package and category are both set to the message's package, which limits resolution of
        // the intent to that app.
        dispatchIntent.setPackage(message.getPackageName());
        dispatchIntent.addCategory(message.getPackageName());
        // As in scheduleDelayedNotification, the time-stamped data URI keeps each dispatch intent
        // distinct.
        dispatchIntent.setData(Uri.parse(Hdbf8abc0._se_v1("").intern() + System.currentTimeMillis()));
        dispatchIntent.putExtra(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        dispatchIntent.setAction(Hdbf8abc0._se_v1("").intern());
        dispatchIntent.putExtra(Hdbf8abc0._se_v1("").intern(), message);
        dispatchIntent.putExtra(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        IntentQueue messageQueue = PushController.getInstance(getContext()).getIntentQueue();
        if (messageQueue != null) {
            messageQueue.enqueue(dispatchIntent, message.getUploadDataPackageName());
        }
    }

    @Override
    public int getType() {
        // Fixed handler type number returned for this notification handler.
        return 4;
    }

    @Override
    public NotificationCallback buildNotification(Object message) {
        return createStyledNotification((MessageV3) message);
    }

    public NotificationCallback createStyledNotification(MessageV3 messageV3) {
        PushNotificationBuilder builder = new PushNotificationBuilder(getContext());
        // The click package comes from the custom content and is null when that content is absent
        // or unreadable.
        builder.setClickPackageName(getCustomContent(messageV3));
        // The callback configures the builder before any style class is constructed with it.
        getCallback().setupNotificationBuilder(builder);
        NotificationCallback notification = null;
        // Two base styles branch on the inner code into standard, text, picture or video classes,
        // and both video branches use VideoNotification. The pure-picture base style ignores the
        // inner code.
        if (messageV3.getNotificationStyle() != null) {
            int baseType = messageV3.getNotificationStyle().getBaseStyle();
            if (BaseStyleModel.FLYME.getCode() == baseType) {
                int innerType = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new FlymeStandardNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new FlymeTextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new FlymePicNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new VideoNotification(getContext(), builder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == baseType) {
                notification = new PurePictureNotification(getContext(), builder);
                DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() == baseType) {
                int innerType = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new AndroidStandardNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new AndroidTextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new AndroidPicNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerType) {
                    DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                    notification = new VideoNotification(getContext(), builder);
                }
            }
        }
        // A missing style, an unknown base code or an unknown inner code all end here, so the
        // method never returns null.
        if (notification == null) {
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            notification = new DefaultNotification(getContext(), builder);
        }
        return notification;
    }

    @Override
    public void handleResult(Object message, NotificationCallback builder) {
        showNotification((MessageV3) message, builder);
    }

    public void showNotification(MessageV3 message, NotificationCallback builder) {
        // A null builder skips both show and onNotificationShown. onNotificationShown runs only
        // after show returns.
        if (builder != null) {
            builder.show(message);
            onNotificationShown(message);
        }
    }

}
