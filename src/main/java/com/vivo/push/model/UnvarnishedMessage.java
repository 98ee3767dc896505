/*
 * Parses a pass-through message from its four-slot JSON array, and unpackToJson writes it back in
 * that same order. A slot that is missing or JSON null reads as 0 for the type and null for the
 * other slots. The message id is not in the array and is set separately.
 */
package com.vivo.push.model;

import com.vivo.push.util.NotificationItemCodec;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * A pass-through message: handed to the app as it came, never shown. Packed as the JSON array
 * [target type, target content, content, params].
 */
public final class UnvarnishedMessage {
    /**
     * Stays 0 until setMsgId is called, because the JSON array has no slot for it.
     */
    private long msgId;
    private int targetType;
    private String tragetContent;
    private String content;
    private Map<String, String> params;

    public UnvarnishedMessage(String json) {
        // Only new JSONArray(json) can throw here, since the opt reads return defaults. On text
        // that is not a JSON array, the stack trace is printed, targetType stays 0 and the other
        // fields stay null.
        try {
            JSONArray array = new JSONArray(json);
            targetType = array.optInt(0);
            tragetContent = NotificationItemCodec.text(array, 1);
            content = NotificationItemCodec.text(array, 2);
            params = NotificationItemCodec.toMap(array.optJSONObject(3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final int getTargetType() {
        return targetType;
    }

    public final String getTragetContent() {
        return tragetContent;
    }

    public final String getContent() {
        return content;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    /**
     * Writes the slots in the order the constructor reads them, so this output parses back into a
     * message with the same fields, apart from msgId.
     */
    public final String unpackToJson() {
        return new JSONArray().put(targetType).put(tragetContent).put(content)
                .put(NotificationItemCodec.toJson(params)).toString();
    }
}
