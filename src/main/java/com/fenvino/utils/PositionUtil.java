package com.fenvino.utils;

import android.content.Context;

import com.fenvino.app.BaseApplication;

/**
 * Starts and stops the application's location client; each fix goes to its registered listener.
 */
public class PositionUtil {

	/**
	 * The application class must be BaseApplication, or the cast throws.
	 */
	public static void start(Context context) {
		((BaseApplication) context.getApplicationContext()).mLocationClient.start();
	}

	public static void stop(Context context) {
		((BaseApplication) context.getApplicationContext()).mLocationClient.stop();
	}
}
