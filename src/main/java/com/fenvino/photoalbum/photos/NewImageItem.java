/*
 * Holds one album image's paths and time, and is Parcelable so it can travel in an Intent or
 * Bundle. The fields are written and read in the same fixed order.
 */
package com.fenvino.photoalbum.photos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device album.
 */
public class NewImageItem implements Parcelable {
	/**
	 * 缩略图路径，可能为null
	 */
	public String thumbnailPath;
	/**
	 * 原图路径
	 */
	public String imagePath;
	/**
	 * 修改时间（秒）
	 */
	public long lastModified;

	public NewImageItem() {
	}

	/**
	 * Reads in the order writeToParcel writes: thumbnail, image, time. Changing one order without
	 * the other scrambles the fields.
	 */
	protected NewImageItem(Parcel in) {
		thumbnailPath = in.readString();
		imagePath = in.readString();
		lastModified = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumbnailPath);
		dest.writeString(imagePath);
		dest.writeLong(lastModified);
	}

	public static final Creator<NewImageItem> CREATOR = new Creator<NewImageItem>() {
		@Override
		public NewImageItem createFromParcel(Parcel in) {
			return new NewImageItem(in);
		}

		@Override
		public NewImageItem[] newArray(int size) {
			return new NewImageItem[size];
		}
	};
}
