/*
 * Gives the app's callback the self-defined content of a MessageV3. A null content is turned into
 * an empty string, so the getter never returns null.
 */
package com.meizu.cloud.pushsdk.handler;

/**
 * The message as the app's callback sees it.
 */
public class MzPushMessage {
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.selfDefineContentString = messageV3.getSelfDefineContent() == null ? ""
                : messageV3.getSelfDefineContent();
        return message;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
