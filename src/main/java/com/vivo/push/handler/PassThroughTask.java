/*
 * Handles a pass-through message command. It first sends an AliasCommand with the message id, then
 * rejects the message with report 1020 if push is disabled. It also rejects it with report 1021 if
 * the signature check is enabled and fails. A message that passes is handed to a
 * PassThroughRunnable on the thread pool, while a command with no message is only logged. Unlike
 * NotificationTask, this handler has no package-availability step and sends the alias before any
 * gate.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.ThreadPool;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

final class PassThroughTask extends BaseMessageHandler {
    public PassThroughTask(PushCommand command) {
        super(command);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // The command must be an UnvarnishedMessageCommand, or this cast throws
        // ClassCastException; a null command gets past the cast and then throws
        // NullPointerException at getMessageId.
        UnvarnishedMessageCommand unvarnishedMessageCommand = (UnvarnishedMessageCommand) pushCommand;
        // Sent before every gate, so even messages rejected below get this alias.
        TagManager.getInstance().send(new AliasCommand(String.valueOf(unvarnishedMessageCommand.getMessageId())));
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String signatureKey = Hdbf8abc0._se_v1("").intern();
        String messageIdKey = Hdbf8abc0._se_v1("").intern();
        String tag = Hdbf8abc0._se_v1("")
                .intern();
        if (!isEnablePush) {
            // The log line includes the whole command through its toString.
            PushLogger.debug(tag, new StringBuilder(Hdbf8abc0._se_v1("")
                    .intern()).append(pushCommand).append("").toString());
            // Code 1020: push is disabled in the client config, so the message is not delivered.
            ReportCommand reportCommand = new ReportCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(messageIdKey, String.valueOf(unvarnishedMessageCommand.getMessageId()));
            String appSignature = ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature)) {
                hashMap.put(signatureKey, appSignature);
            }
            reportCommand.setExtras(hashMap);
            TagManager.getInstance().send(reportCommand);
            return;
        }
        // The signature is verified against the message JSON only when isAllowed() is true; a
        // failure reports 1021.
        if (TagManager.getInstance().isAllowed() && !verifySignature(ClientInfoUtils.getPublicKey(this.context), unvarnishedMessageCommand.getMessageJson(), unvarnishedMessageCommand.getKey())) {
            ReportCommand reportCommand2 = new ReportCommand(1021L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(messageIdKey, String.valueOf(unvarnishedMessageCommand.getMessageId()));
            String appSignature2 = ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature2)) {
                hashMap2.put(signatureKey, appSignature2);
            }
            reportCommand2.setExtras(hashMap2);
            TagManager.getInstance().send(reportCommand2);
            return;
        }
        UnvarnishedMessage unvarnishedMessage = unvarnishedMessageCommand.getMessage();
        if (unvarnishedMessage != null) {
            int targetType = unvarnishedMessage.getTargetType();
            String tragetContent = unvarnishedMessage.getTragetContent();
            PushLogger.debug(tag, new StringBuilder(Hdbf8abc0._se_v1("")
                    .intern()).append(targetType).append(Hdbf8abc0._se_v1("")
                    .intern()).append(tragetContent).toString());
            // Delivery is queued on the thread pool and handleCommand returns immediately.
            ThreadPool.execute(new PassThroughRunnable(this, unvarnishedMessage));
            return;
        }
        // A command without a message is only logged; no report is sent, unlike the notification
        // path's 1027.
        PushLogger.info(tag, "");
    }
}
