/*
 * Backs a list of conversations, one ChatMsgEntity per row. For each row getView works out the
 * other party, looks up its UserInfo through MessageService with the current user's id, and shows
 * that avatar and note name with the send day and a one-line summary of the message. A tap on a
 * row starts C1_ChatActivity for that party through SwipOnClickListener. The list is held by
 * reference and swapped whole by putAllItems, which also refreshes the view.
 */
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

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, which may be null; getCount treats null as an empty
     * list.
     */
    List<ChatMsgEntity> conversations = new ArrayList<ChatMsgEntity>();
    Context context;
    MessageService messageService;

    public ConversationAdapter(Context context,
                               List<ChatMsgEntity> conversations) {
        this.context = context;
        this.conversations = conversations;
        // One MessageService per adapter, used by every row for its contact lookup.
        messageService = new MessageService(context);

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

    public List<ChatMsgEntity> getAllItems() {
        return conversations;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show on the next
     * redraw.
     */
    public void putAllItems(List<ChatMsgEntity> items) {
        this.conversations = items;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity conversation = conversations.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_chat_content, null);
            holder.iv_head_img = (ImageView) convertView.findViewById(R.id.iv_head_img);//头像
            holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);//昵称
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//时间
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//内容
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo user = MyInfoGetModel.getUserInfo(context);

        UserInfo targetUser;
        // The other party is whichever uid is not the current user's: if the current user sent the
        // message, to_uid is looked up, otherwise from_uid.
        if (user.user_id.equals(conversation.getFrom_uid())) {

            targetUser = messageService.getUserInfo(conversation.getTo_uid(),
                    user.user_id);
        } else {
            targetUser = messageService.getUserInfo(
                    conversation.getFrom_uid(), user.user_id);
        }
        // Defaults are set before the lookup result, so a recycled row whose contact is not found
        // shows the launcher icon and the contact tab title instead of the previous row's data.
        holder.iv_head_img.setImageResource(R.drawable.ic_launcher);
        holder.tv_nick_name.setText(R.string.tab_contact);
        if (targetUser != null) {
            BitmapUtil.displayhead(holder.iv_head_img, targetUser.avatar, context);
            holder.tv_nick_name.setText(targetUser.note_name);
        }

        // The send time is shown as a day string from Tools.getDisplayDay.
        String dataStr = Tools.getDisplayDay(conversation.getSend_time(),
                context);
        holder.tv_time.setText(dataStr);

        setContentDisplay(holder.tv_content, conversation);
        // A new listener on every bind, so a recycled row opens the conversation it shows now.
        convertView.setOnClickListener(new SwipOnClickListener(conversation));

        return convertView;
    }

    /**
     * 设置消息项内容字段
     */
    private void setContentDisplay(TextView view, ChatMsgEntity conversation) {
        // Image and animation messages share the picture label, voice messages get the voice
        // label, and every other type shows its stored content as text.
        if ((MyMessage.MSG_TYPE.IMAGE_MESSAGE) == conversation.getMsg_type() || MyMessage.MSG_TYPE.ANIM_MESSAGE == conversation.getMsg_type()) {
            view.setText(R.string.message_pic);
        } else if ((MyMessage.MSG_TYPE.VOICE_MESSAGE == conversation.getMsg_type())) {
            view.setText(R.string.message_voice);
        } else {
            view.setText(conversation.getContent());
        }
    }

    /**
     * Picks the chat partner by the message's is_Send_msg flag: a sent message opens a chat with
     * to_uid, a received one with from_uid.
     */
    public class SwipOnClickListener implements View.OnClickListener {

        private ChatMsgEntity entity;

        public SwipOnClickListener(ChatMsgEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("activity", "C");
            if (entity.getIs_Send_msg()) {
                intent.putExtra("target_uid", entity.getTo_uid());
            } else {
                intent.putExtra("target_uid", entity.getFrom_uid());
            }
            intent.setClass(context, C1_ChatActivity.class);
            context.startActivity(intent);

        }
    }

    public class ViewHolder {
        public TextView tv_nick_name;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_unread;
        public ImageView iv_head_img;
    }
}
