/*
 * Holds one channel's name, alias, enabled flag, icon and url. An instance is built either from a
 * JSON object by fromJson or from a Parcel, and it is written back out with writeToParcel.
 * fromJson reads only name, alias and the enabled flag, so icon and url stay null unless the
 * setters fill them. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig implements Parcelable {

    private String name;
    private String alias;
    private boolean enabled = false;
    private String icon;
    private String url;

    public ChannelConfig() {}

    /**
     * Never returns null. A null object is logged and yields a default config with enabled false.
     * If a JSONException is thrown partway through, the fields read before it keep their values
     * and the rest stay at their defaults.
     */
    public static ChannelConfig fromJson(JSONObject content) {
        String enabledCode = StringDecoder._se_v1("").intern();
        String aliasCode = StringDecoder._se_v1("").intern();
        String nameCode = StringDecoder._se_v1("").intern();
        ChannelConfig channelConfig = new ChannelConfig();
        if (content == null) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return channelConfig;
        }
        try {
            if (!content.isNull(nameCode)) {
                channelConfig.setName(content.getString(nameCode));
            }
            if (!content.isNull(aliasCode)) {
                channelConfig.setAlias(content.getString(aliasCode));
            }
            if (!content.isNull(enabledCode)) {
                // Enabled is true only when the stored integer is 0: a value of 0 gives true, and
                // 1 or any other number gives false. A non-numeric value makes getInt throw, and
                // the catch below handles it.
                channelConfig.setEnabled(0 == content.getInt(enabledCode));
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return channelConfig;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, alias, enabled byte,
     * icon, url. A change to one method needs the same change in the other.
     */
    public ChannelConfig(Parcel in) {
        name = in.readString();
        alias = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        enabled = in.readByte() != 0;
        icon = in.readString();
        url = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + name + "" +
                StringDecoder._se_v1("").intern() + alias + "" +
                StringDecoder._se_v1("").intern() + enabled +
                StringDecoder._se_v1("").intern() + icon + "" +
                StringDecoder._se_v1("").intern() + url + "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(url);
    }

    /**
     * Android's Parcelable contract requires this CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ChannelConfig> CREATOR = new Creator<ChannelConfig>() {
        @Override
        public ChannelConfig createFromParcel(Parcel in) {
            return new ChannelConfig(in);
        }

        @Override
        public ChannelConfig[] newArray(int size) {
            return new ChannelConfig[size];
        }
    };
}
