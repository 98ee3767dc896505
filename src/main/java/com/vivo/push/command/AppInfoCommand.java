/*
 * A payload command whose code the caller supplies. It adds three strings to whatever
 * BasePayloadCommand handles. writeTo and readFrom each run the parent's step first and then
 * handle appName, content and extraData in that order. Only appName and extraData have getters;
 * content is carried through without one.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class AppInfoCommand extends BasePayloadCommand {
    private String content;
    private String appName;
    private String extraData;

    /**
     * The code is not fixed here, unlike the other payload commands, so one class can stand for
     * several command codes.
     */
    public AppInfoCommand(int command) {
        super(command);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.appName);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.content);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.extraData);
    }

    /**
     * 获取appName
     */
    public final String getAppName() {
        return this.appName;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.appName = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.content = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.extraData = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
    }

    /**
     * 获取extraData
     */
    public final String getExtraData() {
        return this.extraData;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
