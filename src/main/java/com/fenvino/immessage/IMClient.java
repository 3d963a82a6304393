/*
 * Wraps the RongIMClient singleton for private chat. connect uses the stored token; a successful
 * connect installs the receive and status listeners, and a rejected token triggers a token refresh
 * and a retry. sendMessage turns a ChatMsgEntity into an SDK Message through
 * MyMessage.handleMessage and posts a runnable that sends it after 100 ms. The send callbacks then
 * save the entity through MessageService, with state 0 on success or 2 on failure, and report to
 * the listener held in mySendMessageCallBack. Incoming messages are converted, saved, sent out as
 * an ordered broadcast and, when the app is in the background, shown as a notification.
 */
package com.fenvino.immessage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fenvino.app.BaseApplication;
import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.RongToken;
import com.fenvino.bean.UserInfo;
import com.fenvino.callback.MySendMessageCallBack;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.GetRongTokenModel;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.FileUtil;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.NotificationTools;
import com.fenvino.utils.ScreenUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class IMClient {
	/**
	 * Holds the listener from the latest sendMessage call. Every send callback reads this field
	 * when it fires, so a later send replaces the listener for sends still in flight.
	 */
	private MySendMessageCallBack mySendMessageCallBack;
	public static IMClient imClient;
	public static IMClient getInstance(){
		if(imClient == null){
			imClient = new IMClient();
		}
		return imClient;
	}
	
	/**
	 * Starts a connection only when the status is not CONNECTED, so calling this again while
	 * connected does nothing.
	 */
	public void connect(Context context){
		String token = LoginModel.getRongYunToken(context);
		RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
		if(!status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
			RongIMClient.connect(token, new MyConnectCallback(context));
			System.out.println("connect");
		}
	}
	
	/**
	 * Called from MyConnectCallback.onSuccess, so these listeners are set only after a connect
	 * succeeds.
	 */
	public void initListener(Context context){
		RongIMClient.setOnReceiveMessageListener(new MyOnReceiveMessageListener(context));
		RongIMClient.setConnectionStatusListener(new BaseApplication.MyConnectionStatusListener());
	}
	
	/**
	 * Logs out before disconnecting; the false argument is passed to disconnect.
	 */
	public void unconnect(){
		RongIMClient.getInstance().logout();
		RongIMClient.getInstance().disconnect(false);
	}
	
	public void clearMessages(String user_id){
		// Clears the PRIVATE conversation with user_id. The result callback only prints a line, so
		// callers get no feedback.
		RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, user_id, new ClearMessagesResultCallback());
	}
	
	public static class ClearMessagesResultCallback extends RongIMClient.ResultCallback<Boolean>{
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			System.out.println("shi bai");
			
		}

		@Override
		public void onSuccess(Boolean success) {
			System.out.println("cheng gong");
		}
	}
	
	public void addToBlacklist(String userid,MyAddToBlackCallback myAddToBlackCallback){
		RongIMClient.getInstance().addToBlacklist(userid, myAddToBlackCallback);
	}
	public void removeFromBlacklist(String userid,MyRemoveFromBlacklistCallback myRemoveFromBlacklistCallback){
		RongIMClient.getInstance().removeFromBlacklist(userid, myRemoveFromBlacklistCallback);
	}
	
	/**
	 * 消息发送Send
	 * @param context
	 * @param entity
	 * @param mySendMessageCallBack
	 */
	public void sendMessage(Context context,ChatMsgEntity entity,MySendMessageCallBack mySendMessageCallBack){
		// Stored before anything is posted, because the delayed send reports to whatever listener
		// this field holds when the callback fires.
		this.mySendMessageCallBack = mySendMessageCallBack;
		Message message = MyMessage.handleMessage(entity);
		// Text, voice and anim messages use SendMessageRunnable, while images need
		// SendImageMessageRunnable to copy the file first. A msg_type that matches no branch, such
		// as null, sends nothing. new Handler() binds to the calling thread's Looper, so this must
		// run on a thread that has one, such as the main thread.
		if(entity.getMsg_type() == MyMessage.MSG_TYPE.TEXT_MESSAGE){
			new Handler().postDelayed(new SendMessageRunnable(message, entity, context), 100);
		}else if(entity.getMsg_type() == MyMessage.MSG_TYPE.IMAGE_MESSAGE){
			new Handler().postDelayed(new SendImageMessageRunnable(message, entity, context), 100);
		}else if(entity.getMsg_type() == MyMessage.MSG_TYPE.VOICE_MESSAGE){
			new Handler().postDelayed(new SendMessageRunnable(message, entity, context), 100);
		}else if(entity.getMsg_type() == MyMessage.MSG_TYPE.ANIM_MESSAGE){
			new Handler().postDelayed(new SendMessageRunnable(message, entity, context), 100);
		}
	}

	/**
	 * 发送消息
	 */
	private class SendMessageRunnable implements Runnable{
		public Message message;
		public ChatMsgEntity entity;
		public Context context;
		public UserInfo userInfo;
		public SendMessageRunnable(Message message,ChatMsgEntity entity,Context context){
			this.message = message;
			this.entity = entity;
			this.context = context;
			this.userInfo = MyInfoGetModel.getUserInfo(context);
		}
		@Override
		public void run() {
			RongIMClient.getInstance().sendMessage(message, userInfo.note_name+":"+setContentDisplay(context,entity), "", new MySendMessageCallback(entity,context));
		}
	}
	
	private class SendImageMessageRunnable implements Runnable{
		public Message message;
		public ChatMsgEntity entity;
		public Context context;
		public UserInfo userInfo;
		public SendImageMessageRunnable(Message message,ChatMsgEntity entity,Context context){
			this.message = message;
			this.entity = entity;
			this.context = context;
			this.userInfo = MyInfoGetModel.getUserInfo(context);
		}
		@Override
		public void run() {
			// Copies the image to a cache file named after the current millis plus ".jpg" and
			// points the entity's content at the copy, so the saved record uses the cached file.
			// The Message was already built from the original path.
			String newpath = FileUtil.getImageAcachePath(context, System.currentTimeMillis()+".jpg");
			FileUtil.copyFile(entity.getContent(), newpath);
			entity.setContent(newpath);
			RongIMClient.getInstance().sendImageMessage(message, userInfo.note_name+":"+setContentDisplay(context,entity), "", new MySendImageMessageCallback(entity,context));
		}
	}
	/**
	 * 返回聊天列表中的显示内容
	 * @param conversation
	 * @return
	 */
	public static String setContentDisplay(Context context,ChatMsgEntity conversation){
		if(MyMessage.MSG_TYPE.IMAGE_MESSAGE == conversation.getMsg_type() || MyMessage.MSG_TYPE.ANIM_MESSAGE == conversation.getMsg_type()){
			return context.getResources().getString(R.string.message_pic);
		}else if(MyMessage.MSG_TYPE.VOICE_MESSAGE == conversation.getMsg_type()){
			return context.getResources().getString(R.string.message_voice);
		}else{
			return conversation.getContent();
		}
	}
	
	/**
	 * onAttached and onProgress are ignored; only the final result is saved and reported.
	 */
	private class MySendImageMessageCallback extends RongIMClient.SendImageMessageCallback{
		ChatMsgEntity entity = null;
		MessageService messageService;
		public MySendImageMessageCallback(ChatMsgEntity entity,Context context){
			this.entity = entity;
			messageService = new MessageService(context);
		}
		
		@Override
		public void onAttached(Message message) {
		}

		@Override
		public void onError(Message message, RongIMClient.ErrorCode code) {
			// A failed send is saved with the SDK's message id and state 2 before the listener is
			// told.
			entity.setMsg_id(message.getMessageId());
			entity.setState(2);
			messageService.save(entity);
			mySendMessageCallBack.OnFailed(entity,null);
		}

		@Override
		public void onProgress(Message message, int progress) {
		}

		@Override
		public void onSuccess(Message message) {
			// A successful send is saved with state 0 and then reported through OnSucceed.
			entity.setMsg_id(message.getMessageId());
			entity.setState(0);
			messageService.save(entity);
			mySendMessageCallBack.OnSucceed(entity);
		}
	}
	
	/**
	 * 消息发送成功或失败Callback
	 *
	 */
	public class MySendMessageCallback extends RongIMClient.SendMessageCallback{
		ChatMsgEntity entity = null;
		MessageService messageService;
		public MySendMessageCallback(ChatMsgEntity entity,Context context){
			this.entity = entity;
			messageService = new MessageService(context);
		}
		@Override
		public void onError(final Integer msg_id, final RongIMClient.ErrorCode code) {
			
			// Only onError checks for a null entity; OnFailed is still called, possibly with null.
			// onSuccess uses entity without a check.
			if(null!=entity){
				entity.setMsg_id(msg_id);
				entity.setState(2);
				messageService.save(entity);
			}
			mySendMessageCallBack.OnFailed(entity,null);
		}
		@Override
		public void onSuccess(Integer msg_id) {
			entity.setMsg_id(msg_id);
			entity.setState(0);
			messageService.save(entity);
			mySendMessageCallBack.OnSucceed(entity);
		}
	}
	/**
	 * 加入黑名单CallBack
	 *
	 */
	public static class MyAddToBlackCallback extends RongIMClient.AddToBlackCallback{
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			
		}

		@Override
		public void onSuccess() {
			
		}
	}
	
	/**
	 * 移出黑名单CallBack
	 *
	 */
	public static class MyRemoveFromBlacklistCallback extends RongIMClient.RemoveFromBlacklistCallback{
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			
		}

		@Override
		public void onSuccess() {
			
		}
	}
	public enum MyErrorCode{
	}
	/**
	 * 连接MyConnectCallback
	 *
	 */
	public class MyConnectCallback extends RongIMClient.ConnectCallback{
		Context context;
		public MyConnectCallback(Context context){
			this.context = context;
		}
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			
		}

		@Override
		public void onSuccess(String userid) {
			initListener(context);
		}

		@Override
		public void onTokenIncorrect() {
			// On a rejected token a new one is requested from the server, stored, and connect is retried.
			final GetRongTokenModel model = new GetRongTokenModel(context);
			// Both paramIllegal and onFailure are empty, so when the token request fails there is
			// no reconnect and the client stays disconnected.
			model.requestServerInfo(new HttpReqCallBack() {
				
				@Override
				public void paramIllegal(String msgString, R_BaseBean result) {
					
				}
				
				@Override
				public void onSuccess(R_BaseBean result) {
					// The new token is cached before connect runs again.
					model.putAchache((RongToken) result);
					connect(context);
				}
				
				@Override
				public void onFailure(int errorNo, String strMsg, R_BaseBean result) {
					
				}
			});
		}
	}
	
	/**
	 * 接收消息监听
	 *
	 */
	public class MyOnReceiveMessageListener implements RongIMClient.OnReceiveMessageListener{
		private Context context;
		MessageService messageService;
		public MyOnReceiveMessageListener(Context context){
			this.context = context;
			messageService = new MessageService(context);
		}
		@Override
		public boolean onReceived(Message message, int left) {
			// The entity is marked as received (is_Send_msg false, state 3).
			ChatMsgEntity entity = MyMessage.handleChatMsgEntity(message, context);
			
			// Replaces the MessageService built in the constructor with a new one for each
			// message.
			messageService = new MessageService(context);
			messageService.save(entity);
			Intent intent=new Intent();
			intent.setAction(GlobalTools.ACTION_MESSAGE);
			// setPackage limits the broadcast to this app. Because the broadcast is ordered,
			// receivers get it one at a time in priority order.
			intent.setPackage(context.getPackageName());
			intent.putExtra("entity",entity);
			context.sendOrderedBroadcast(intent, null);
			// Notifies only when the app is not in the foreground and the "inform_setting" config
			// is on.
			if(!ScreenUtils.isRunningForeground(context)){
				if(ConstantTools.getAcaCheConfig(context, "inform_setting")){
					NotificationTools.showIntentActivityNotify(context, setContentDisplay(context,entity),entity.getFrom_uid());
				}
			}
			// Returns false for every message.
			return false;
		}
	}
}
