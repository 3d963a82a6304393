/*
 * Binds a list of chat message entities to list rows, choosing one of eight row layouts from each
 * message's kind and direction. getItemViewType picks the layout code. getView then reuses or
 * inflates the row and its holder, fills in text, image, voice or thumb content, and attaches
 * click and long-click listeners that capture the current entity. Every long press shares one
 * QuickAction popup; the chosen item copies the text, deletes the message through MessageService,
 * or requests a translation through TranslateModel. Voice playback is coordinated through the
 * animation and lastPlayCompletionListener fields, and thumb rows step through entity states 6→7
 * and 8→0.
 */
package com.fenvino.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.app.ImagePagerActivity;
import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Translate;
import com.fenvino.bean.S_Translate;
import com.fenvino.db.MessageService;
import com.fenvino.immessage.MyMessage;
import com.fenvino.immessage.SoundMeter;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.TranslateModel;
import com.fenvino.utils.ActionItem;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.LanguageSettingUtil;
import com.fenvino.utils.QuickAction;
import com.fenvino.utils.Tools;
import com.fenvino.view.FaceConversionUtil;
import com.fenvino.view.ThumbImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts empty, but the constructor swaps in the caller's list when one is given, so additions
	 * and removals here change that same list object.
	 */
	private List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();

	/**
	 * Each menu item's id is an OperateType ordinal, and onItemClick compares actionId against
	 * those same ordinals.
	 */
	ActionItem translateItem;

	ActionItem deleteItem;

	/**
	 * One popup serves every row, so each long-click handler clears it and re-adds its own items
	 * and click listener before showing it.
	 */
	private QuickAction mQuickAction;

	ActionItem copyItem;

	/**
	 * Holds the volume animation of the clip started most recently by startVoice; stopVoice stops
	 * whatever this holds.
	 */
	private AnimationDrawable animation;

	/**
	 * Listener of the clip currently playing, handed to SoundMeter.playMusic as the previous
	 * listener when a new clip starts; stopVoice resets it to null.
	 */
	private SoundMeter.OnPlayCompletionListener lastPlayCompletionListener = null;

	/**
	 * MyThumbAnimatorListener forwards the three thumb results to this listener, so it must be set
	 * before a state-6 thumb row finishes animating.
	 */
	private ThumbImageView.ThumbAnimatorListener listener;

	/**
	 * Passed to the ThumbImageView of a sent thumb row only when that row starts its animation in
	 * state 6.
	 */
	private ThumbImageView.ThumbUpdateAnimatorListener updatelistener;

	/**
	 * Codes 0 to 7 double as BaseAdapter view types, so each must stay below getViewTypeCount.
	 */
	public interface IMsgViewType {
		int TEXT_COM_MSG = 0;
		int TEXT_TO_MSG = 1;
		int IMAGE_COM_MSG = 2;
		int IMAGE_TO_MSG = 3;
		int VOICE_COM_MSG = 4;
		int VOICE_TO_MSG = 5;
		int THUMB_COM_MSG = 6;
		int THUMB_TO_MSG = 7;

	}

	/**
	 * The ordinals are Translste 0, Delete 1 and Cope 2; these become the popup item ids.
	 */
	private enum OperateType {
		Translste, Delete, Cope
	}

	public ChatAdapter(Context context, List<ChatMsgEntity> list) {
		this.context = context;

		// A null list keeps the field's empty ArrayList, so getCount returns 0 rather than
		// failing.
		if (list != null)
			this.list = list;

		translateItem = new ActionItem(OperateType.Translste.ordinal(),
				context.getResources().getString(R.string.str_translate));
		deleteItem = new ActionItem(OperateType.Delete.ordinal(), context
				.getResources().getString(R.string.str_delete));
		copyItem = new ActionItem(OperateType.Cope.ordinal(), context
				.getResources().getString(R.string.str_cope));

		mQuickAction = new QuickAction(context);
	}

	public void setThumbAnimatorListener(ThumbImageView.ThumbAnimatorListener l) {
		listener = l;
	}

	public void setThumbUpdateAnimatorListener(
			ThumbImageView.ThumbUpdateAnimatorListener l) {
		updatelistener = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the message id, so every row's id shifts when addItemsStart
		// prepends items.
		return position;
	}

	public void addItemContent(ChatMsgEntity item) {
		list.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * List.remove(Object) matches with equals and does nothing if the entity is absent, but the
	 * list is still notified.
	 */
	public void removeItem(ChatMsgEntity item) {
		list.remove(item);
		this.notifyDataSetChanged();
	}

	public void addItemsEnd(List<ChatMsgEntity> items) {
		list.addAll(list.size(), items);
		this.notifyDataSetChanged();
	}

	/**
	 * Prepending shifts every existing position; adding 20 items to a list of 30 moves the old
	 * first item to position 20.
	 */
	public void addItemsStart(List<ChatMsgEntity> items) {
		list.addAll(0, items);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the id of the entity at position 0, or 0 when the list is empty.
	 */
	public long getFirstItemId() {
		long id = 0;
		if (list != null && list.size() > 0)
		{
			ChatMsgEntity entity = list.get(0);
			id = entity.getId();
		}

		return id;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = list.get(position);

		// Maps each message to one of the IMsgViewType codes: 0/1 text, 2/3 image, 4/5 voice, 6/7
		// thumb, even for sent and odd for received. Anything that matches none of the first seven
		// tests falls through to 7, including a received ANIM_MESSAGE and any other message type.
		// IMsgViewType must stay in step with getViewTypeCount.
		return entity.getIs_Send_msg()
				&& entity.getMsg_type() == MyMessage.MSG_TYPE.TEXT_MESSAGE ? IMsgViewType.TEXT_COM_MSG
				: !entity.getIs_Send_msg()
						&& entity.getMsg_type() == MyMessage.MSG_TYPE.TEXT_MESSAGE ? IMsgViewType.TEXT_TO_MSG
						: entity.getIs_Send_msg()
								&& entity.getMsg_type() == MyMessage.MSG_TYPE.IMAGE_MESSAGE ? IMsgViewType.IMAGE_COM_MSG
								: !entity.getIs_Send_msg()
										&& entity.getMsg_type() == MyMessage.MSG_TYPE.IMAGE_MESSAGE ? IMsgViewType.IMAGE_TO_MSG
										: entity.getIs_Send_msg()
												&& entity.getMsg_type() == MyMessage.MSG_TYPE.VOICE_MESSAGE ? IMsgViewType.VOICE_COM_MSG
												: !entity.getIs_Send_msg()
														&& entity.getMsg_type() == MyMessage.MSG_TYPE.VOICE_MESSAGE ? IMsgViewType.VOICE_TO_MSG
														: entity.getIs_Send_msg()
																&& entity.getMsg_type() == MyMessage.MSG_TYPE.ANIM_MESSAGE ? IMsgViewType.THUMB_COM_MSG
																: IMsgViewType.THUMB_TO_MSG;

	}

	/**
	 * Must be at least the highest IMsgViewType code plus one; 8 covers codes 0 to 7.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	/**
	 * The list view hands back only a convertView that was built for the same view type, which is
	 * why the tag can be cast to the holder class matching layout_type. The holder's id is set
	 * only when a row is inflated, so on a reused row it still names the first message shown in
	 * it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		int layout_type = getItemViewType(position);
		RightTextViewHolder rightTextViewHolder = null;
		LeftTextViewHolder leftTextViewHolder = null;
		RightImageViewHolder rightImageViewHolder = null;
		LeftImageViewHolder leftImageViewHolder = null;
		RightVoiceViewHolder rightVoiceViewHolder = null;
		LeftVoiceViewHolder leftVoiceViewHolder = null;
		RightThumbViewHolder rightThumbViewHolder = null;
		LeftThumbViewHolder leftThumbViewHolder = null;

		if (convertView != null) {
			if (layout_type == IMsgViewType.TEXT_COM_MSG)
				rightTextViewHolder = (RightTextViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.TEXT_TO_MSG)
				leftTextViewHolder = (LeftTextViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.IMAGE_COM_MSG)
				rightImageViewHolder = (RightImageViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.IMAGE_TO_MSG)
				leftImageViewHolder = (LeftImageViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.VOICE_COM_MSG)
				rightVoiceViewHolder = (RightVoiceViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.VOICE_TO_MSG)
				leftVoiceViewHolder = (LeftVoiceViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.THUMB_COM_MSG)
				rightThumbViewHolder = (RightThumbViewHolder) convertView.getTag();
			else if (layout_type == IMsgViewType.THUMB_TO_MSG)
				leftThumbViewHolder = (LeftThumbViewHolder) convertView.getTag();
		} else {
			if (layout_type == IMsgViewType.TEXT_COM_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_text_right, null);

				rightTextViewHolder = new RightTextViewHolder();
				rightTextViewHolder.ll_container = (LinearLayout) convertView
						.findViewById(R.id.ll_container);
				rightTextViewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				rightTextViewHolder.tv_content_translate = (TextView) convertView
						.findViewById(R.id.tv_content_translate);
				rightTextViewHolder.line_content = convertView
						.findViewById(R.id.line_content);

				rightTextViewHolder.iv_refresh = (ImageView) convertView
						.findViewById(R.id.iv_refresh);

				// Recorded once at inflation and not refreshed when the row is reused.
				rightTextViewHolder.id = entity.getId();
				rightTextViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(rightTextViewHolder);
			} else if (layout_type == IMsgViewType.TEXT_TO_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_text_left, null);
				leftTextViewHolder = new LeftTextViewHolder();
				leftTextViewHolder.ll_container = (LinearLayout) convertView
						.findViewById(R.id.ll_container);
				leftTextViewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				leftTextViewHolder.tv_content_translate = (TextView) convertView
						.findViewById(R.id.tv_content_translate);
				leftTextViewHolder.line_content = convertView
						.findViewById(R.id.line_content);
				leftTextViewHolder.id = entity.getId();
				leftTextViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(leftTextViewHolder);
			} else if (layout_type == IMsgViewType.IMAGE_COM_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_image_right, null);
				rightImageViewHolder = new RightImageViewHolder();
				rightImageViewHolder.iv_chatcontent = (ThumbImageView) convertView
						.findViewById(R.id.iv_content);
				rightImageViewHolder.iv_refresh = (ImageView) convertView
						.findViewById(R.id.iv_refresh);

				rightImageViewHolder.id = entity.getId();
				rightImageViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(rightImageViewHolder);
			} else if (layout_type == IMsgViewType.IMAGE_TO_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_image_left, null);
				leftImageViewHolder = new LeftImageViewHolder();
				leftImageViewHolder.iv_chatcontent = (ThumbImageView) convertView
						.findViewById(R.id.iv_content);
				leftImageViewHolder.id = entity.getId();
				leftImageViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(leftImageViewHolder);
			} else if (layout_type == IMsgViewType.VOICE_COM_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_voice_right, null);
				rightVoiceViewHolder = new RightVoiceViewHolder();
				rightVoiceViewHolder.ll_container = (LinearLayout) convertView
						.findViewById(R.id.ll_container);
				rightVoiceViewHolder.iv_chatcontent = (ImageView) convertView
						.findViewById(R.id.iv_chatcontent);
				rightVoiceViewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				rightVoiceViewHolder.iv_refresh = (ImageView) convertView
						.findViewById(R.id.iv_refresh);

				rightVoiceViewHolder.id = entity.getId();
				rightVoiceViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(rightVoiceViewHolder);
			} else if (layout_type == IMsgViewType.VOICE_TO_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_voice_left, null);
				leftVoiceViewHolder = new LeftVoiceViewHolder();
				leftVoiceViewHolder.ll_container = (LinearLayout) convertView
						.findViewById(R.id.ll_container);
				leftVoiceViewHolder.iv_chatcontent = (ImageView) convertView
						.findViewById(R.id.iv_chatcontent);
				leftVoiceViewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				leftVoiceViewHolder.id = entity.getId();
				leftVoiceViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(leftVoiceViewHolder);
			} else if (layout_type == IMsgViewType.THUMB_COM_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_thumb_right, null);
				rightThumbViewHolder = new RightThumbViewHolder();
				rightThumbViewHolder.iv_chatcontent = (ThumbImageView) convertView
						.findViewById(R.id.iv_content);
				rightThumbViewHolder.iv_refresh = (ImageView) convertView
						.findViewById(R.id.iv_refresh);
				rightThumbViewHolder.id = entity.getId();
				rightThumbViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(rightThumbViewHolder);
			} else if (layout_type == IMsgViewType.THUMB_TO_MSG) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_thumb_left, null);
				leftThumbViewHolder = new LeftThumbViewHolder();
				leftThumbViewHolder.iv_chatcontent = (ThumbImageView) convertView
						.findViewById(R.id.iv_content);
				leftThumbViewHolder.id = entity.getId();
				leftThumbViewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				convertView.setTag(leftThumbViewHolder);
			}
		}

		// This binding runs for both new and reused rows, so every visible per-message value must
		// be reset here; setTranslste, for example, hides a recycled row's old translation when
		// the new message is not in state 5.
		if (layout_type == IMsgViewType.TEXT_COM_MSG) {
			rightTextViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			// The raw content goes through FaceConversionUtil, and the resulting SpannableString
			// is what the row shows.
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, entity.getContent());
			rightTextViewHolder.tv_content.setText(spannableString);
			rightTextViewHolder.tv_content_translate.setText(entity
					.getTranslate());
			// The translation line and text appear only for state 5, the state startTranslate sets
			// after a successful request.
			setTranslste(entity.getState(),
					rightTextViewHolder.line_content,
					rightTextViewHolder.tv_content_translate);
			setSendState(rightTextViewHolder.iv_refresh, entity.getState());

			// A new listener on each bind captures this message and this row's views; one left
			// from an earlier bind would act on the message the row used to show.
			rightTextViewHolder.ll_container
					.setOnLongClickListener(new TextOnLongClickListener(entity,
							rightTextViewHolder.line_content,
							rightTextViewHolder.tv_content_translate,
							rightTextViewHolder.tv_content));

		} else if (layout_type == IMsgViewType.TEXT_TO_MSG) {
			leftTextViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));

			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, entity.getContent());
			leftTextViewHolder.tv_content.setText(spannableString);

			leftTextViewHolder.tv_content_translate.setText(entity
					.getTranslate());
			setTranslste(entity.getState(),
					leftTextViewHolder.line_content,
					leftTextViewHolder.tv_content_translate);
			// Received text rows have no refresh icon, so setSendState is not called here.
			leftTextViewHolder.ll_container
					.setOnLongClickListener(new TextOnLongClickListener(entity,
							leftTextViewHolder.line_content,
							leftTextViewHolder.tv_content_translate,
							leftTextViewHolder.tv_content));

		} else if (layout_type == IMsgViewType.IMAGE_COM_MSG) {
			rightImageViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			// The row loads the image from the entity's path, whereas getPaths hands the image
			// viewer each message's content string.
			BitmapUtil.displayinit(rightImageViewHolder.iv_chatcontent,
					entity.getPath(), context);
			// A tap opens the image pager and a long press offers delete; the long-press handler
			// returns true, so a long press does not also count as a tap.
			rightImageViewHolder.iv_chatcontent
					.setOnClickListener(new MyImageOnClickListener(entity,
							context));
			rightImageViewHolder.iv_chatcontent
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, rightImageViewHolder.iv_chatcontent));
			setSendState(rightImageViewHolder.iv_refresh, entity.getState());
		}

		else if (layout_type == IMsgViewType.IMAGE_TO_MSG) {
			leftImageViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			BitmapUtil.displayinit(leftImageViewHolder.iv_chatcontent,
					entity.getPath(), context);
			leftImageViewHolder.iv_chatcontent
					.setOnClickListener(new MyImageOnClickListener(entity,
							context));
			leftImageViewHolder.iv_chatcontent
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, leftImageViewHolder.iv_chatcontent));
		}

		else if (layout_type == IMsgViewType.VOICE_COM_MSG) {
			rightVoiceViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			// The duration is followed by a double-quote character, so a duration of 12 shows as
			// 12".
			rightVoiceViewHolder.tv_time.setText(entity.getDuration() + "\"");
			// Tapping toggles playback on the entity's is_voice flag; the long press offers delete
			// only.
			rightVoiceViewHolder.ll_container
					.setOnClickListener(new MyVoiceOnClickListener(entity,
							rightVoiceViewHolder.iv_chatcontent));
			setSendState(rightVoiceViewHolder.iv_refresh, entity.getState());
			rightVoiceViewHolder.ll_container
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, rightVoiceViewHolder.iv_chatcontent));
		}

		else if (layout_type == IMsgViewType.VOICE_TO_MSG) {
			leftVoiceViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			leftVoiceViewHolder.ll_container
					.setOnClickListener(new MyVoiceOnClickListener(entity,
							leftVoiceViewHolder.iv_chatcontent));
			leftVoiceViewHolder.tv_time.setText(entity.getDuration() + "\"");
			leftVoiceViewHolder.ll_container
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, leftVoiceViewHolder.iv_chatcontent));
		}

		else if (layout_type == IMsgViewType.THUMB_COM_MSG) {
			rightThumbViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));

			// State 6 starts the thumb animation, attaches both listeners and moves to 7, so a
			// later rebind does not restart it. State 8 cancels the animation and moves to 0.
			// Every other state, including 7 and 0, just shows the image named by the content.
			if (entity.getState() == 6) {
				System.out.println("wo shi 6");
				rightThumbViewHolder.iv_chatcontent
						.startAnim1(rightThumbViewHolder.iv_chatcontent);
				rightThumbViewHolder.iv_chatcontent
						.setThumbUpdateAnimatorListener(updatelistener);
				rightThumbViewHolder.iv_chatcontent
						.setThumbAnimatorListener(
								new MyThumbAnimatorListener(context,
										rightThumbViewHolder.iv_chatcontent,
										entity), entity);
				entity.setState(7);//处于动画状态
			} else if (entity.getState() == 8) {
				rightThumbViewHolder.iv_chatcontent
						.cancelAnim(rightThumbViewHolder.iv_chatcontent);
				System.out.println("wo shi 8");
				entity.setState(0);//表情已经动画表情已经显示出来，停止动画
			} else {
				rightThumbViewHolder.iv_chatcontent.setThumbImageResource(
						entity.getContent(),
						rightThumbViewHolder.iv_chatcontent);

			}
			rightThumbViewHolder.iv_chatcontent
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, rightThumbViewHolder.iv_chatcontent));

		} else if (layout_type == IMsgViewType.THUMB_TO_MSG) {
			// Received thumb rows never animate; they always show the image named by the content.
			leftThumbViewHolder.tv_sendtime.setText(Tools.getDisplayDay(
					entity.getSend_time(), context));
			leftThumbViewHolder.iv_chatcontent.setThumbImageResource(
					entity.getContent(), leftThumbViewHolder.iv_chatcontent);
			leftThumbViewHolder.iv_chatcontent
					.setOnLongClickListener(new ImageOnLongClickListener(
							entity, leftThumbViewHolder.iv_chatcontent));

		}
		return convertView;
	}

	/**
	 * Shows or hides the divider and the translated text together; only state 5 shows them.
	 */
	private void setTranslste(int state, View line_content, TextView tv_content_translate) {
		if (state == 5) {
			line_content.setVisibility(View.VISIBLE);
			tv_content_translate.setVisibility(View.VISIBLE);
		} else {
			line_content.setVisibility(View.GONE);
			tv_content_translate.setVisibility(View.GONE);
		}

	}

	/**
	 * State 0 hides the icon, 1 shows the animated refresh, and 2 shows the failure image. Any
	 * other value, such as 5 for a translated message, leaves the icon as the previous bind left
	 * it.
	 */
	private void setSendState(ImageView iv_refresh, int state) {
		if (state == 0) {
			iv_refresh.setVisibility(View.GONE);
		} else if (state == 1) {
			iv_refresh.setVisibility(View.VISIBLE);
			iv_refresh.setBackgroundResource(R.anim.refresh_left);
			// The background is cast because refresh_left is an animation resource; this local
			// shadows the animation field used for voice playback.
			AnimationDrawable animation = (AnimationDrawable) iv_refresh
					.getBackground();
			animation.start();
		} else if (state == 2) {
			iv_refresh.setVisibility(View.VISIBLE);
			iv_refresh.setBackgroundResource(R.drawable.fail);
		}
	}

	/**
	 * Base for all eight holders; getView stores a holder as the row's tag, and its id is the
	 * message id at inflation time.
	 */
	private class ViewHolder {
		public long id;

		public TextView tv_sendtime;

	}

	/**
	 * Received rows carry no iv_refresh, since only sent rows show send state.
	 */
	private class LeftTextViewHolder extends ViewHolder {
		public LinearLayout ll_container;
		public TextView tv_content;
		public TextView tv_content_translate;
		public View line_content;

	}

	private class RightTextViewHolder extends ViewHolder {
		public LinearLayout ll_container;
		public TextView tv_content;
		public TextView tv_content_translate;
		public ImageView iv_refresh;
		public View line_content;

	}

	private class LeftImageViewHolder extends ViewHolder {
		public ThumbImageView iv_chatcontent;
	}

	private class RightImageViewHolder extends ViewHolder {
		public ThumbImageView iv_chatcontent;
		public ImageView iv_refresh;
	}

	private class LeftVoiceViewHolder extends ViewHolder {
		public LinearLayout ll_container;
		public ImageView iv_chatcontent;
		public TextView tv_time;
	}

	private class RightVoiceViewHolder extends ViewHolder {
		public LinearLayout ll_container;
		public ImageView iv_chatcontent;
		public TextView tv_time;
		public ImageView iv_refresh;
	}

	private class LeftThumbViewHolder extends ViewHolder {
		public ThumbImageView iv_chatcontent;
	}

	private class RightThumbViewHolder extends ViewHolder {
		public ThumbImageView iv_chatcontent;
		public ImageView iv_refresh;
	}

	/**
	 * Collects the content string of every image message, in list order, for the image pager;
	 * messages of other types are skipped.
	 */
	private ArrayList<String> getPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ChatMsgEntity entity : list) {
			if (entity.getMsg_type()
					.equals(MyMessage.MSG_TYPE.IMAGE_MESSAGE)) {
				paths.add(entity.getContent());
			}
		}
		return paths;
	}

	/**
	 * Keeps the row's views so a translation chosen from the popup can be written straight into
	 * the row that was pressed.
	 */
	private class TextOnLongClickListener implements View.OnLongClickListener {
		private ChatMsgEntity entity;

		private View line_content;

		private TextView tv_content_translate;

		private View view;

		public TextOnLongClickListener(ChatMsgEntity entity,
				View line_content, TextView tv_content_translate, View view) {
			super();
			this.entity = entity;
			this.line_content = line_content;
			this.tv_content_translate = tv_content_translate;
			this.view = view;
		}

		@Override
		public boolean onLongClick(View v) {
			// The shared popup is cleared first so no items or listener from another row remain.
			mQuickAction.removeAllItem();
			mQuickAction.addActionItem(translateItem);
			mQuickAction.addActionItem(deleteItem);
			mQuickAction.addActionItem(copyItem);
			mQuickAction
					.setOnActionItemClickListener(new MyOnActionItemClickListener(
							entity, line_content, tv_content_translate));
			mQuickAction.show(view);
			// Returning false tells the view system the long press was not handled.
			return false;
		}

	}

	/**
	 * Offers only delete, so the action listener gets null views; the delete branch never touches
	 * them.
	 */
	private class ImageOnLongClickListener implements View.OnLongClickListener {
		private ChatMsgEntity entity;
		private View view;

		public ImageOnLongClickListener(ChatMsgEntity entity, View view) {
			this.entity = entity;
			this.view = view;
		}

		@Override
		public boolean onLongClick(View v) {
			mQuickAction.removeAllItem();
			mQuickAction.addActionItem(deleteItem);
			mQuickAction
					.setOnActionItemClickListener(new MyOnActionItemClickListener(
							entity, null, null));
			mQuickAction.show(view);
			// Consumed, so the image viewer or the voice player does not also open on release.
			return true;
		}

	}

	/**
	 * Dispatches on the id of the chosen item, which is the OperateType ordinal given to it in the
	 * constructor.
	 */
	private class MyOnActionItemClickListener implements
			QuickAction.OnActionItemClickListener {
		private ChatMsgEntity entity;

		private View line_content;

		private TextView tv_content_translate;

		public MyOnActionItemClickListener(ChatMsgEntity entity,
				View line_content, TextView tv_content_translate) {
			this.entity = entity;
			this.line_content = line_content;
			this.tv_content_translate = tv_content_translate;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {
			if (actionId == OperateType.Cope.ordinal()) {

				// This is the older android.content.ClipboardManager text API, which is why the
				// method suppresses deprecation warnings.
				ClipboardManager cmb = (ClipboardManager) ChatAdapter.this.context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(entity.getContent());

			} else if (actionId == OperateType.Delete.ordinal()) {
				// Taken out of the list before deleteChatrecord notifies, as removeItem does.
				list.remove(entity);
				// Removes the stored record by msg_id, then deleteChatrecord calls
				// notifyDataSetChanged to refresh the rows.
				deleteChatrecord(entity);
			} else if (actionId == OperateType.Translste.ordinal()) {
				startTranslate(entity, line_content, tv_content_translate);
			}

		}
	}

	/**
	 * Does nothing if the message is already translated (state 5). Otherwise it sends the content
	 * with the system language as target. On success, the first trans_result's dst is shown, saved
	 * on the entity with state 5, and written back through update_state. Failure and
	 * illegal-parameter callbacks do nothing, so the message stays untranslated.
	 */
	private void startTranslate(final ChatMsgEntity entity,
			final View line_content, final TextView tv_content_translate) {
		if (entity.getState() != 5) {
			final MessageService service = new MessageService(context);
			String lan = LanguageSettingUtil.getSystemLanguage(context);
			S_Translate s_Translate = new S_Translate();
			s_Translate.to = lan;
			s_Translate.q = entity.getContent();
			TranslateModel model = new TranslateModel(context, s_Translate);
			model.requestServerInfo(new HttpReqCallBack() {

				@Override
				public void paramIllegal(String msg, R_BaseBean result) {

				}

				@Override
				public void onSuccess(R_BaseBean result) {
					// The cast relies on TranslateModel delivering an R_Translate to this
					// callback.
					R_Translate r_Translate = (R_Translate) result;
					if (r_Translate.result != null
							&& r_Translate.result.trans_result != null
							&& r_Translate.result.trans_result.size() > 0) {
						tv_content_translate
								.setText(r_Translate.result.trans_result.get(0).dst);
						line_content.setVisibility(View.VISIBLE);
						tv_content_translate.setVisibility(View.VISIBLE);

						// Setting state 5 makes later binds show the translation through
						// setTranslste, and startTranslate skips the request from then on.
						entity.setState(5);
						entity.setTranslate(tv_content_translate.getText()
								.toString());
						service.update_state(entity);
					}
				}

				@Override
				public void onFailure(int error, String msg, R_BaseBean result) {

				}
			});

		}

	}

	/**
	 * Creates a MessageService for each deletion; the caller must already have taken the entity
	 * out of the list.
	 */
	private void deleteChatrecord(ChatMsgEntity entity) {
		MessageService service = new MessageService(context);
		service.delete(entity.getMsg_id());
		this.notifyDataSetChanged();
	}

	/**
	 * Opens the pager at the first image whose content equals this message's content. If none
	 * matches, it opens at 0. For images A, B and C with B tapped, the index is 1.
	 */
	private class MyImageOnClickListener implements View.OnClickListener {
		ChatMsgEntity entity = null;
		Context context = null;

		public MyImageOnClickListener(ChatMsgEntity entity, Context context) {
			this.entity = entity;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			int position = 0;
			ArrayList<String> paths = getPaths();
			for (int i = 0; i < paths.size(); i++) {
				if (paths.get(i).equals(entity.getContent())) {
					position = i;
					break;
				}
			}
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putStringArrayListExtra("image_urls", getPaths());
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}
	}

	/**
	 * The entity's is_voice flag decides whether a tap stops or starts that message's clip.
	 */
	private class MyVoiceOnClickListener implements View.OnClickListener {
		ChatMsgEntity entity = null;
		ImageView iv_chatcontent = null;

		public MyVoiceOnClickListener(ChatMsgEntity entity,
				ImageView iv_chatcontent) {
			this.entity = entity;
			this.iv_chatcontent = iv_chatcontent;
		}

		@Override
		public void onClick(View v) {
			if (entity.isIs_voice()) {
				stopVoice(entity, iv_chatcontent);
			} else {
				startVoice(entity, iv_chatcontent);
			}
		}

	}

	/**
	 * Clears the flag, stops SoundMeter and resets the icon to the first volume frame for the
	 * message's direction. It then stops the animation held in the adapter field and forgets the
	 * current listener.
	 */
	private void stopVoice(ChatMsgEntity entity, ImageView iv_chatcontent) {
		entity.setIs_voice(false);
		SoundMeter.stopMusic();
		if (entity.getIs_Send_msg()) {
			iv_chatcontent
					.setImageResource(R.drawable.right_volume1);
		} else {
			iv_chatcontent
					.setImageResource(R.drawable.left_volume1);
		}
		animation.stop();
		lastPlayCompletionListener = null;
	}

	/**
	 * Loads a fresh AnimationDrawable for the message's direction and stores it in the field for
	 * stopVoice. It passes the previous listener to playMusic before the field is overwritten with
	 * the new one; swapping those two steps would hand SoundMeter the new listener twice.
	 */
	private void startVoice(ChatMsgEntity entity, ImageView iv_chatcontent) {
		entity.setIs_voice(true);
		if (entity.getIs_Send_msg()) {
			animation = (AnimationDrawable) context.getResources().getDrawable(
					R.drawable.right_volume);
		} else {
			animation = (AnimationDrawable) context.getResources().getDrawable(
					R.drawable.left_volume);
		}

		iv_chatcontent.setImageDrawable(animation);
		MyOnPlayCompletionListener myOnPlayCompletionListener = new MyOnPlayCompletionListener(
				iv_chatcontent, animation, entity);
		SoundMeter.playMusic(entity.getPath(), context,
				myOnPlayCompletionListener, lastPlayCompletionListener);
		animation.start();
		lastPlayCompletionListener = myOnPlayCompletionListener;

	}

	/**
	 * When playback ends, it runs stopVoice for the entity and view it was created with.
	 */
	public class MyOnPlayCompletionListener implements
			SoundMeter.OnPlayCompletionListener {
		AnimationDrawable animation;
		ImageView iv_chatcontent;
		ChatMsgEntity entity;

		public MyOnPlayCompletionListener(ImageView iv_chatcontent,
				AnimationDrawable animation, ChatMsgEntity entity) {
			this.animation = animation;
			this.iv_chatcontent = iv_chatcontent;
			this.entity = entity;
		}

		@Override
		public void onCompletion() {
			stopVoice(entity, iv_chatcontent);
		}
	}

	/**
	 * Receives the result of a sent thumb animation. The three known results set the image, write
	 * that result into the entity's content and forward it to the adapter's listener. Any other
	 * result removes the callback's entity argument from the list and refreshes.
	 */
	public class MyThumbAnimatorListener implements
			ThumbImageView.ThumbAnimatorListener {
		public Context context;
		public ThumbImageView imageView;

		public ChatMsgEntity entity;

		public MyThumbAnimatorListener(Context context, ThumbImageView imageView, ChatMsgEntity entity) {
			this.context = context;
			this.imageView = imageView;
			this.entity = entity;
		}

		@Override
		public void onAnimatorFinish(String result, ChatMsgEntity entity) {
			System.out.println("time:" + this.entity.getId());
			if ("[thumb_small]".equals(result)) {
				imageView.setThumbImageResource(result, imageView);
				this.entity.setContent("[thumb_small]");
				listener.onAnimatorFinish(result, this.entity);
			} else if ("[thumb_middle]".equals(result)) {
				imageView.setThumbImageResource(result, imageView);
				this.entity.setContent("[thumb_middle]");
				listener.onAnimatorFinish(result, this.entity);
			} else if ("[thumb_big]".equals(result)) {
				imageView.setThumbImageResource(result, imageView);
				this.entity.setContent("[thumb_big]");
				listener.onAnimatorFinish(result, this.entity);
			} else {
				list.remove(entity);
				notifyDataSetChanged();
			}

		}
	}

}
