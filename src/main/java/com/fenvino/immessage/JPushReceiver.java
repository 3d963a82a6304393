package com.fenvino.immessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvino.utils.GlobalTools;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the JPush custom messages and passes them on as the app's own broadcasts. The message
 * text is the action: new_friends goes out ordered (C3_AddFriends may abort it before
 * C_MessageFragment sees it), friends_list_update and friends_trends_update go out plain.
 */
public class JPushReceiver extends BroadcastReceiver {

	private static int sequence = 0;
	/**
	 * Only one new_friends broadcast is in flight at a time; notices arriving meanwhile are sent
	 * as one more broadcast when it ends (all run on the main thread).
	 */
	private static boolean newFriendSending = false;
	private static boolean newFriendPending = false;

	/**
	 * 设置推送别名
	 */
	public static void setJPushAlias(Context context, String alias) {
		JPushInterface.setAlias(context, ++sequence, alias);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		if (GlobalTools.MESSAGE_RECEIVED_NEWFRIEND.equals(message)) {
			sendNewFriend(context.getApplicationContext());
		} else if (GlobalTools.MESSAGE_RECEIVED_CONTACTS.equals(message)
				|| GlobalTools.MESSAGE_RECEIVED_TRENDS.equals(message)) {
			Intent broadcast = new Intent(message);
			broadcast.setPackage(context.getPackageName());
			context.sendBroadcast(broadcast);
		}
	}

	private static void sendNewFriend(final Context context) {
		if (newFriendSending) {
			newFriendPending = true;
			return;
		}
		newFriendSending = true;
		Intent broadcast = new Intent(GlobalTools.MESSAGE_RECEIVED_NEWFRIEND);
		broadcast.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(broadcast, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				newFriendSending = false;
				if (newFriendPending) {
					newFriendPending = false;
					sendNewFriend(context);
				}
			}
		}, null, Activity.RESULT_OK, null, null);
	}
}
