/*
 * Turns an InsideNotificationItem into a JSON array of its eleven fields in a fixed order and
 * parses such an array back. encode and decode use the same slot numbers, so changing the order in
 * one means changing both. The message id is not packed. text, toJson and toMap are also used by
 * UnvarnishedMessage for its own array.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Packs a notification as a JSON array of its fields in order, and reads it back.
 */
public final class NotificationItemCodec {
    private static final String TAG = NotificationItemCodec.class.getSimpleName();

    private NotificationItemCodec() {
    }

    public static String encode(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        // Slots: 0 target type, 1 target content, 2 title, 3 content, 4 icon URL, 5 cover URL, 6
        // pure-picture URL, 7 big-picture-on-mobile flag, 8 skip type, 9 skip content, 10 params.
        return new JSONArray().put(item.getTargetType()).put(item.getTragetContent()).put(item.getTitle())
                .put(item.getContent()).put(item.getIconUrl()).put(item.getCoverUrl()).put(item.getPurePicUrl())
                .put(item.isShowBigPicOnMobileNet()).put(item.getSkipType()).put(item.getSkipContent())
                .put(toJson(item.getParams())).toString();
    }

    public static InsideNotificationItem decode(String json) {
        try {
            JSONArray array = new JSONArray(json);
            return new InsideNotificationItem(array.optInt(0), text(array, 1), text(array, 2),
                    text(array, 3), text(array, 4), text(array, 5),
                    text(array, 6), array.optBoolean(7), array.optInt(8), text(array, 9),
                    toMap(array.optJSONObject(10)));
        } catch (JSONException e) {
            // Malformed text is logged and gives null. Well-formed text with missing slots still
            // decodes, using 0, false or null for those slots.
            PushLogger.error(TAG, json, e);
            return null;
        }
    }

    public static UPSNotificationMessage decode(InsideNotificationItem item) {
        return new UPSNotificationMessage(item.getMsgId(), item.getTitle(), item.getContent(), item.getSkipType(),
                item.getSkipContent(), item.getParams());
    }

    public static String text(JSONArray array, int index) {
        // isNull is true both for a JSON null and for an index past the end, so such a slot reads
        // back as null rather than as text.
        return array.isNull(index) ? null : array.optString(index);
    }

    public static JSONObject toJson(Map<String, String> map) {
        return map == null ? null : new JSONObject(map);
    }

    public static Map<String, String> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is read as text, so {"a":1} becomes the entry "a" to "1".
            map.put(key, object.optString(key));
        }
        return map;
    }
}
