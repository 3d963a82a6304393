package com.fenvino.utils;

import android.util.Base64;

public class Base64Utils {

	/**
	 * Base64 text of the bytes on one line; null gives null.
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// NO_WRAP puts no line breaks in the text, even for long data.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
