/*
 * Command ids drive both directions: createCommand builds and fills the command for the id read
 * from a message, and createHandler picks the handler for a command's id and gives it a context
 * and, for message handlers, the callback. Both switches list the same nine ids; any other id
 * gives null from createCommand and a CommandDispatchHandler from createHandler.
 */
package com.vivo.push.handler;

import android.content.Context;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.command.IdentifierCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.command.NamesAndTagsCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.SimpleCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.sdk.PushMessageCallback;

/**
 * Reads a command that reached the SDK and creates the handler for its type; commands without a handler of their own
 * go out through {@link CommandDispatchHandler}.
 */
public final class CommandHandlerFactory {
    private CommandHandlerFactory() {
    }

    /** The command a message holds, read back, or null for a type the SDK does not receive. */
    public static PushCommand createCommand(PushMessage pushMessage) {
        if (pushMessage == null) {
            return null;
        }
        PushCommand command;
        // The id is the first integer under the shared key, which toMessage writes before the
        // package name; a message without one reads -1 and gives null.
        switch (pushMessage.getInt(PushCommand.KEY_MESSAGE, -1)) {
            case 3:
                command = new UnvarnishedMessageCommand();
                break;
            case 4:
                command = new NotificationItemCommand();
                break;
            case 5:
                command = new NotificationCommand();
                break;
            case 6:
                command = new SimpleCommand();
                break;
            case 8:
                // Ids 8 and 10 share one class, so the id is passed in and getCommand returns the
                // id that was read.
                command = new NamesAndTagsCommand(8);
                break;
            case 10:
                command = new NamesAndTagsCommand(10);
                break;
            case 12:
                command = new IntPairCommand();
                break;
            case 20:
                command = new IdentifierCommand();
                break;
            case 2016:
                command = new StatusCommand();
                break;
            default:
                return null;
        }
        // fromMessage reads on from the entries this id read left unmarked, so the package name
        // and command fields come next in order.
        command.fromMessage(pushMessage);
        return command;
    }

    public static BaseCommandHandler createHandler(Context context, PushCommand command, PushMessageCallback callback) {
        BaseCommandHandler handler;
        switch (command.getCommand()) {
            case 3:
                handler = new PassThroughTask(command);
                break;
            case 4:
                handler = new NotificationTask(command);
                break;
            case 5:
                handler = new NotifySkipHandler(command);
                break;
            case 6:
                handler = new ServiceResetHandler(command);
                break;
            case 8:
                handler = new TagUpdateHandler(command);
                break;
            case 10:
                handler = new TagSyncHandler(command);
                break;
            case 12:
                handler = new ComponentToggleHandler(command);
                break;
            case 20:
                handler = new NotifyRepealHandler(command);
                break;
            case 2016:
                handler = new StatsConfigHandler(command);
                break;
            default:
                handler = new CommandDispatchHandler(command);
                break;
        }
        // Every handler gets the context here; only BaseMessageHandler instances also get the
        // callback, which TagManager.send passes as null.
        handler.setContext(context);
        if (handler instanceof BaseMessageHandler) {
            ((BaseMessageHandler) handler).setCallback(callback);
        }
        return handler;
    }
}
