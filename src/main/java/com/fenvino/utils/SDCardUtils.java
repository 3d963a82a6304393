package com.fenvino.utils;

import android.os.Environment;

public class SDCardUtils {

	/**
	 * Whether external storage is mounted.
	 */
	public static boolean isSDCardEnable() {
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
