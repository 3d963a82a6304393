/*
 * Static helpers for an Android app: converting between Bitmap and byte arrays, formatting and
 * parsing dates with a pattern given per call, turning a distance in metres and a timestamp into
 * short display strings, and reading the package's version code and name. The combined display
 * methods call getDisplayDistance and getDisplayDay and join the results with a pipe. The String
 * form of getDisplayDay parses its text and hands off to the long form. Directorys holds paths
 * under external storage, computed once when that class loads.
 */
package com.fenvino.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenvino.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Tools {
	/**
	 * 二进制数组转bitmap
	 * 
	 * @param temp
	 */
	public static Bitmap getBitmapFromByte(final byte[] temp) {
		// Null input gives null, and BitmapFactory also returns null when the bytes cannot be
		// decoded, so callers must check in either case.
		if (temp != null) {
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} else {
			return null;
		}
	}

	/**
	 * bitmap转二进制数组
	 * 
	 * @param bitmap
	 */
	public static byte[] getByteFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 keeps the most detail JPEG allows but drops any alpha channel; a
		// null bitmap throws here.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	// date to str
	public static String dateToString(Date date, String formatStyle) {
		// A fresh formatter per call means callers never share SimpleDateFormat's mutable state;
		// the pattern is checked before the null test, so a bad pattern throws even for a null
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStyle);
		return date == null ? null : sdf.format(date);
	}

	// str to date
	public static Date stringToDate(String time, String formatStyle,
			Date defaultValue) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStyle);
		try {
			// A null time becomes the empty string, which fails to parse and takes the default
			// path; parse reads from the start and ignores trailing text.
			return sdf.parse(time == null ? "" : time);
		} catch (ParseException e) {
			// With no default given, the fallback is the current time.
			if (defaultValue == null)
				defaultValue = new Date();
			return defaultValue;
		}
	}

	public static String getApplicationPath(Context context) {
		return context.getFilesDir() + "fenvino" + File.separator;
	}

	/*
	 * 距离显示
	 */
	public static String getDisplayDistance(Integer distance, Context context) {
		String displayDis;
		// Over 500 shows kilometres to one decimal, so 1234 gives "1.2km" and 501 gives "0.5km"; 1
		// to 500 shows metres as is; zero or negative shows "500m". A null distance throws on
		// unboxing.
		if (distance > 500) {
			displayDis = new DecimalFormat("0.0").format(distance / 1000.0)
					+ "km";
		} else if (distance > 0) {
			displayDis = distance + "m";
		} else
			displayDis = "500m";
		return displayDis;
	}

	public static String getDisplayDayAndDistance(Integer distance, long time,
			Context context) {
		String displayDis = getDisplayDistance(distance, context);
		String displayDay = getDisplayDay(time, context);
		// For example, 1234 m and 90 minutes ago give "1.2km|1" followed by the hour string.
		return displayDis + "|" + displayDay;
	}

	public static String getDisplayDayAndDistance(Integer distance,
			String time, Context context) {
		String displayDis = getDisplayDistance(distance, context);
		String displayDay = getDisplayDay(time, context);
		return displayDis + "|" + displayDay;
	}

	/**
	 * 日期显示
	 */
	public static String getDisplayDay(long time, Context context) {
		long ct = System.currentTimeMillis();
		// Whole minutes elapsed, truncated toward zero; a time in the future gives a negative diff
		// and falls into the first bucket.
		long diff = (ct - time) / 60000;
		String displayDay;
		// 时间比较
		if (diff <= 0) {
			displayDay = context.getResources().getString(R.string.day_second);
		} else if (diff <= 60) { // 一小时内
			displayDay = diff + context.getResources().getString(R.string.day_minute);
		} else if (diff <= 1440) { // 1天内
			// From 61 to 1440 minutes shows hours by integer division, so 90 gives 1 and 1439
			// gives 23.
			displayDay = diff / 60 + context.getResources().getString(R.string.day_hour);
		} else if (diff <= 43200) { // 30天内
			// Up to 43200 minutes (30 days) shows days, so 2880 gives 2.
			displayDay = diff / 1440+ context.getResources().getString(R.string.day_day);
		} else if (43200 <= diff && diff <= 525600) {
			// Up to 525600 minutes (365 days) shows 30-day months, so 100000 gives 2; beyond that
			// come years, so 1051200 gives 2.
			displayDay = diff / 43200 + context.getResources().getString(R.string.day_month);
		} else {
			displayDay = diff / 525600 + context.getResources().getString(R.string.day_year);
		}
		return displayDay;
	}

	public static String getDisplayDay(String time, Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ft = 0;
		try {
			// The text is read in the default time zone, then that zone's raw offset, without
			// daylight saving, is added; in a UTC+8 zone this moves the instant 8 hours later
			// before the elapsed time is taken.
			ft = sdf.parse(time).getTime();
			ft = ft + TimeZone.getDefault().getRawOffset();
		} catch (ParseException e) {
			// Unparseable text counts as now, which yields the day_second string.
			ft = (new Date()).getTime();
		}
		return getDisplayDay(ft, context);
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(Context context) {
		// Returned as is when the lookup fails.
		String versionName = "UNKNOWN";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static class Directorys {
		/**
		 * Evaluated once when Directorys loads; ROOT and the folders below it are final and built
		 * from this value, so reassigning SDCARD later does not move them.
		 */
		public static String SDCARD = Environment
				.getExternalStorageDirectory().toString();
		public static final String ROOT = SDCARD + File.separator + "zhaoshier"
				+ File.separator;
		public static final String CAMERA = ROOT + "camera" + File.separator;
		public static final String TEMP = ROOT + "temp" + File.separator;
		public static final String APK = ROOT + "apk" + File.separator;
	}
}
