/*
 * Parses a configuration map into a bundle of items keyed by integer id, and turns the bundle back
 * into JSON. fromMap reads one map entry as a JSON object holding a group name and an array of
 * items, and builds one ConfigItem per array element. It then reads a second map entry as a
 * delimited list of ids and sets flagged on each matching item. Items live in a SparseArray, so
 * getItemAt and removeItem take an index position while getItem takes an id. ConfigItem is
 * Parcelable and writes and reads its fields in one fixed order.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.util.log.CoreLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigBundle {

    /**
     * Keyed by itemId, with keys kept in ascending order, so index positions follow id order
     * rather than the order of the JSON array.
     */
    public SparseArray<ConfigItem> itemsById = new SparseArray<>();
    private String groupName;

    /**
     * Returns null when the JSON entry is missing or empty, and also when parsing throws. result
     * is set only after every item is parsed, so one item lacking a required key drops the whole
     * bundle. The id, name, content, type, label, extra and value keys are read with getInt or
     * getString, which throw when a key is absent; enabled and time are optional.
     */
    public static ConfigBundle fromMap(Map<String, String> map) {
        // These keys are fetched once before the loop because every item reuses them; nameKey is
        // also used for the group name.
        String timeKey = StringDecryptor._se_v1("").intern();
        String enabledKey = StringDecryptor._se_v1("").intern();
        String nameKey = StringDecryptor._se_v1("").intern();
        String configJson = map.get(StringDecryptor._se_v1("").intern());
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        ConfigBundle result = null;
        try {
            JSONObject json = new JSONObject(configJson);
            ConfigBundle configBundle = new ConfigBundle();
            configBundle.groupName = json.getString(nameKey);
            JSONArray items = json.getJSONArray(StringDecryptor._se_v1("").intern());
            if (items != null && items.length() > 0) {
                int length = items.length();
                int i = 0;
                while (i < length) {
                    JSONObject itemJson = items.getJSONObject(i);
                    ConfigItem configItem = new ConfigItem();
                    configItem.itemId = itemJson.getInt(StringDecryptor._se_v1("").intern());
                    configItem.name = itemJson.getString(nameKey);
                    configItem.content = itemJson.getString(StringDecryptor._se_v1("").intern());
                    configItem.type = itemJson.getString(StringDecryptor._se_v1("").intern());
                    configItem.label = itemJson.getString(StringDecryptor._se_v1("").intern());
                    configItem.extra = itemJson.getString(StringDecryptor._se_v1("").intern());
                    configItem.value = itemJson.getString(StringDecryptor._se_v1("").intern());
                    // When absent, enabled keeps its default of false.
                    if (itemJson.has(enabledKey)) {
                        configItem.enabled = itemJson.getBoolean(enabledKey);
                    }
                    // millis resets to 0 for each item. A time string of "90" gives 90 * 1000 =
                    // 90000 ms, while a non-numeric string is logged and stores 0. With no time
                    // key, timeMillis stays at its default of 0.
                    long millis = 0;
                    if (itemJson.has(timeKey)) {
                        String string = itemJson.getString(timeKey);
                        try {
                            // the value is given in seconds
                            millis = Long.parseLong(string) * 1000;
                        } catch (Exception e) {
                            CoreLogger.logException(e);
                        }
                        configItem.timeMillis = millis;
                    }
                    // If two items share an id, the later one replaces the earlier one under that
                    // key.
                    configBundle.itemsById.put(configItem.itemId, configItem);
                    i++;
                }
            }
            result = configBundle;
        } catch (Throwable t) {
            CoreLogger.logException(t);
        }
        // Flagging runs only after parsing has succeeded. Ids that are not numbers, or that match
        // no item, are skipped without failing the bundle.
        String flaggedIds = map.get(StringDecryptor._se_v1("").intern());
        if (result != null && !TextUtils.isEmpty(flaggedIds)) {
            // mark every listed item id as flagged, skipping malformed ids
            for (String id : flaggedIds.split(StringDecryptor._se_v1("").intern())) {
                try {
                    ConfigItem item = result.getItem(Integer.parseInt(id));
                    if (item != null) {
                        item.flagged = true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * i is an index position from 0 to size() - 1 in ascending id order, not an id; use getItem
     * for lookup by id.
     */
    public final ConfigItem getItemAt(int i) {
        return itemsById.get(itemsById.keyAt(i));
    }

    /**
     * If putting a value throws, the error is logged and the partial JSON built so far is
     * returned. Each item's own JSON string is parsed again into a JSONObject before it is added
     * to the array.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor._se_v1("").intern(), groupName);
            JSONArray items = new JSONArray();
            json.put(StringDecryptor._se_v1("").intern(), items);
            int size = itemsById.size();
            for (int i = 0; i < size; i++) {
                items.put(i, new JSONObject(itemsById.get(itemsById.keyAt(i)).toJson()));
            }
        } catch (Exception e) {
            CoreLogger.logError(e);
        }
        return json.toString();
    }

    public final ConfigItem getItem(int i) {
        return itemsById.get(i);
    }

    /**
     * Takes an index position, not an id, unlike getItem; to remove by id, find its position with
     * itemsById.indexOfKey first.
     */
    public final void removeItem(int i) {
        itemsById.removeAt(i);
    }

    public static final class ConfigItem implements Parcelable {

        public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
            @Override
            public final ConfigItem createFromParcel(Parcel parcel) {
                return new ConfigItem(parcel);
            }

            @Override
            public final ConfigItem[] newArray(int i) {
                return new ConfigItem[i];
            }
        };
        public int itemId;
        public String name;
        public String content;
        public String type;
        public String extra;
        public String value;
        public long timeMillis;
        public String label;
        public boolean enabled;
        public boolean flagged;

        public ConfigItem() {
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them. Each boolean takes one
         * byte, and any nonzero byte means true.
         */
        public ConfigItem(Parcel parcel) {
            itemId = parcel.readInt();
            name = parcel.readString();
            content = parcel.readString();
            type = parcel.readString();
            extra = parcel.readString();
            value = parcel.readString();
            timeMillis = parcel.readLong();
            label = parcel.readString();
            enabled = parcel.readByte() != 0;
            flagged = parcel.readByte() != 0;
        }

        /**
         * timeMillis is written as a string of milliseconds. flagged is not written at all, so
         * only the Parcel form keeps it.
         */
        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecryptor._se_v1("").intern(), itemId);
                json.put(StringDecryptor._se_v1("").intern(), name);
                json.put(StringDecryptor._se_v1("").intern(), content);
                json.put(StringDecryptor._se_v1("").intern(), type);
                json.put(StringDecryptor._se_v1("").intern(), label);
                json.put(StringDecryptor._se_v1("").intern(), enabled);
                json.put(StringDecryptor._se_v1("").intern(), String.valueOf(timeMillis));
                json.put(StringDecryptor._se_v1("").intern(), value);
                json.put(StringDecryptor._se_v1("").intern(), extra);
            } catch (Exception e) {
                CoreLogger.logError(e);
            }
            return json.toString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(itemId);
            parcel.writeString(name);
            parcel.writeString(content);
            parcel.writeString(type);
            parcel.writeString(extra);
            parcel.writeString(value);
            parcel.writeLong(timeMillis);
            parcel.writeString(label);
            parcel.writeByte((byte) (enabled ? 1 : 0));
            parcel.writeByte((byte) (flagged ? 1 : 0));
        }
    }
}
