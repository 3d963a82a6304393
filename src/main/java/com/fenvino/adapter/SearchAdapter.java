/*
 * Drives an expandable list of search results: each title in groupList pairs with the inner list
 * at the same index in lists. Each child is either a UserInfo contact or a ChatMsgEntity message
 * hit, and each kind has its own row layout and holder. setData swaps the groups, their children
 * and the search term, then redraws. Hits whose count exceeds 1 open C5_SearchSingleChat for that
 * chat partner with the term, while single hits open C1_ChatActivity at that message. Contact rows
 * open A2_UserInfoActivity, and groups with no children are hidden but still counted.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.A2_UserInfoActivity;
import com.fenvino.app.C1_ChatActivity;
import com.fenvino.app.C5_SearchSingleChat;
import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.immessage.MyMessage;
import com.fenvino.modelimpl.Get_Other_UserInfo_Model;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.Tools;

import java.util.List;

public class SearchAdapter extends BaseExpandableListAdapter {

	private List<String> groupList;
	/**
	 * Index-aligned with groupList; each group position reads its inner list here, so this needs
	 * at least as many non-null entries as groupList.
	 */
	private List<List<?>> lists;
	private Context context;
	/**
	 * The search term handed to C5_SearchSingleChat; it stays null until setData runs.
	 */
	private String like;

	public SearchAdapter(Context context, List<String> groupList,
			List<List<?>> list) {
		this.context = context;
		this.groupList = groupList;
		this.lists = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.lists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public void setData(List<String> groupList, List<List<?>> list,
			String like) {
		this.groupList = groupList;
		this.lists = list;
		this.like = like;
		notifyDataSetChanged();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Any other child type falls back to the base class, which returns 0, the value of
		// VIEW_CONTACT.
		Object object = lists.get(groupPosition).get(childPosition);
		if (object instanceof UserInfo) {
			return ChildViewType.VIEW_CONTACT;
		} else if (object instanceof ChatMsgEntity) {
			return ChildViewType.VIEW_CHAT;
		}
		return super.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		// The two values of ChildViewType.
		return 2;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View content, ViewGroup parent) {
		ChildChatHolder chatHolder = null;
		ChildContactHolder contactHolder = null;
		// The type is worked out first because it decides which holder class a recycled view's tag
		// holds. Declaring the type count lets the list pass back only a view of the same type.
		int layout_type = getChildType(groupPosition, childPosition);
		if (content == null) {
			if (layout_type == ChildViewType.VIEW_CHAT) {
				chatHolder = new ChildChatHolder();
				content = LayoutInflater.from(context).inflate(
						R.layout.search_chat_content, null);
				chatHolder.iv_head_img = (ImageView) content
						.findViewById(R.id.iv_head_img);
				chatHolder.tv_nick_name = (TextView) content
						.findViewById(R.id.tv_nick_name);
				chatHolder.tv_time = (TextView) content
						.findViewById(R.id.tv_time);
				chatHolder.tv_content = (TextView) content
						.findViewById(R.id.tv_content);
				content.setTag(chatHolder);
			} else if (layout_type == ChildViewType.VIEW_CONTACT) {
				contactHolder = new ChildContactHolder();
				content = LayoutInflater.from(context).inflate(
						R.layout.d_contact_content, null);
				contactHolder.iv_head = (ImageView) content
						.findViewById(R.id.iv_head);
				contactHolder.tv_note_name = (TextView) content
						.findViewById(R.id.tv_note_name);
				contactHolder.iv_banner = (ImageView) content
						.findViewById(R.id.iv_banner);
				contactHolder.iv_sex = (ImageView) content
						.findViewById(R.id.iv_sex);
				contactHolder.tv_nation_lgz = (TextView) content
						.findViewById(R.id.tv_nation_lgz);
				contactHolder.tv_time = (TextView) content
						.findViewById(R.id.tv_time);
				content.setTag(contactHolder);
			}
		} else {
			if (layout_type == ChildViewType.VIEW_CHAT) {
				chatHolder = (ChildChatHolder) content.getTag();
			} else if (layout_type == ChildViewType.VIEW_CONTACT) {
				contactHolder = (ChildContactHolder) content.getTag();
			}
		}

		if (layout_type == ChildViewType.VIEW_CHAT) {
			ChatMsgEntity conversation = (ChatMsgEntity) lists
					.get(groupPosition).get(childPosition);

			UserInfo userinfo;

			// The partner is the recipient when the hit was sent by this user and the sender
			// otherwise. getAcache may return null, which the block below handles.
			if (conversation.getIs_Send_msg()) {
				userinfo = Get_Other_UserInfo_Model.getAcache(
						conversation.getTo_uid(), context);
			} else {
				userinfo = Get_Other_UserInfo_Model.getAcache(
						conversation.getFrom_uid(), context);
			}
			// A partner with no stored profile shows the layout's placeholder, not a recycled row's.
			chatHolder.iv_head_img.setImageResource(R.drawable.ic_launcher);
			chatHolder.tv_nick_name.setText("");
			if (userinfo != null) {
				BitmapUtil.displayhead(chatHolder.iv_head_img, userinfo.avatar,
						this.context);
				chatHolder.tv_nick_name.setText(userinfo.note_name);
			}

			chatHolder.tv_time.setText(Tools.getDisplayDay(
					conversation.getSend_time(), this.context));
			setContentDisplay(chatHolder.tv_content, conversation);
			// A count above 1 is shown as a count of matching messages with that partner, so the
			// tap opens the per-partner result list instead of one chat.
			if (conversation.count > 1) {
				if (conversation.getIs_Send_msg()) {
					// *点击事件*//*
					content.setOnClickListener(new OnSingleClickListener(
							conversation.getTo_uid()));
				} else {
					// *点击事件*//*
					content.setOnClickListener(new OnSingleClickListener(
							conversation.getFrom_uid()));
				}
			} else {
				content.setOnClickListener(new OnChatClickListener(
						conversation));
			}

		} else if (layout_type == ChildViewType.VIEW_CONTACT) {
			// Contact children must be UserInfo with avatar, sex, country, note name, distance and
			// last active time read directly.
			UserInfo user = (UserInfo) lists.get(groupPosition).get(
					childPosition);

			BitmapUtil.displayhead(contactHolder.iv_head, user.avatar,
					this.context);

			contactHolder.iv_sex
					.setImageResource(DataTools.getSexImageByKey(user.sex));
			contactHolder.tv_nation_lgz.setText(National
					.getCountry(user.country));
			contactHolder.tv_note_name.setText(user.note_name);
			contactHolder.iv_banner.setImageResource(National
					.getBanner(user.country));
			contactHolder.tv_time.setText(Tools.getDisplayDayAndDistance(
					user.distance, user.last_active_time, this.context));

			// *单个联系人点击事件*//*
			content.setOnClickListener(new OnContactClickListener(user));
		}

		return content;
	}

	private void setContentDisplay(TextView tv_content,
			ChatMsgEntity conversation) {
		// For a count of 3 the text is "3" followed by the message_chat_count string.
		if (conversation.count > 1) {
			tv_content.setText(conversation.count
					+ context.getResources().getString(
							R.string.message_chat_count));
		} else {
			// Image and animation messages share the picture label, voice has its own label, and
			// every other type shows its raw content.
			if (MyMessage.MSG_TYPE.IMAGE_MESSAGE == conversation.getMsg_type()
					|| MyMessage.MSG_TYPE.ANIM_MESSAGE == conversation.getMsg_type()) {
				tv_content.setText(R.string.message_pic);
			} else if (MyMessage.MSG_TYPE.VOICE_MESSAGE == conversation.getMsg_type()) {
				tv_content.setText(R.string.message_voice);
			} else {
				tv_content.setText(conversation.getContent());
			}
		}
	}

	private class ChildContactHolder {
		ImageView iv_head;
		TextView tv_note_name;
		ImageView iv_banner;
		ImageView iv_sex;
		TextView tv_nation_lgz;
		TextView tv_time;
	}

	private class ChildChatHolder {
		public ImageView iv_head_img;
		public TextView tv_nick_name;
		public TextView tv_time;
		public TextView tv_content;
	}

	public interface ChildViewType {

		/**
		 * Both values must stay within 0 to getChildTypeCount() minus 1, as the list uses them as
		 * indexes into its recycled views.
		 */
		public static final int VIEW_CHAT = 1;

		public static final int VIEW_CONTACT = 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.lists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null groupList counts as no groups, but getGroup and getChildrenCount assume both
		// lists are set.
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View content, ViewGroup parent) {
		GroupHolder holder;
		if (content == null) {
			holder = new GroupHolder();
			content = LayoutInflater.from(context).inflate(
					R.layout.group_head, null);
			// A clickable header takes the taps itself, so tapping a group does not reach the
			// list's group click handling.
			content.setClickable(true);
			holder.tv_group_item = (TextView) content
					.findViewById(R.id.tv_group_item);
			content.setTag(holder);
		} else {
			holder = (GroupHolder) content.getTag();
		}
		final int count = getChildrenCount(groupPosition);
		holder.tv_group_item.setText(groupList.get(groupPosition));
		// An empty group keeps its position in the list and is only hidden.
		if (count <= 0) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
		}
		return content;
	}

	private class GroupHolder {
		TextView tv_group_item;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children react through the click listeners set in getChildView rather than through the
		// list's own child click callback.
		return false;
	}

	private class OnContactClickListener implements View.OnClickListener {

		UserInfo userInfo = null;

		public OnContactClickListener(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("userinfo", userInfo);
			intent.setClass(context, A2_UserInfoActivity.class);
			context.startActivity(intent);
		}
	}

	private class OnChatClickListener implements View.OnClickListener {

		ChatMsgEntity entity = null;

		public OnChatClickListener(ChatMsgEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Picks the chat partner the same way getChildView does for the row's avatar and name.
			if (entity.getIs_Send_msg()) {
				intent.putExtra("target_uid", entity.getTo_uid());
			} else {
				intent.putExtra("target_uid", entity.getFrom_uid());
			}
			// Just above the hit's id, so the chat opens with the hit as its newest message.
			intent.putExtra("message_id", entity.getId() + 1);
			intent.setClass(context, C1_ChatActivity.class);
			context.startActivity(intent);
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {

		String user_id = null;

		public OnSingleClickListener(String user_id) {
			this.user_id = user_id;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("target_uid", user_id);
			// Passes the term from the last setData call, so the opened screen can search within
			// that one chat.
			intent.putExtra("like", like);
			intent.setClass(context, C5_SearchSingleChat.class);
			context.startActivity(intent);
		}
	}
}
