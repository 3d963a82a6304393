/*
 * Posts a notification whose tap opens the chat activity for a given user id, vibrating when the
 * alert setting allows.
 */
package com.fenvino.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenvino.app.C1_ChatActivity;
import com.fenvino.app.R;

public class NotificationTools {

	/**
	 * 通知
	 */
	public static void showIntentActivityNotify(Context mContext, String text, String user_id) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);

		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder
				.setAutoCancel(true)
				.setContentTitle("Speak+")
				.setContentText(text)
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setTicker("")
				.setOngoing(false)
				.setSmallIcon(R.drawable.logo);

		// This overload treats an unset "alert_setting" as true, so vibration stays on until the
		// setting is stored as false.
		if (ConstantTools.getAcaCheConfig(mContext,
				"alert_setting")) {
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}

		Intent resultIntent = new Intent(mContext, C1_ChatActivity.class);
		resultIntent.putExtra("target_uid", user_id);
		// SINGLE_TOP reuses the chat activity when it is already on top instead of starting
		// another copy.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent and
		// replace its extras, so the latest user id wins.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		// The fixed id 111 makes each new notification replace the previous one rather than add
		// another.
		mNotificationManager.notify(111, mBuilder.build());

	}
}
