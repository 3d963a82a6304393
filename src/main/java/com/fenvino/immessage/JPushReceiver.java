package com.fenvino.immessage;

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
	 * 设置推送别名
	 */
	public static void setJPushAlias(Context context, String alias) {
		// Each call passes a new sequence number, 1 for the first, so each alias request has its
		// own number.
		JPushInterface.setAlias(context, ++sequence, alias);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		Intent broadcast = new Intent(message);
		// Limits delivery to this app's own receivers.
		broadcast.setPackage(context.getPackageName());
		// Any message text other than these three actions is not forwarded.
		if (GlobalTools.MESSAGE_RECEIVED_NEWFRIEND.equals(message)) {
			context.sendOrderedBroadcast(broadcast, null);
		} else if (GlobalTools.MESSAGE_RECEIVED_CONTACTS.equals(message)
				|| GlobalTools.MESSAGE_RECEIVED_TRENDS.equals(message)) {
			context.sendBroadcast(broadcast);
		}
	}
}
