/*
 * Holds three integer counters that can be read from a JSON object and carried between processes
 * through an Android Parcel. The static fromJson fills a new instance key by key. The Parcel
 * constructor reads the three ints in the same order that writeToParcel writes them.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterInfo implements Parcelable {

    private int first;
    private int second;
    private int third;


    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    /**
     * Never returns null. A null object or a failed read still yields an instance, and any counter
     * not yet set stays at 0. Keys are checked one at a time, so input holding only a numeric
     * first value of 3 gives first 3 while second and third stay 0.
     */
    public static CounterInfo fromJson(JSONObject object) {
    	final String THIRD_KEY = Hdbf8abc0._se_v1("").intern();
    	final String SECOND_KEY = Hdbf8abc0._se_v1("").intern();
    	final String FIRST_KEY = Hdbf8abc0._se_v1("").intern();
    	final String TAG = Hdbf8abc0._se_v1("").intern();
    	
        CounterInfo counterInfo = new CounterInfo();
        try {
            if (object != null) {
                if (!object.isNull(FIRST_KEY)) {
                    counterInfo.setFirst(object.getInt(FIRST_KEY));
                }
                if (!object.isNull(SECOND_KEY)) {
                    counterInfo.setSecond(object.getInt(SECOND_KEY));
                }
                if (!object.isNull(THIRD_KEY)) {
                    counterInfo.setThird(object.getInt(THIRD_KEY));
                }
            } else {
                DebugLogger.e(TAG, Hdbf8abc0._se_v1("").intern());
            }
        } catch (JSONException e) {
            // getInt throws when a value can't be turned into an int. Counters stored before that
            // point keep their values, and the rest stay 0.
            DebugLogger.e(TAG, Hdbf8abc0._se_v1("").intern() + e.getMessage());
        }
        return counterInfo;
    }

    public static final Creator<CounterInfo> CREATOR = new Creator<CounterInfo>() {
        @Override
        public CounterInfo createFromParcel(Parcel in) {
            return new CounterInfo(in);
        }

        @Override
        public CounterInfo[] newArray(int size) {
            return new CounterInfo[size];
        }
    };

    public CounterInfo() {

    }

    /**
     * Reads first, second and third in exactly the order writeToParcel writes them. A different
     * order here would put values into the wrong fields.
     */
    public CounterInfo(Parcel parcel) {
        first = parcel.readInt();
        second = parcel.readInt();
        third = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
    	final String TOSTRING = Hdbf8abc0._se_v1("").intern();
    	final String TOSTRING2 = Hdbf8abc0._se_v1("").intern();
    	final String TOSTRING3 = Hdbf8abc0._se_v1("").intern();
    	
        return TOSTRING + first +
        TOSTRING2 + second +
        TOSTRING3 + third + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.writeInt(third);
    }
}
