/*
 * Turns a JSON push payload into a CounterInfo and a ChannelConfig and carries them, together with
 * the raw text, through a Parcel. The three-argument constructor also keeps the raw JSON and
 * stamps the package name and icon URL onto the config. fromJson builds only the two parts. Both
 * paths fall back to new default objects when parsing fails, so counter and extra are set
 * afterwards. The Parcel constructor and writeToParcel share one field order.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageWrapper implements Parcelable {

    private CounterInfo counter;
    private ChannelConfig extra;
    private String rawMessage;

    public MessageWrapper() {

    }

    /**
     * rawMessage is stored before parsing, so it is kept even when the JSON is empty or broken. An
     * empty or null string skips parsing entirely and gets default parts.
     */
    public MessageWrapper(String json, String packageName, String iconUrl) {
        try {
            rawMessage = json;
            if (!TextUtils.isEmpty(json)) {

                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws JSONException when the key is missing or its value is not
                // an object. The catch below then replaces both parts, including a counter already
                // parsed on this line.
                counter = CounterInfo.fromJson(jsonObject.getJSONObject(Hdbf8abc0._se_v1("").intern()));
                extra = ChannelConfig.fromJson(jsonObject.getJSONObject(Hdbf8abc0._se_v1("").intern()));
                extra.setUrl(packageName);
                extra.setIcon(iconUrl);
            } else {
                counter = new CounterInfo();
                extra = new ChannelConfig();
            }
        } catch (JSONException e) {
            counter = new CounterInfo();
            extra = new ChannelConfig();
        	final String TAG = Hdbf8abc0._se_v1("").intern();
        	final String MESSAGE_PREFIX = Hdbf8abc0._se_v1("").intern();
        	
        	String errorStr= MESSAGE_PREFIX+e.getMessage();
            DebugLogger.e(TAG, errorStr);
        }
    }

    /**
     * Unlike the constructor, this leaves rawMessage null and sets neither url nor icon. The catch
     * takes any Exception, so malformed text or a missing key still yields a wrapper with a
     * default counter and a default extra.
     */
    public static MessageWrapper fromJson(String json) {
        MessageWrapper messageWrapper = new MessageWrapper();
        try {
            JSONObject jsonObject = new JSONObject(json);
            CounterInfo counterInfo = CounterInfo.fromJson(jsonObject.getJSONObject(Hdbf8abc0._se_v1("").intern()));
            messageWrapper.setCounter(counterInfo);
            ChannelConfig channelConfig = ChannelConfig.fromJson(jsonObject.getJSONObject(Hdbf8abc0._se_v1("").intern()));
            messageWrapper.setExtra(channelConfig);
        } catch (Exception e) {
        	final String TAG = Hdbf8abc0._se_v1("").intern();
        	final String MESSAGE_PREFIX = Hdbf8abc0._se_v1("").intern();

            String errorStr= MESSAGE_PREFIX+e.getMessage();
            DebugLogger.e(TAG, errorStr);
            messageWrapper.setExtra(new ChannelConfig());
            messageWrapper.setCounter(new CounterInfo());
        }
        
        return messageWrapper;
    }


    /**
     * Reads rawMessage, counter and extra in the order writeToParcel writes them. Each Parcelable
     * is read with its own class's loader.
     */
    public MessageWrapper(Parcel parcel) {
        rawMessage = parcel.readString();
        counter = parcel.readParcelable(CounterInfo.class.getClassLoader());
        extra = parcel.readParcelable(ChannelConfig.class.getClassLoader());
    }

    public CounterInfo getCounter() {
        return counter;
    }

    public void setCounter(CounterInfo counter) {
        this.counter = counter;
    }

    public void setExtra(ChannelConfig extra) {
        this.extra = extra;
    }

    public ChannelConfig getExtra() {
        return extra;
    }

    public static final Creator<MessageWrapper> CREATOR = new Creator<MessageWrapper>() {
        @Override
        public MessageWrapper createFromParcel(Parcel in) {
            return new MessageWrapper(in);
        }

        @Override
        public MessageWrapper[] newArray(int size) {
            return new MessageWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
    	final String TOSTRING = Hdbf8abc0._se_v1("").intern();
    	final String TOSTRING2 = Hdbf8abc0._se_v1("").intern();
    	final String TOSTRING3 = Hdbf8abc0._se_v1("").intern();

        return TOSTRING + rawMessage + "" +
        TOSTRING2 + counter +
        TOSTRING3 + extra + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(rawMessage);
        parcel.writeParcelable(counter, i);
        parcel.writeParcelable(extra, i);
    }
}
