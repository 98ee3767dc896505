/*
 * Routes an incoming push command to the push package resolved from the Context, after handling a
 * few command ids locally. It stops with a log line when the handler has no context or the command
 * is null. Ids 2002–2005 are checked against the package and CommandValidator, with result codes
 * reported through TagManager under the command's alias; 2009 and 2011 set the logger's debug flag
 * from ClientConfigManagerImpl. After the switch, a missing package ends handling, while a package
 * whose isValid() is true gets code 1004 reported and the command replaced by a PingCommand before
 * dispatch to com.vivo.push.a.a.a.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.TagManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.CommandValidator;
import com.vivo.push.util.DebugDumper;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

final class CommandDispatchHandler extends BaseCommandHandler {
    public CommandDispatchHandler(com.vivo.push.PushCommand PushCommand) {
        super(PushCommand);
    }

    @Override
    public final void handleCommand(com.vivo.push.PushCommand command) {
        StringBuilder stringBuilder;
        Context context = this.context;
        // Both are decoded once and reused by every log call below; messagePrefix starts each
        // message that prints the command.
        String messagePrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // Without a context no package can be resolved, so the command is only logged and dropped.
        if (context == null) {
            stringBuilder = new StringBuilder(messagePrefix);
            stringBuilder.append(command);
            stringBuilder.append(StringDecoder._se_v1("").intern());
            PushLogger.log(tag, stringBuilder.toString());
            return;
        } else if (command == null) {
            PushLogger.log(tag, StringDecoder._se_v1("").intern());
            return;
        } else {
            // Resolved once before the switch, so the id checks and the dispatch below see the
            // same package; it may be null.
            com.vivo.push.model.PushPackageInfo pushPackage = PackageUtils.getPushPackage(context);
            switch (command.getCommandId()) {
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // The validator runs only when a package exists and is not valid: a non-zero
                    // code is reported and ends handling, while zero falls through to dispatch. A
                    // null or valid package instead reports 1005 and still continues below.
                    if (pushPackage != null && !pushPackage.isValid()) {
                        // These ids are expected to arrive as BaseCommand; any other type fails
                        // this cast with a ClassCastException.
                        com.vivo.push.command.BaseCommand baseCommand = (com.vivo.push.command.BaseCommand) command;
                        int errorCode = CommandValidator.validate(baseCommand);
                        if (errorCode != 0) {
                            TagManager.getInstance().notifyResult(baseCommand.getAlias(), errorCode);
                            return;
                        }
                        break;
                    }
                    TagManager.getInstance().notifyResult(((com.vivo.push.command.BaseCommand) command).getAlias(), 1005);
                    break;
                case 2009:
                    // When the stored config turns debug on, two DebugDumper runs with different
                    // names dump state, and the stored push config is cleared if TagManager is not
                    // enabled.
                    PushLogger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                    if (PushLogger.isDebug()) {
                        TagManager.getInstance().onDebugEnabled();
                        DebugDumper dumper = new DebugDumper();
                        dumper.init(this.context, StringDecoder._se_v1("").intern());
                        dumper.dump();
                        dumper = new DebugDumper();
                        dumper.init(this.context, StringDecoder._se_v1("").intern());
                        dumper.dump();
                        if (!TagManager.getInstance().isEnabled()) {
                            ClientConfigManagerImpl.getInstance(this.context).clearPush();
                            break;
                        }
                    }
                    break;
                case 2011:
                    // The code carried by the DebugModeCommand is passed to the config manager,
                    // whose answer becomes the debug flag.
                    PushLogger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((com.vivo.push.command.DebugModeCommand) command).getCode()));
                    break;
                default:
                    break;
            }
            // Every id reaches this point unless 2002–2005 failed validation; without a package
            // the command is logged and never dispatched.
            if (pushPackage == null) {
                stringBuilder = new StringBuilder(messagePrefix);
                stringBuilder.append(command);
                stringBuilder.append(StringDecoder._se_v1("").intern());
                PushLogger.log(tag, stringBuilder.toString());
                return;
            }
            String packageName = pushPackage.getPackageName();
            if (pushPackage.isValid()) {
                // Report code 1004, then send a PingCommand in place of the original command
                try {
                    // The try keeps a failed report, such as a cast error for a command that is
                    // not a BaseCommand, from stopping the ping dispatch.
                    TagManager.getInstance().notifyResult(((com.vivo.push.command.BaseCommand) command).getAlias(), 1004);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                command = new com.vivo.push.command.PingCommand();
                stringBuilder = new StringBuilder(messagePrefix);
                stringBuilder.append(command);
                stringBuilder.append(StringDecoder._se_v1("").intern());
                PushLogger.log(tag, stringBuilder.toString());
            }
            com.vivo.push.a.a.a(this.context, packageName, command);
        }
    }
}
