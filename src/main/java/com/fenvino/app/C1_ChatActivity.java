/*
 * Runs a one-to-one chat screen: it loads a page of stored messages between the signed-in user and
 * the contact named by the launch intent, shows them through ChatAdapter, and appends new ones
 * when a message broadcast arrives. Outgoing text, image, voice and thumb-animation messages are
 * built as ChatMsgEntity rows, added to the adapter first and then handed to IMClient, whose
 * callback only redraws the list. The bottom area switches among the text editor, a press-to-talk
 * button, the soft keyboard and one of three lazily built panels (album, face, camera). The flags
 * is_voice, is_full_screen, is_show_widget and keyborad_state are shared between the click
 * handlers and onKeyBoardStateChange so that the keyboard and a panel are not shown together. The
 * contact header is filled from the local database and then refreshed from the server.
 */
package com.fenvino.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.adapter.ChatAdapter;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_OtherUserInfo;
import com.fenvino.bean.S_OtherUserInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.callback.AlbumCallback;
import com.fenvino.callback.FaceCallback;
import com.fenvino.callback.MySendMessageCallBack;
import com.fenvino.callback.TakePictureCallback;
import com.fenvino.callback.TranslateCallback;
import com.fenvino.callback.VoiceCallback;
import com.fenvino.db.MessageService;
import com.fenvino.immessage.IMClient;
import com.fenvino.immessage.MyMessage;
import com.fenvino.immessage.SoundMeter;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Other_UserInfo_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.FileUtil;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.HookUtil;
import com.fenvino.utils.KeyBoardUtils;
import com.fenvino.utils.SDCardUtils;
import com.fenvino.utils.ScreenUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.utils.ToastView;
import com.fenvino.view.AlbumRelativeLayout;
import com.fenvino.view.CameraRelativeLayout;
import com.fenvino.view.ChatEditText;
import com.fenvino.view.FaceRelativeLayout;
import com.fenvino.view.KeyboardLayout;
import com.fenvino.view.LgzRelativeLayout;
import com.fenvino.view.ThumbImageView;
import com.fenvino.view.VoiceRelativeLayout;
import com.fenvino.view.XListView;

import java.util.List;

