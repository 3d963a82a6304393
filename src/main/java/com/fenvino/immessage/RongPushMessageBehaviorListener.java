/*
 * Handles a push for a private message. It may show a notification, asks the IM client to connect,
 * then fetches the sender's most recent messages, as many as the unread count, and saves each one
 * as a ChatMsgEntity through MessageService.
 */
package com.fenvino.immessage;

import android.content.Context;

import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.db.MessageService;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.NotificationTools;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.List;

public class RongPushMessageBehaviorListener implements RongIMClient.OnReceivePushMessageListener {
	private Context context;
	private MessageService messageService;
	
	public RongPushMessageBehaviorListener(Context context){
		this.context = context;
		messageService = new MessageService(context);
	}
	
	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		//to send notification
		if(ConstantTools.getAcaCheConfig(context, "inform_setting")){
			// Shown only when the "inform_setting" config is on.
			NotificationTools.showIntentActivityNotify(context, message.getPushContent(), message.getSenderUserId());
		}
		
		// connect only starts an attempt that reports through a callback; the unread count and the
		// fetch below run straight away without waiting for it.
		IMClient.getInstance().connect(context);
		int unreadCount = RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE,
				message.getSenderUserId());
		// The unread count sets how many recent messages are requested: 3 unread fetches the 3
		// latest, and 0 requests none.
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
				message.getSenderUserId(), unreadCount, new MyResultCallback());
		// Returns true after starting the fetch.
		return true;
	}
	
	public class MyResultCallback extends RongIMClient.ResultCallback<List<Message>>{
		@Override
		public void onError(RongIMClient.ErrorCode code) {}
		
		@Override
		public void onSuccess(List<Message> messages) {
			ChatMsgEntity entity;
			// Each fetched message goes through the same conversion as a live message, so it is
			// saved with state 3 and the current time as send_time.
			for (Message msg : messages) {
				entity = MyMessage.handleChatMsgEntity(msg, context);
				messageService.save(entity);
			}
		}
	}
}
