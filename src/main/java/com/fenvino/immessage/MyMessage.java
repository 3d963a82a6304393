/*
 * Converts messages between the SDK's Message and the app's ChatMsgEntity. handleChatMsgEntity
 * builds entities for incoming messages, using ToMyChatType and ToMyMsgTYPE to map the types, and
 * both the receive listener and the push listener use it. handleMessage builds an outgoing Message
 * from an entity whose content is the text or a local file path. An anim message is sent as a
 * TextMessage whose whole content is a marker string, and the receiving side recognizes it through
 * is_ThumbType.
 */
package com.fenvino.immessage;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.FileUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

public class MyMessage {
	public static enum MSG_TYPE{
		TEXT_MESSAGE,IMAGE_MESSAGE,VOICE_MESSAGE,ANIM_MESSAGE;

		/**
		 * Needs an exact match with one of three markers: "[thumb_small]" returns true, but "
		 * [thumb_small]" and null return false.
		 */
		public static boolean is_ThumbType(String content) {
			if("[thumb_small]".equals(content) || "[thumb_middle]".equals(content)|| "[thumb_big]".equals(content)){
				return true;
			}else{
				return false;
			}
		}
	}
	public static enum CHAT_TYPE{
		PRIVATE;
	}
	public MyMessage(){}
	public MyMessage(Message message){
		MyMessage.message = message;
	}
	public static Message message;
	
	/**
	 * 将整个消息封装ChatMsgEntity以供保存到数据库和发送广播
	 * @param message
	 * @param context
	 * @return
	 */
	public static ChatMsgEntity handleChatMsgEntity(Message message,Context context){
		// to_uid is the current user because the message is incoming. send_time is the local time
		// of handling, not a server time. State 3 marks the entity as received.
		ChatMsgEntity entity = new ChatMsgEntity();
		MessageContent messageContent = message.getContent();
		UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
		
		entity.setMsg_id(message.getMessageId());
		entity.setFrom_uid(message.getSenderUserId());
		entity.setTo_uid(userInfo.user_id);
		
		entity.setChat_type(ToMyChatType(message.getConversationType()));
		entity.setMsg_type(ToMyMsgTYPE(message.getContent()));
		entity.setIs_Send_msg(false);
		entity.setSend_time(System.currentTimeMillis());
		entity.setState(3);
		
		if(messageContent instanceof TextMessage){
			TextMessage textMessage = (TextMessage)messageContent;
			entity.setContent(textMessage.getContent());
		}
		else if(messageContent instanceof ImageMessage){
			ImageMessage imageMessage = (ImageMessage)messageContent;
			// Only the thumbnail is copied into the chat cache and kept as path; content holds the
			// remote URI string for the full image.
			String old_path = imageMessage.getThumUri().getPath();
			String new_path = FileUtil.getImageChatAcachePath(context, System.currentTimeMillis()+".jpg");
			FileUtil.copyFile(old_path, new_path);
			entity.setPath(new_path);
			entity.setContent(imageMessage.getRemoteUri().toString());
		}
		
		else if(messageContent instanceof VoiceMessage){
			VoiceMessage voiceMessage = (VoiceMessage)messageContent;
			// The voice file is copied to a ".amr" name in the chat cache, but path and content
			// are both taken from the SDK's original URI, the first as a URI string and the second
			// as a file path.
			String old_path = voiceMessage.getUri().getPath();
			String new_path = FileUtil.getImageChatAcachePath(context, System.currentTimeMillis()+".amr"); 
			FileUtil.copyFile(old_path, new_path);
			entity.setPath(voiceMessage.getUri().toString());
			entity.setContent(voiceMessage.getUri().getPath());
			entity.setDuration(voiceMessage.getDuration());
		}
		return entity;
	}
	
	/**
	 * For an image, both URIs point at the same local file; the thumbnail one adds the query
	 * parameter thum=true. An anim is sent as plain text, so the receiver's ToMyMsgTYPE classifies
	 * it by the marker. The conversation type is set only for PRIVATE; any other chat type leaves
	 * it unset.
	 */
	public static Message handleMessage(ChatMsgEntity entity){
		Message message = new Message();
		
		if(entity.getMsg_type() == MSG_TYPE.TEXT_MESSAGE){
			TextMessage textMessage = new TextMessage(entity.getContent());
			message.setContent(textMessage);
			
		}else if(entity.getMsg_type() == MSG_TYPE.IMAGE_MESSAGE){//图片消息
			Uri uri = Uri.fromFile(new File(entity.getContent()));
			ImageMessage imageMessage = ImageMessage.obtain(uri.buildUpon().appendQueryParameter("thum", "true").build(), uri.buildUpon().build());
			message.setContent(imageMessage);
			
		}else if(entity.getMsg_type() == MSG_TYPE.VOICE_MESSAGE){//语音消息
			Uri uri = Uri.fromFile(new File(entity.getContent()));
			VoiceMessage voiceMessage = VoiceMessage.obtain(uri.buildUpon().build(), entity.getDuration());
			voiceMessage.setDuration(entity.getDuration());
			message.setContent(voiceMessage);
			
		}else if(entity.getMsg_type() == MSG_TYPE.ANIM_MESSAGE){//动画消息
			TextMessage textMessage = new TextMessage(entity.getContent());
			message.setContent(textMessage);
			
		}
		if(entity.getChat_type() == MyMessage.CHAT_TYPE.PRIVATE){
			message.setConversationType(Conversation.ConversationType.PRIVATE);	
		}
		message.setSenderUserId(entity.getFrom_uid());
		message.setTargetId(entity.getTo_uid());
		return message;
	}
	
	/**
	 * 转变成自己CHAT类型
	 * @param conversationType
	 * @return
	 */
	public static CHAT_TYPE ToMyChatType(Conversation.ConversationType conversationType){
		if(conversationType == Conversation.ConversationType.PRIVATE){
			return CHAT_TYPE.PRIVATE;
		}else
		return null;
	}
	
	/**
	 * 转变成自己MESSAGE类型
	 * @param messageContent
	 * @return
	 */
	public static MSG_TYPE ToMyMsgTYPE(MessageContent messageContent){
		// A TextMessage counts as an anim only when is_ThumbType matches its whole content. Any
		// content type other than text, image or voice gives null, and sendMessage and
		// handleMessage then skip it.
		MSG_TYPE msg_type;
		if(messageContent instanceof TextMessage ){
			//发送消息内容
			String content =((TextMessage)messageContent).getContent();
			if(MSG_TYPE.is_ThumbType(content)){
				msg_type = MSG_TYPE.ANIM_MESSAGE;
			}else{
				msg_type = MSG_TYPE.TEXT_MESSAGE;
			}
			
		}else if(messageContent instanceof ImageMessage){
			msg_type = MSG_TYPE.IMAGE_MESSAGE;
		}
		else if(messageContent instanceof VoiceMessage){
			msg_type = MSG_TYPE.VOICE_MESSAGE;
		}
		else{
			msg_type = null;
		}
		return msg_type;
	}
	
	/**
	 * Posts a notification with fixed text. Reusing a notifyId replaces the earlier notification
	 * that has the same id.
	 */
	public static void showNotification(int notifyId,Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.logo)
				 .setContentTitle("测试标题")
				 .setContentText("测试内容")
				 .setTicker("测试通知来啦");
	    mNotificationManager.notify(notifyId, mBuilder.build());
	}
}
