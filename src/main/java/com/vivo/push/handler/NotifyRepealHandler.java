/*
 * Removes a shown notification identified by the command's timestamp value, after an optional
 * signature check. When TagManager asks for verification and the check on the client public key,
 * timestamp string and key fails, a ReportCommand with code 1021 carrying the message id and, when
 * present, the app signature is sent and handling stops. Otherwise NotifyAdapterUtil reports
 * whether the removal worked: success is logged and reported with code 1031, failure is only
 * logged.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.TagManager;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

final class NotifyRepealHandler extends BaseMessageHandler {
    public NotifyRepealHandler(com.vivo.push.PushCommand PushCommand) {
        super(PushCommand);
    }

    @Override
    public final void handleCommand(com.vivo.push.PushCommand pushCommand) {
        com.vivo.push.command.IdentifierCommand identifierCommand = (com.vivo.push.command.IdentifierCommand) pushCommand;
        // When this is false the signature check is skipped entirely and the notification is
        // removed without it.
        boolean verifyEnabled = TagManager.getInstance().shouldVerify();
        String tag = StringDecoder._se_v1("").intern();
        // Because of the short-circuit, the public key is only fetched when verification is on.
        if (verifyEnabled && !this.verifySignature(com.vivo.push.util.ClientInfoUtils.getPublicKey(this.context), identifierCommand.getTimestampString(), identifierCommand.getKey())) {
            com.vivo.push.util.PushLogger.log(tag, StringDecoder._se_v1("").intern());
            com.vivo.push.command.ReportCommand reportCommand = new com.vivo.push.command.ReportCommand(1021L);
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder._se_v1("").intern(), String.valueOf(identifierCommand.getMessageId()));
            String packageExtra = com.vivo.push.util.ClientInfoUtils.getAppSignature(this.context, this.context.getPackageName());
            // A null or empty signature is left out of the extras instead of being sent blank.
            if (!TextUtils.isEmpty(packageExtra)) {
                hashMap.put(StringDecoder._se_v1("").intern(), packageExtra);
            }
            reportCommand.setExtras(hashMap);
            TagManager.getInstance().sendCommand(reportCommand);
            return;
        }
        Context context = this.context;
        // The timestamp field is what identifies the notification here; the returned boolean picks
        // the success or failure branch.
        boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(context, identifierCommand.getTimestamp());
        com.vivo.push.util.PushLogger.log(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(identifierCommand.getTimestamp()).append(StringDecoder._se_v1("").intern()).append(repealNotifyById).toString());
        if (repealNotifyById) {
            PushLogger.logInfo(this.context, new StringBuilder(StringDecoder._se_v1("").intern()).append(identifierCommand.getTimestamp()).toString());
            ReportUtils.report(this.context, identifierCommand.getTimestamp(), 1031L);
            return;
        }
        // The failure path writes to both the tag log and the context-level error log but sends no
        // report.
        PushLogger.log(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(identifierCommand.getTimestamp()).toString());
        PushLogger.logError(this.context, new StringBuilder(StringDecoder._se_v1("").intern()).append(identifierCommand.getTimestamp()).toString());
    }
}
