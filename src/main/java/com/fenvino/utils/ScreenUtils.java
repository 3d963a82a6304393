/*
 * Small window and process queries: dimming an activity's window, reading the display size in
 * pixels through one DisplayMetrics lookup, and checking whether the app's own process is in the
 * foreground.
 */
package com.fenvino.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class ScreenUtils {

	/**
	 * Sets the alpha of the activity's window (1 = normal, lower = dimmed behind a popup).
	 */
	public static void backgroundAlpha(float bgAlpha, Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Values below 1 make the whole window translucent, for example 0.5 while a popup is open,
		// and passing 1 restores it.
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	/** Display width in pixels. */
	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/** Display height in pixels. */
	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// A new DisplayMetrics is filled on each call, so width and height come from two separate
		// lookups.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	/**
	 * Whether this app's process is the one in the foreground.
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process whose name equals the package name counts; any other process of the
			// app is skipped.
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
