/*
 * A command result built from the command, response code and content extras. getType returns 4105,
 * the same code PushService checks before creating one. Its fields are final, so an instance
 * doesn't change after parsing.
 */
package com.heytap.mcssdk.mode;

import com.heytap.msp.push.mode.BaseMode;

public class CommandMode extends BaseMode {
    private final int command;
    private final int responseCode;
    private final String content;

    public CommandMode(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    @Override
    public int getType() {
        return 4105;
    }

    public int getCommand() {
        return command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommandMode{command=" + command + ", responseCode=" + responseCode + ", content=" + content + "}";
    }
}
