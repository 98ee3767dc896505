/*
 * Handles an incoming notification command through a chain of gates: package availability, the
 * push-enabled setting and an optional signature check. Each rejected gate sends a ReportCommand
 * through TagManager carrying the message id and app signature, then stops. Once the package check
 * passes, an AliasCommand with the message id is sent before the remaining gates run. An item that
 * passes every gate goes to a ShowNotificationRunnable on the async thread pool. A missing item is
 * logged and reported with code 1027.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

public final class NotificationTask extends BaseMessageHandler {
    public NotificationTask(PushCommand command) {
        super(command);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        String tag = Hdbf8abc0._se_v1("")
                .intern();
        // A null command is logged and dropped without any report.
        if (pushCommand == null) {
            PushLogger.info(tag, "");
            return;
        }
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // Precondition: the command must be a NotificationItemCommand, or this cast throws
        // ClassCastException.
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) pushCommand;
        boolean isPackageAvailable = PackageUtils.isPackageAvailable(this.context, this.context.getPackageName());
        String signatureKey = Hdbf8abc0._se_v1("").intern();
        String messageIdKey = Hdbf8abc0._se_v1("").intern();
        // Code 2101 is sent when the package is unavailable; no alias is sent, because that send
        // comes after this return.
        if (!isPackageAvailable) {
            ReportCommand reportCommand = new ReportCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appSignature = ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature)) {
                hashMap.put(signatureKey, appSignature);
            }
            reportCommand.setExtras(hashMap);
            TagManager.getInstance().send(reportCommand);
            return;
        }
        // Sent before the push-enabled and signature gates, so messages those gates reject still
        // get this alias.
        TagManager.getInstance().send(new AliasCommand(String.valueOf(notificationItemCommand.getMessageId())));
        PushLogger.debug(tag, new StringBuilder(Hdbf8abc0._se_v1("")
                .intern()).append(this.context.getPackageName()).append(Hdbf8abc0._se_v1("")
                .intern()).append(isEnablePush).toString());
        // Code 1020 means push is disabled in the client config; the message is not shown.
        if (!isEnablePush) {
            ReportCommand reportCommand2 = new ReportCommand(1020L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appSignature2 = ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature2)) {
                hashMap2.put(signatureKey, appSignature2);
            }
            reportCommand2.setExtras(hashMap2);
            TagManager.getInstance().send(reportCommand2);
            return;
        }
        // The signature is checked only when isAllowed() returns true; otherwise this gate is
        // skipped. A failed check reports code 1021.
        if (TagManager.getInstance().isAllowed() && !verifySignature(ClientInfoUtils.getPublicKey(this.context), notificationItemCommand.getJson(), notificationItemCommand.getKey())) {
            ReportCommand reportCommand3 = new ReportCommand(1021L);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appSignature3 = ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature3)) {
                hashMap3.put(signatureKey, appSignature3);
            }
            reportCommand3.setExtras(hashMap3);
            TagManager.getInstance().send(reportCommand3);
            return;
        }
        InsideNotificationItem insideNotificationItem = notificationItemCommand.getItem();
        if (insideNotificationItem != null) {
            int targetType = insideNotificationItem.getTargetType();
            String tragetContent = insideNotificationItem.getTragetContent();
            PushLogger.debug(tag, new StringBuilder(Hdbf8abc0._se_v1("")
                    .intern()).append(targetType).append(Hdbf8abc0._se_v1("")
                    .intern()).append(tragetContent).toString());
            // Display runs asynchronously and handleCommand returns right after queuing it, so the
            // outcome is reported later by the runnable and its NotificationCallback.
            ThreadPool.executeAsync(new ShowNotificationRunnable(this, insideNotificationItem, notificationItemCommand));
            return;
        }
        PushLogger.info(tag, Hdbf8abc0._se_v1("")
                .intern());
        PushLogger.error(this.context, new StringBuilder(Hdbf8abc0._se_v1("")
                .intern()).append(notificationItemCommand.getMessageId()).toString());
        // A null item is reported as 1027 through the context-based report overload rather than
        // through a ReportCommand.
        ReportUtils.report(this.context, notificationItemCommand.getMessageId(), 1027L);
    }

    /**
     * Implemented by NotificationCallback, whose onFailure reports 2122 and whose onSuccess
     * reports 6.
     */
    public interface ShowCallback {
        void onFailure();

        void onSuccess();
    }
}
