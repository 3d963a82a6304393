/*
 * Holds one album group: its images, an image count starting at 0, a bucket name, a last-modified
 * time, and a separate name with accessors.
 */
package com.fenvino.photoalbum.photos;

import java.util.List;

public class NewImageBucket {
	public int count = 0;
	public List<NewImageItem> imageList;
	public String bucketName;
	public Long lastModified;

	private String mName;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}
}
