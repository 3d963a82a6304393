package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.app.C1_ChatActivity;
import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.immessage.MyMessage;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.Tools;

import java.util.List;

/**
 * Conversation rows: the other party's avatar and note name, the time and a preview of the
 * message, and the number of unread messages from that party. A tap opens the chat.
 */
public class ConversationAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMsgEntity> conversations;
	private MessageService messageService;

	public ConversationAdapter(Context context, List<ChatMsgEntity> conversations) {
		this.context = context;
		this.conversations = conversations;
		messageService = new MessageService(context);
	}

	/**
	 * Swaps the list and redraws.
	 */
	public void putAllItems(List<ChatMsgEntity> items) {
		this.conversations = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversations == null ? 0 : conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.conversation_content_layout, null);
			holder.iv_head_img = (ImageView) convertView.findViewById(R.id.iv_head_img);
			holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatMsgEntity conversation = conversations.get(position);
		UserInfo user = MyInfoGetModel.getUserInfo(context);
		// The other party: the receiver of a message I sent, the sender otherwise.
		String other_uid = conversation.getIs_Send_msg() ? conversation.getTo_uid() : conversation.getFrom_uid();
		UserInfo targetUser = messageService.getUserInfo(other_uid, user.user_id);

		holder.iv_head_img.setImageResource(R.drawable.ic_launcher);
		// A sender not (yet) in the local store has no row: its id stands in for the name.
		if (targetUser != null) {
			BitmapUtil.displayhead(holder.iv_head_img, targetUser.avatar, context);
			holder.tv_nick_name.setText(targetUser.note_name);
		} else {
			holder.tv_nick_name.setText(other_uid);
		}
		holder.tv_time.setText(Tools.getDisplayDay(conversation.getSend_time(), context));
		setContentDisplay(holder.tv_content, conversation);

		int unread = messageService.getUn_readMessageCount(other_uid, user.user_id);
		holder.tv_unread.setText(String.valueOf(unread));
		holder.tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

		convertView.setOnClickListener(new MyOnClickListener(other_uid));
		return convertView;
	}

	private void setContentDisplay(TextView view, ChatMsgEntity conversation) {
		if (MyMessage.MSG_TYPE.IMAGE_MESSAGE == conversation.getMsg_type()
				|| MyMessage.MSG_TYPE.ANIM_MESSAGE == conversation.getMsg_type()) {
			view.setText(R.string.message_pic);
		} else if (MyMessage.MSG_TYPE.VOICE_MESSAGE == conversation.getMsg_type()) {
			view.setText(R.string.message_voice);
		} else {
			view.setText(conversation.getContent());
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		private String target_uid;

		public MyOnClickListener(String target_uid) {
			this.target_uid = target_uid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("activity", "C");
			intent.putExtra("target_uid", target_uid);
			intent.setClass(context, C1_ChatActivity.class);
			context.startActivity(intent);
		}
	}

	private class ViewHolder {
		ImageView iv_head_img;
		TextView tv_nick_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_unread;
	}
}
