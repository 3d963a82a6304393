/*
 * Static checks for form text.
 */
package com.fenvino.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

	private static final Pattern MAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMail(String text) {
		return MAIL.matcher(text).matches();
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
