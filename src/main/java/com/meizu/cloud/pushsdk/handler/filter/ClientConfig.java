/*
 * Parses a JSON config string for a level, a visible flag and a list of tags, keeps the raw string
 * in json, and wraps the title, content and icon in a MessageWrapper. Instances can also be
 * rebuilt from a Parcel. The Parcel constructor and writeToParcel share the order level, visible,
 * tags, info, json.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig implements Parcelable {

    private int level;
    private boolean visible;
    private List<String> tags;
    private MessageWrapper info;
    private String json;

    /**
     * The raw string is stored before parsing, so json is kept even when parsing fails. On a
     * JSONException, any field not yet read keeps its default (level 0, visible false, tags null).
     * info is still built because it is created after the try block.
     */
    public ClientConfig(String config, String title, String content, String icon) {
        String tagsCode = StringDecoder._se_v1("").intern();
        String visibleCode = StringDecoder._se_v1("").intern();
        String levelCode = StringDecoder._se_v1("").intern();
        json = config;
        try {
            JSONObject rootObject = new JSONObject(config);
            if (!rootObject.isNull(levelCode)) {
                level = rootObject.getInt(levelCode);
            }
            if (!rootObject.isNull(visibleCode)) {
                visible = rootObject.getBoolean(visibleCode);
            }
            if (!rootObject.isNull(tagsCode)) {
                JSONArray tags = rootObject.getJSONArray(tagsCode);
                // tags stays null when the key is absent or null, and becomes an empty list for an
                // empty array, so callers of getTags must handle both cases.
                this.tags = new ArrayList<>();
                for (int index = 0; index < tags.length(); index++) {
                    this.tags.add(tags.getString(index));
                }
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        info = new MessageWrapper(title, content, icon);
    }

    public ClientConfig(Parcel in) {
        level = in.readInt();
        visible = in.readByte() != 0;
        // createStringArrayList returns null when a null list was written, so a null tags value
        // survives the round trip.
        tags = in.createStringArrayList();
        // The nested Parcelable is read with MessageWrapper's class loader so that its CREATOR can
        // be found. It must be written with writeParcelable in the same position.
        info = in.readParcelable(MessageWrapper.class.getClassLoader());
        json = in.readString();
    }

    public static final Creator<ClientConfig> CREATOR = new Creator<ClientConfig>() {
        @Override
        public ClientConfig createFromParcel(Parcel in) {
            return new ClientConfig(in);
        }

        @Override
        public ClientConfig[] newArray(int size) {
            return new ClientConfig[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public boolean getVisible() {
        return visible;
    }

    public List<String> getTags() {
        return tags;
    }

    public MessageWrapper getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + level +
                StringDecoder._se_v1("").intern() + visible +
                StringDecoder._se_v1("").intern() + tags +
                StringDecoder._se_v1("").intern() + info +
                StringDecoder._se_v1("").intern() + json + "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeParcelable(info, flags);
        dest.writeString(json);
    }
}