public class C1_ChatActivity extends Activity implements HttpReqCallBack,
		TakePictureCallback, AlbumCallback, VoiceCallback, FaceCallback,
		TranslateCallback, ThumbImageView.ThumbAnimatorListener,
		ThumbImageView.ThumbUpdateAnimatorListener,
		KeyboardLayout.OnKybdsChangeListener {
	private XListView lv_message_list;
	private ImageView iv_back;
	private ImageView iv_contact_head;
	private ImageView iv_contact_banner;
	private TextView tv_contact_nickname;
	private TextView tv_contact_national;
	private ImageView iv_picture;
	private ImageView iv_switch_voice;
	private ImageView iv_switch_language;
	private ChatEditText et_message;
	private KeyboardLayout kl_main;
	private LgzRelativeLayout lrl_lgz_select;
	private VoiceRelativeLayout ll_chat_popup;
	private ImageView iv_face;
	private TextView tv_press_voice;
	private ImageView iv_camera;
	private ImageView thumb_send, text_send;
	private LinearLayout ll_all;
	private ChatAdapter chatAdapter;

	private OnReceiveBroad onReceiveBroad;
	private MessageService messageService;
	private UserInfo my_info;
	private HookUtil hookUtil;
	private RelativeLayout v_widget;
	private String send_uid;
	private String target_uid;
	/**
	 * Holds the mode the next switch_Voice call will show. After any switch_Voice call, true means
	 * the text editor is showing and false means press-to-talk is showing.
	 */
	private boolean is_voice = true;
	/**
	 * False only while a panel reserves the bottom third of the screen through ll_all's bottom
	 * margin. Each helper that sets it back to true also resets that margin to 0.
	 */
	private boolean is_full_screen = true;
	/**
	 * Set by onOpenWidget when the keyboard must close first, so that the next keyboard callback
	 * is not taken as the user opening the keyboard. onKeyBoardStateChange clears it on every
	 * call.
	 */
	private boolean is_show_widget = false;
	/**
	 * The panel most recently chosen in onOpenWidget. It stays set after the panel is hidden and
	 * is re-attached whenever the keyboard hides while is_full_screen is false.
	 */
	private View bottomView = null;
	/**
	 * Paging anchor for the first history load. It comes from the launch intent, or is the current
	 * time in milliseconds when the extra is absent.
	 */
	private Long message_id;
	/**
	 * Last state reported to onKeyBoardStateChange, starting at -1. The open and close helpers
	 * close the keyboard only when it equals KP_SHOW.
	 */
	private int keyborad_state = -1;
	/**
	 * Panels are built on first use and then reused, so their content survives between openings.
	 */
	AlbumRelativeLayout albumRelativeLayout = null;
	FaceRelativeLayout faceRelativeLayout = null;
	CameraRelativeLayout cameraRelativeLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// Registered here and removed in onPause, so the listener is attached only while the
		// activity is in the foreground.
		hookUtil.registerListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		hookUtil.unregisterListener(this);
		super.onPause();
	}

	/** A notification tapped while a chat is on top (SINGLE_TOP) opens the chat it names. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The copy keeps the incoming component and extras such as target_uid, and setFlags(0)
		// drops its launch flags. finish() then closes the current conversation, so the new
		// instance replaces it.
		startActivity(new Intent(intent).setFlags(0));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initBroadcast, stops audio through SoundMeter,
		// and asks IMClient to clear what it holds for this contact.
		unregisterReceiver(onReceiveBroad);
		SoundMeter.stopMusic();
		IMClient.getInstance().clearMessages(target_uid);
		super.onDestroy();
	}

	/***
	 * initview
	 */
	private void initView() {
		// Created before anything else, because initData reads history and contact info from it
		// right after.
		messageService = new MessageService(this);
		et_message = (ChatEditText) findViewById(R.id.et_message);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		v_widget = (RelativeLayout) findViewById(R.id.v_widget);
		iv_contact_head = (ImageView) findViewById(R.id.iv_contact_head);
		tv_contact_nickname = (TextView) findViewById(R.id.tv_contact_nickname);
		iv_contact_banner = (ImageView) findViewById(R.id.iv_contact_banner);
		tv_contact_national = (TextView) findViewById(R.id.tv_contact_national);
		tv_press_voice = (TextView) findViewById(R.id.tv_press_voice);
		ll_chat_popup = (VoiceRelativeLayout) findViewById(R.id.ll_chat_popup);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		text_send = (ImageView) findViewById(R.id.text_send);
		thumb_send = (ImageView) findViewById(R.id.thumb_send);
		iv_face = (ImageView) findViewById(R.id.iv_face);
		iv_switch_voice = (ImageView) findViewById(R.id.iv_switch_voice);
		iv_switch_language = (ImageView) findViewById(R.id.iv_switch_language);
		lrl_lgz_select = (LgzRelativeLayout) findViewById(R.id.lrl_lgz_select);
		// The language selector reports its result back through onLanguageTouchListener.
		lrl_lgz_select.setTranslateListener(this);
		kl_main = (KeyboardLayout) findViewById(R.id.kl_main);
		lv_message_list = (XListView) findViewById(R.id.lv_message_list);
		hookUtil = new HookUtil(this);

	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		iv_contact_head.setOnClickListener(new MyOnClickListener());
		iv_picture.setOnClickListener(new MyOnClickListener());
		text_send.setOnClickListener(new MyOnClickListener());
		iv_switch_voice.setOnClickListener(new MyOnClickListener());
		thumb_send.setOnClickListener(new MyOnClickListener());
		thumb_send.setOnTouchListener(new OnTouchThumbListener());
		iv_face.setOnClickListener(new MyOnClickListener());
		iv_switch_language.setOnTouchListener(new OnLgzTouchListener());
		kl_main.setOnkbdStateListener(this);
		tv_press_voice.setOnTouchListener(new OnTouchVoiceListener());
		et_message.addTextChangedListener(new MyTextWatcher());
		iv_camera.setOnClickListener(new MyOnClickListener());
		my_info = MyInfoGetModel.getUserInfo(this);
		Intent intent = getIntent();
		// The signed-in user's id becomes one side of every local message query and of every
		// outgoing entity.
		send_uid = my_info.user_id;
		target_uid = intent.getStringExtra("target_uid");
		message_id = intent.getLongExtra("message_id",
				System.currentTimeMillis());
		// Loads up to GlobalTools.LIMIT_DEFULT stored messages for this pair, anchored at
		// message_id.
		List<ChatMsgEntity> entity = messageService.getScrollData(send_uid,
				target_uid, message_id, GlobalTools.LIMIT_DEFULT);
		chatAdapter = new ChatAdapter(this, entity);
		lv_message_list.setAdapter(chatAdapter);
		// Only pull-to-refresh is enabled; it pages in more history through
		// MyXListViewListener.onRefresh.
		lv_message_list.setPullLoadEnable(false);
		lv_message_list.setPullRefreshEnable(true);
		lv_message_list.setOnTouchListener(new OnListTouchListener());
		lv_message_list.setXListViewListener(new MyXListViewListener());
		// The adapter calls back into onAnimatorUpdate and onAnimatorFinish while a thumb
		// animation plays. That is how a held thumb finally gets sent.
		chatAdapter.setThumbAnimatorListener(this);
		chatAdapter.setThumbUpdateAnimatorListener(this);
		initContact(target_uid);
		initBroadcast();

		// Requests the contact's profile from the server. onSuccess applies the response only if
		// its user id matches target_uid.
		S_OtherUserInfo s_OtherUserInfo = new S_OtherUserInfo();
		s_OtherUserInfo.id = (target_uid);
		Get_Other_UserInfo_Model model = new Get_Other_UserInfo_Model(this,
				s_OtherUserInfo);
		model.requestServerInfo(this);
	}

	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(GlobalTools.ACTION_MESSAGE);
		// With priority 99 and the abortBroadcast in OnReceiveBroad, this receiver runs ahead of
		// lower-priority receivers of the ordered broadcast and stops them from getting it.
		filter.setPriority(99);
		onReceiveBroad = new OnReceiveBroad();
		registerReceiver(onReceiveBroad, filter);
	}

	private void initContact(String uid) {
		// Fills the header from the locally stored profile first, so it shows without waiting for
		// the network. getFriendData then asks the server for a fresh copy.
		UserInfo userInfo = messageService.getUserInfo(uid, my_info.user_id);
		if (userInfo != null) {
			BitmapUtil.displayhead(iv_contact_head, userInfo.avatar, this);
			tv_contact_nickname.setText(userInfo.note_name);
			iv_contact_banner.setImageResource(National
					.getBanner(userInfo.country));
			tv_contact_national.setText(National.getCountry(userInfo.country));
		}
		getFriendData();
	}

	private void getFriendData() {
		S_OtherUserInfo info = new S_OtherUserInfo();
		info.id = target_uid;
		Get_Other_UserInfo_Model model = new Get_Other_UserInfo_Model(this, info);
		model.requestServerInfo(this);
	}

	private void loadToOtherInfo() {
		// Uses the profile cached by Get_Other_UserInfo_Model rather than the header's views, and
		// passes it to A2_UserInfoActivity under the key userinfo.
		UserInfo userInfo = Get_Other_UserInfo_Model.getAcache(target_uid,this);
		Intent intent = new Intent();
		intent.putExtra("userinfo", userInfo);
		intent.setClass(this, A2_UserInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Runs when the keyboard appears in text mode. It restores the full-height layout and hides
	 * any panel. Setting is_voice to false before switch_Voice forces the text editor visible and
	 * leaves is_voice true.
	 */
	private void onOpenKeyBorad() {
		if (!is_full_screen) {
			is_full_screen = true;
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.bottomMargin = 0;
			ll_all.setLayoutParams(rlp);
		}
		v_widget.setVisibility(View.GONE);
		is_show_widget = false;
		is_voice = false;
		switch_Voice();
	}

	/**
	 * Shrinks the message area by a third of the screen height to make room for the panel, for
	 * example 640 px on a 1920 px screen. If the keyboard is up, the panel is not attached yet:
	 * the keyboard is closed, and onKeyBoardStateChange attaches bottomView when the hide event
	 * arrives.
	 */
	private void onOpenWidget(View view) {
		is_full_screen = false;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.bottomMargin = ScreenUtils.getScreenHeight(this) / 3;
		ll_all.setLayoutParams(rlp);
		bottomView = view;
		if (keyborad_state == KP_SHOW) {
			is_show_widget = true;
			KeyBoardUtils.closeKeybord(et_message, this);
		} else {
			v_widget.setVisibility(View.VISIBLE);
			v_widget.removeAllViews();
			v_widget.addView(bottomView);
		}
		// Forces text-input mode, so choosing a panel always hides press-to-talk.
		is_voice = false;
		switch_Voice();
	}

	/**
	 * Used after switching to press-to-talk. It hides the keyboard and any panel and gives the
	 * message list its full height back.
	 */
	private void onOpenVoice() {
		if (!is_full_screen) {
			is_full_screen = true;
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.bottomMargin = 0;
			ll_all.setLayoutParams(rlp);
		}
		if (keyborad_state == KP_SHOW) {
			KeyBoardUtils.closeKeybord(et_message, this);
		}
		v_widget.setVisibility(View.GONE);
		is_show_widget = false;
	}

	/**
	 * Hides the keyboard and the panel and always resets the margin, whereas onOpenVoice touches
	 * the layout only when a panel had shrunk it.
	 */
	private void closeBottom() {
		if (keyborad_state == KP_SHOW) {
			KeyBoardUtils.closeKeybord(et_message, this);
		}
		v_widget.setVisibility(View.GONE);
		is_show_widget = false;
		is_full_screen = true;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.bottomMargin = 0;
		ll_all.setLayoutParams(rlp);
	}

	/**
	 * Builds a local animated message with content [thumb0] and appends it. It is not passed to
	 * IMClient here.
	 */
	public void orgEntity() {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setFrom_uid(send_uid);
		entity.setTo_uid(target_uid);
		entity.setContent("[thumb0]");
		entity.setIs_Send_msg(true);
		entity.setSend_time(System.currentTimeMillis());
		entity.setMsg_type(MyMessage.MSG_TYPE.ANIM_MESSAGE);
		entity.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
		chatAdapter.addItemContent(entity);
		chatAdapter.notifyDataSetChanged();
		lv_message_list.setSelection(chatAdapter.getCount());
	}

	/**
	 * Starts a held-thumb message: the entity is shown with state 6 and is not sent yet.
	 * OnTouchThumbListener changes its state on release, and sendThumb sends it once the adapter
	 * reports that the animation has finished. The editor text is copied as content, but the thumb
	 * button is visible only while the editor is empty.
	 */
	public ChatMsgEntity addThumbAnimation() {
		String content = et_message.getText().toString();
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setFrom_uid(send_uid);
		entity.setTo_uid(target_uid);
		entity.setContent(content);
		entity.setState(6);
		entity.setIs_Send_msg(true);
		entity.setSend_time(System.currentTimeMillis());
		entity.setMsg_type(MyMessage.MSG_TYPE.ANIM_MESSAGE);
		entity.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
		chatAdapter.addItemContent(entity);
		chatAdapter.notifyDataSetChanged();
		lv_message_list.setSelection(chatAdapter.getCount());
		return entity;
	}

	/**
	 * Drops the pending thumb row without sending it.
	 */
	public void deleteThumbAnimation(ChatMsgEntity entity) {
		chatAdapter.removeItem(entity);
	}

	/**
	 * The entity is already in the adapter from addThumbAnimation, so this only scrolls to the end
	 * and sends it.
	 */
	public void sendThumb(ChatMsgEntity entity) {
		lv_message_list.setSelection(chatAdapter.getCount());
		IMClient.getInstance().sendMessage(this, entity,
				new MessageSendCallBack());
	}

	/**
	 * The row is added to the adapter before sending so it appears at once. MessageSendCallBack
	 * only redraws the list when the send ends.
	 */
	public void sendTextMessage() {
		String content = et_message.getText().toString();
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setFrom_uid(send_uid);
		entity.setTo_uid(target_uid);
		entity.setContent(content);
		entity.setState(1);
		entity.setIs_Send_msg(true);
		entity.setSend_time(System.currentTimeMillis());
		entity.setMsg_type(MyMessage.MSG_TYPE.TEXT_MESSAGE);
		entity.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
		chatAdapter.addItemContent(entity);
		chatAdapter.notifyDataSetChanged();
		lv_message_list.setSelection(chatAdapter.getCount());
		IMClient.getInstance().sendMessage(this, entity,
				new MessageSendCallBack());
		// Clearing the editor fires MyTextWatcher, which swaps the send button back to the thumb
		// button.
		et_message.setText("");
	}

	public void sendImageMessage(String path) {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setFrom_uid(send_uid);
		entity.setTo_uid(target_uid);
		// The local file path is stored both as path and as content.
		entity.setPath(path);
		entity.setState(1);
		entity.setContent(path);
		entity.setIs_Send_msg(true);
		entity.setSend_time(System.currentTimeMillis());
		entity.setMsg_type(MyMessage.MSG_TYPE.IMAGE_MESSAGE);
		entity.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
		chatAdapter.addItemContent(entity);
		chatAdapter.notifyDataSetChanged();
		lv_message_list.setSelection(chatAdapter.getCount());
		IMClient.getInstance().sendMessage(this, entity,
				new MessageSendCallBack());
	}

	/**
	 * Called from onVoiceTaken with the recorded file and its duration as reported by the voice
	 * layout.
	 */
	public void sendVoiceMessage(String path, int duration) {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setFrom_uid(send_uid);
		entity.setTo_uid(target_uid);
		entity.setPath(path);
		entity.setState(1);
		entity.setDuration(duration);
		entity.setIs_Send_msg(true);
		entity.setSend_time(System.currentTimeMillis());
		entity.setContent(path);
		entity.setMsg_type(MyMessage.MSG_TYPE.VOICE_MESSAGE);
		entity.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
		chatAdapter.addItemContent(entity);
		lv_message_list.setSelection(chatAdapter.getCount());
		IMClient.getInstance().sendMessage(this, entity,
				new MessageSendCallBack());
	}

	/**
	 * 切换至文本(语音)传递的消息
	 */
	public void switch_Voice() {
		if (is_voice) {
			tv_press_voice.setVisibility(View.VISIBLE);
			et_message.setVisibility(View.GONE);
			iv_switch_voice.setImageResource(R.drawable.text);
		} else {
			iv_switch_voice.setImageResource(R.drawable.voice);
			tv_press_voice.setVisibility(View.GONE);
			et_message.setVisibility(View.VISIBLE);
		}
		// Flips the flag after updating the views, so is_voice now names the mode the next call
		// switches to.
		is_voice = !is_voice ? true : false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo picker result (request C1_REQ_C2, result C2_RES_1) is handled. Each image
		// in the images extra is sent as its own message, in list order.
		if (requestCode == SkipCode.C1_REQ_C2 && resultCode == SkipCode.C2_RES_1) {
			List<NewImageItem> listImages = data
					.getParcelableArrayListExtra("images");
			if (listImages == null) {
				return;
			}
			for (NewImageItem item : listImages) {
				sendImageMessage(item.imagePath);
			}
		}
	}

	/**************************************** Click *****************************************/
	/**
	 * MyOnClickListener
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				C1_ChatActivity.this.finish();
				break;
			case R.id.iv_contact_head:
				loadToOtherInfo();
				break;
			case R.id.text_send:
				sendTextMessage();
				break;
			case R.id.iv_switch_voice:
				// switch_Voice runs first. If it just showed press-to-talk (is_voice is now
				// false), onOpenVoice hides the keyboard and the panel.
				switch_Voice();
				if (!is_voice) {
					onOpenVoice();
				}
				break;
			case R.id.iv_picture:
				// The album panel opens only when SD card storage is available; otherwise a toast
				// is shown and nothing else changes.
				if (!SDCardUtils.isSDCardEnable()) {
					ToastView toast = new ToastView(C1_ChatActivity.this,
							R.string.str_sd_exsits);
					toast.show();
					return;
				}
				if (albumRelativeLayout == null) {
					albumRelativeLayout = new AlbumRelativeLayout(
							C1_ChatActivity.this, C1_ChatActivity.this);
				}
				onOpenWidget(albumRelativeLayout);
				break;
			case R.id.iv_face:
				if (faceRelativeLayout == null) {
					faceRelativeLayout = new FaceRelativeLayout(
							C1_ChatActivity.this);
				}
				// The listener is set on every opening, not only when the panel is created.
				faceRelativeLayout.setOnFaceItemClickListener(C1_ChatActivity.this);
				onOpenWidget(faceRelativeLayout);
				break;
			case R.id.iv_camera:
				if (cameraRelativeLayout == null) {
					cameraRelativeLayout = new CameraRelativeLayout(
							C1_ChatActivity.this, C1_ChatActivity.this);
				}
				// The camera panel is reset to half screen before each opening.
				cameraRelativeLayout.set_Camera_Half_Screen();
				onOpenWidget(cameraRelativeLayout);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 点击内容区域关闭底部布局
	 */
	private class OnListTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			is_full_screen = true;
			closeBottom();
			// Returning false leaves the touch to the list, so scrolling and pull-to-refresh still
			// work while the bottom area closes.
			return false;
		}
	}

	/**
	 * 按住拖动转移语言
	 */
	public class OnLgzTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw screen coordinates drive the language selector: a press shows it, moves update
			// it, and release passes the draft text along. Returning true keeps the MOVE and UP
			// events of the gesture coming to this listener.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lrl_lgz_select.startInAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				lrl_lgz_select.changeAnimationState((int) event.getRawX(),
						(int) event.getRawY());
				break;
			case MotionEvent.ACTION_UP:
				lrl_lgz_select.startOutAnimation((int) event.getRawX(),
						(int) event.getRawY(), et_message.getText().toString());
				break;

			}
			return true;
		}
	}

	public class OnTouchVoiceListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// The finger's raw Y is compared with the top of the press-to-talk button, and above
			// it means cancel. With the button top at 1700, a move to 1650 shows the cancel
			// animation and releasing there discards the recording, while releasing at 1750 keeps
			// it.
			int crruent_Y = (int) event.getRawY();
			int[] location = new int[2];
			tv_press_voice.getLocationInWindow(location);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ll_chat_popup.startRecord();
				// The callback is set on each press so that onVoiceTaken receives the finished
				// recording.
				ll_chat_popup.setVoiceCallback(C1_ChatActivity.this);
				break;
			case MotionEvent.ACTION_MOVE:
				if (crruent_Y < location[1]) {
					ll_chat_popup.setCancelAnimation();
				} else {
					ll_chat_popup.setNormalAnimation();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (crruent_Y < location[1]) {
					ll_chat_popup.stopRecordCancel();
				} else {
					ll_chat_popup.stopRecord();
				}
				break;
			default:
				// Any other action, such as ACTION_CANCEL, stops the recording the normal way
				// rather than discarding it.
				ll_chat_popup.stopRecord();
				break;
			}
			return true;
		}
	}

	/**
	 * 按住点赞按钮播放动画
	 */
	public class OnTouchThumbListener implements View.OnTouchListener {
		/**
		 * Holds the entity created on the last ACTION_DOWN, so that later events of the same
		 * gesture act on it.
		 */
		ChatMsgEntity entity;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				entity = addThumbAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel sets state 8 and redraws. Sending happens later, in
				// onAnimatorFinish.
				entity.setState(8);
				chatAdapter.notifyDataSetChanged();
				break;
			default:
				// Any other action type removes the pending row instead.
				deleteThumbAnimation(entity);
				break;
			}
			return true;
		}
	}

	/**
	 * 监听发送框
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// A non-empty draft shows the text send button. An empty one shows the thumb button
			// instead, including right after sendTextMessage clears the editor.
			if (et_message.getText().toString().length() > 0) {
				text_send.setVisibility(View.VISIBLE);
				thumb_send.setVisibility(View.GONE);
			} else {
				thumb_send.setVisibility(View.VISIBLE);
				text_send.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	// **************************************** Broadcast *****************************************/

	/**
	 * 消息接收器
	 */
	public class OnReceiveBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads this pair's unread rows from the database rather than from the intent, and
			// appends them to the end of the list.
			List<ChatMsgEntity> entities = messageService.getUnreadMessages(
					send_uid, target_uid);
			chatAdapter.addItemsEnd(entities);
			lv_message_list.setSelection(chatAdapter.getCount());
			this.abortBroadcast();
		}
	}

	// ************************************* Activity Callback *************************************/

	@Override
	public void paramIllegal(String errMsg, R_BaseBean info) {

	}

	@Override
	public void onFailure(int httpCode, String errMsg, R_BaseBean info) {

	}

	@Override
	public void onSuccess(R_BaseBean info) {
		// Ignores other response types and any profile whose user id differs from target_uid, so
		// an unrelated response cannot overwrite the header.
		if (info instanceof R_OtherUserInfo) {
			R_OtherUserInfo userInfo = (R_OtherUserInfo) info;
			if (TextUtils.equals(userInfo.result.user.user_id, target_uid)) {
				initFriendData(userInfo);
			}
		}
	}

	/**
	 * Sets the same header fields as initContact, but from the server response. A null info leaves
	 * the header unchanged.
	 */
	public void initFriendData(R_OtherUserInfo info) {
		if (info != null) {
			UserInfo userInfo = info.result.user;
			BitmapUtil.displayhead(iv_contact_head, userInfo.avatar, this);
			tv_contact_nickname.setText(userInfo.note_name);
			iv_contact_banner.setImageResource(National
					.getBanner(userInfo.country));
			tv_contact_national.setText(National.getCountry(userInfo.country));
		}
	}

	// *********************************Take Picture***************************************/
	// 保存拍照数据并发送
	@Override
	public void onPictureTaken(final byte[] data) {
		// new Handler() binds to the calling thread's Looper, so the save and the send run later
		// on that thread. The file is named by the current time in milliseconds plus .jpg.
		// bottomView must be the camera panel here, because it is cast to CameraRelativeLayout to
		// reset it to half screen.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				String path = FileUtil.saveFile(
						data,
						FileUtil.getImageChatAcachePath(C1_ChatActivity.this,
								System.currentTimeMillis() + ".jpg"),
						C1_ChatActivity.this);
				sendImageMessage(path);
				((CameraRelativeLayout) bottomView).set_Camera_Half_Screen();
			}
		});
	}

	// 复制图片到缓存目录并发送
	@Override
	public void onPictureTaken(final String path) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Copies the picked file into the chat image cache under a new timestamp name and
				// sends the copy's path, not the original's.
				final String new_path = FileUtil.getImageChatAcachePath(
						C1_ChatActivity.this, System.currentTimeMillis()
								+ ".jpg");
				FileUtil.copyFile(path, new_path);
				sendImageMessage(new_path);
			}
		});

	}

	// ************************************** Callback ***********************************/

	@Override
	public void onVoiceTaken(String path, int duration) {
		sendVoiceMessage(path, duration);
	}

	@Override
	public void onFaceAddItemClickListener(SpannableString face) {
		// append adds the face span at the end of the draft, not at the cursor.
		et_message.append(face);
	}

	@Override
	public void onFaceDeleteItemClickListener() {
		et_message.deleteFace(et_message);
	}

	@Override
	public void onLanguageTouchListener(String dst) {
		// Replaces the whole draft with the string returned by the language selector.
		et_message.setText(dst);
	}

	@Override
	public void onAnimatorFinish(String result, ChatMsgEntity entity) {
		// Fires when the adapter's thumb animation ends; the entity is the one created by
		// addThumbAnimation.
		sendThumb(entity);
	}

	@Override
	public void onAnimatorUpdate() {
		// Keeps the list scrolled to the bottom while the thumb animation updates.
		lv_message_list.setSelection(lv_message_list.getCount());
	}

	private class MyXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// refreshing from local;
			List<ChatMsgEntity> entities = messageService.getScrollData(
					send_uid, target_uid, chatAdapter.getFirstItemId(),
					GlobalTools.LIMIT_DEFULT);
			chatAdapter.addItemsStart(entities);
			lv_message_list.setSelection(entities.size());
			lv_message_list.stopRefresh();
		}

		@Override
		public void onLoadMore() {

		}

	}

	/**
	 * Aliases for KeyboardLayout's states, compared against by the open and close helpers.
	 */
	private static final int KP_HIDDEN = KeyboardLayout.KEYBOARD_STATE_HIDE;
	private static final int KP_SHOW = KeyboardLayout.KEYBOARD_STATE_SHOW;

	/****************************************************
	 * KeyBoard Call
	 */
	@Override
	public void onKeyBoardStateChange(int state) {
		// When the keyboard hides while a panel holds the bottom third, the panel deferred by
		// onOpenWidget is attached now. When the keyboard shows in text mode and was not being
		// closed for a panel, onOpenKeyBorad returns the layout to full height. The new state is
		// stored only after these checks.
		if (KP_HIDDEN == state && bottomView != null && !is_full_screen) {
			v_widget.setVisibility(View.VISIBLE);
			v_widget.removeAllViews();
			v_widget.addView(bottomView);
		} else if (KP_SHOW == state && !is_show_widget && is_voice) {
			onOpenKeyBorad();
		}
		is_show_widget = false;
		keyborad_state = state;
	}

	/**
	 * 消息发送回调
	 */
	public class MessageSendCallBack implements MySendMessageCallBack {
		@Override
		public void OnSucceed(ChatMsgEntity entity) {
			// Both outcomes only redraw the list; no row is added or removed here.
			chatAdapter.notifyDataSetChanged();
		}

		@Override
		public void OnFailed(ChatMsgEntity entity, IMClient.MyErrorCode code) {
			chatAdapter.notifyDataSetChanged();
		}
	}
}
