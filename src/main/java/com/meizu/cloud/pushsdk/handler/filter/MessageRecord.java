/*
 * Wraps a MessageV3 with a tag, a status and a retry count so the whole record can travel through
 * a Parcel. The Parcel constructor and writeToParcel share one field order: message, tag, status,
 * retryCount.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {
	private MessageV3 message;
	private String tag;
	private int status;
	private int retryCount;

	public MessageRecord(MessageV3 messageV3) {
		this.message = messageV3;
	}

	/**
	 * The message is read with MessageV3's class loader so its Parcelable creator can be found. A
	 * tag written as null comes back as null.
	 */
	public MessageRecord(Parcel parcel) {
		message = parcel.readParcelable(MessageV3.class.getClassLoader());
		tag = parcel.readString();
		status = parcel.readInt();
		retryCount = parcel.readInt();
	}

	public MessageV3 getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Stores the count as given. Nothing in this class increments it, so a caller must read
	 * getRetryCount, add one and set the result back.
	 */
	public void setRetryCount(int counter) {
		this.retryCount = counter;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
		@Override
		public MessageRecord createFromParcel(Parcel in) {
			return new MessageRecord(in);
		}

		@Override
		public MessageRecord[] newArray(int size) {
			return new MessageRecord[size];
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
    	final String TOSTRING4 = Hdbf8abc0._se_v1("").intern();
    	
		return TOSTRING + message +
        TOSTRING2 + tag + "" +
        TOSTRING3 + status + "" +
        TOSTRING4 + retryCount + "";
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeParcelable(message, i);
		parcel.writeString(tag);
		parcel.writeInt(status);
		parcel.writeInt(retryCount);
	}
}
