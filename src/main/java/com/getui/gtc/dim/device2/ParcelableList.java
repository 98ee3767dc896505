/*
 * Parcelable wrapper that lets DeviceUtils carry a list of Parcelables through one Parcel. It
 * writes the first element's class name and then the typed list. Reading resolves that class by
 * name, fetches one of its static fields by reflection as the creator and rebuilds every item with
 * it, so all items must be readable by the first element's creator.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {
    public List<Parcelable> items;
    private String className;

    public final static Parcelable.Creator<ParcelableList> CREATOR =
            new Parcelable.Creator() {
                @Override
                public ParcelableList createFromParcel(Parcel in) {
                    return new ParcelableList(in);
                }

                @Override
                public ParcelableList[] newArray(int size) {
                    return new ParcelableList[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeTypedList(items);
    }

    /**
     * items is assigned before get(0), so an empty list leaves items set and className null.
     * Writing then stores a null name, and reading it back fails in Class.forName, which is caught
     * and leaves items null.
     */
    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            this.className = items.get(0).getClass().getName();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }

    public ParcelableList(Parcel in) {
        try {
            className = in.readString();
            // Looks up the element class's creator by reflection
            Field field = Class.forName(className).getDeclaredField(Hdbf8abc0._se_v1("").intern());
            field.setAccessible(true);
            items = new ArrayList<>();
            in.readTypedList(items, (Parcelable.Creator) field.get(null));
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }
}
