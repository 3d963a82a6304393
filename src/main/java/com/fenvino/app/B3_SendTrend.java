/*
 * Composes and posts a trend with text, pictures, an optional location, visibility, stranger
 * access and users to notify. The s_SendTrend field collects these settings while the screen is
 * open: the stranger toggle and the visibility result write into it as they change, and sendTrend
 * fills in the rest just before posting. Picture, camera, visibility and notify screens are
 * started for a result, and onActivityResult routes their replies by matching SkipCode request and
 * result pairs. A successful send closes the screen.
 */
package com.fenvino.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvino.adapter.PicTureAdapter;
import com.fenvino.adapter.SendPicAdapter;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_SendTrend;
import com.fenvino.bean.S_SendTrend;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.LoadLocationModel;
import com.fenvino.modelimpl.SendTrendModel;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.KeyBoardUtils;
import com.fenvino.utils.ScreenUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.NoScrollGridView;
import com.fenvino.view.NoTouchGridView;

import java.util.ArrayList;

public class B3_SendTrend extends BaseActivity implements HttpReqCallBack {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_content;
	private NoScrollGridView gv_picture;
	private TextView tv_position;
	private ToggleButton tbn_position;
	private LinearLayout ll_who_visiable;
	private ImageView iv_who_visiable;
	private TextView tv_who_visiable;
	private ImageView iv_stranger;
	private ToggleButton tbn_stranger;
	private LinearLayout ll_alert_who;
	private ImageView iv_alert_who;
	private NoTouchGridView gv_alert;

	/**
	 * Reused across sends from this screen, so fields that sendTrend does not reassign keep their
	 * earlier values.
	 */
	S_SendTrend s_SendTrend = new S_SendTrend();
	/**
	 * Replaced as a whole by the list returned from B5_FilterUser, and turned into notice_users at
	 * send time.
	 */
	ArrayList<UserInfo> userInfos_alert = new ArrayList<UserInfo>();
	/**
	 * Replaced by the list returned from B4_Who_Visiable; whether it is sent as allowed or as
	 * forbidden users depends on privacy.
	 */
	ArrayList<UserInfo> userInfos_visiable = new ArrayList<UserInfo>();
	private SendPicAdapter adapter;
	
	/**
	 * Built lazily on first use and reused after that.
	 */
	private PopupWindow headPopupWindow;
	private PicTureAdapter alert_adapter;
	
	/**
	 * Upper bound on picture grid positions; it is used both in the grid click checks and in the
	 * count passed to the album picker.
	 */
	private int PicSum = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.b_send_trend);
		initView();
		initData();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_content = (EditText) findViewById(R.id.et_content);
		gv_picture = (NoScrollGridView) findViewById(R.id.gv_picture);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tbn_position = (ToggleButton) findViewById(R.id.tbn_position);
		ll_who_visiable = (LinearLayout) findViewById(R.id.ll_who_visiable);
		iv_who_visiable = (ImageView) findViewById(R.id.iv_who_visiable);
		tv_who_visiable = (TextView) findViewById(R.id.tv_who_visiable);
		iv_stranger = (ImageView) findViewById(R.id.iv_stranger);
		tbn_stranger = (ToggleButton) findViewById(R.id.tbn_stranger);
		ll_alert_who = (LinearLayout) findViewById(R.id.ll_alert_who);
		iv_alert_who = (ImageView) findViewById(R.id.iv_alert_who);
		gv_alert = (NoTouchGridView) findViewById(R.id.gv_alert);
	}
	
	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		tv_position.setOnClickListener(new MyOnClickListener());
		ll_who_visiable.setOnClickListener(new MyOnClickListener());
		ll_alert_who.setOnClickListener(new MyOnClickListener());
		et_content.setOnFocusChangeListener(new MyOnFocusChangeListener());
		tv_title.setText(R.string.nearby_share);
		tv_operate.setText(R.string.nearby_send);
		tv_who_visiable.setText(R.string.nearby_trend_public);
		adapter = new SendPicAdapter(this, new ArrayList<String>());
		gv_picture.setAdapter(adapter);
		gv_picture.setOnItemClickListener(new MyOnItemClickListener());
		// Maps checked to 1 and unchecked to 0; until the toggle is first changed, stranger_access
		// keeps the value S_SendTrend starts with.
		tbn_stranger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					s_SendTrend.stranger_access = 1;
				}else{
					s_SendTrend.stranger_access = 0;
				}
			}
		});
	}
	
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_who_visiable:
				loadToWhoVisiable();
				break;
			case R.id.ll_alert_who:
				loadToAlertWho();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				sendTrend();
				break;
			default:
				break;
			}
		}
	}
	
	private void sendTrend () {
		s_SendTrend.content = et_content.getText().toString();
		// Location is sent only when the toggle is on; otherwise longitude and latitude go as 0,
		// also after an earlier send from this screen.
		if (tbn_position.isChecked()) {
			s_SendTrend.longitude = LoadLocationModel.getLongitude(this);
			s_SendTrend.latitude = LoadLocationModel.getLatitude(this);
		}else{
			s_SendTrend.longitude = 0;
			s_SendTrend.latitude = 0;
		}
		// Picture paths are sent as the adapter holds them, in grid order.
		s_SendTrend.pictures = adapter.getItems();
		s_SendTrend.notice_users = SendTrendModel.getUserIdString(userInfos_alert);
		// Only PORTION fills allow_users and only REFUSE fills forbidden_users; for other privacy
		// values, neither list is assigned here.
		if (s_SendTrend.privacy == GlobalTools.PORTION) {
			s_SendTrend.allow_users = SendTrendModel.getUserIdString(userInfos_visiable);
		}else if (s_SendTrend.privacy == GlobalTools.REFUSE) {
			s_SendTrend.forbidden_users = SendTrendModel.getUserIdString(userInfos_visiable);
		}
		SendTrendModel model = new SendTrendModel(this, s_SendTrend);
		model.requestServerInfo(this);
	}
	
	private void loadToWhoVisiable () {
		// getIntent() returns the intent that started this screen, so its class is changed and its
		// extras travel along to the child screen.
		Intent intent = getIntent();
		intent.setClass(this, B4_Who_Visiable.class);
		intent.putParcelableArrayListExtra("userinfos", userInfos_visiable);
		// The current privacy and user list are passed so the visibility screen opens on the
		// present choice.
		intent.putExtra("flag", s_SendTrend.privacy);
		startActivityForResult(intent, SkipCode.B3_REQ_B4);
	}
	
	private void loadToAlertWho () {
		Intent intent = getIntent();
		intent.setClass(this, B5_FilterUser.class);
		startActivityForResult(intent, SkipCode.B3_REQ_B5);
	}
	
	private void loadToPicture () {
		Intent intent = getIntent();
		intent.setClass(this, C2_NewPicActivity.class);
		// Example: with getCount() at 3, this asks for up to 6 - 3 + 1 = 4 pictures. The +1
		// offsets the grid's last cell, which onItemClick treats as the button that opens the
		// picture popup.
		intent.putExtra("count", PicSum - adapter.getCount() + 1);
		startActivityForResult(intent, SkipCode.B3_REQ_C2);
	}
	
	private void loadToCamera () {
		Intent intent = getIntent();
		intent.setClass(this, B6_CameraActivity.class);
		startActivityForResult(intent, SkipCode.B3_REQ_B6);
	}
	
	private class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean flag) {

		}
	}
	
	//头像popwindow
	private void showHeadWindow() {
		// The screen is dimmed on every show and restored only by the dismiss listener, so each
		// show must end in a dismiss.
		ScreenUtils.backgroundAlpha(0.5f,this);//设置屏幕透明度
		if(headPopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View showPupView = inflater.inflate(R.layout.my_head_select_pop,null);
			headPopupWindow = new PopupWindow(showPupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headPopupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popwindow设置一个背景才有效
			headPopupWindow.setOutsideTouchable(true);//设置popupwindow可以是外部点击事件
			headPopupWindow.setTouchable(true);//设置触摸事件
			headPopupWindow.setFocusable(true);
			headPopupWindow.update();
			showPupView.setFocusableInTouchMode(true);//设置popwindow的布局可以接受触摸事件
			headPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ScreenUtils.backgroundAlpha(1f, B3_SendTrend.this);  
				}
			});
			TextView tv_take_picture = (TextView) showPupView.findViewById(R.id.tv_take_picture);
			TextView tv_album = (TextView) showPupView.findViewById(R.id.tv_album);
			TextView tv_cancel = (TextView) showPupView.findViewById(R.id.tv_cancel);
			tv_take_picture.setOnClickListener(new HeadPopOnClickListener());
			tv_album.setOnClickListener(new HeadPopOnClickListener());
			tv_cancel.setOnClickListener(new HeadPopOnClickListener());
		}
		// Anchored to the activity's content view and shown from the bottom edge.
		headPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The keyboard is closed first, so it does not stay over the popup or the grid.
			KeyBoardUtils.closeKeybord(et_content, B3_SendTrend.this);
			// The last cell opens the popup only while it is below PicSum. Any other cell below
			// PicSum removes that picture, and positions at PicSum or above do nothing. Example:
			// with getCount() at 7, the last cell is at position 6 and is ignored, while positions
			// 0 to 5 remove pictures.
			if (position == (adapter.getCount() - 1) && position < PicSum) {
				showHeadWindow();
			}else if (position <PicSum) {
				adapter.remove(position);
			}
		}
	}
	
	private class HeadPopOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_take_picture:
				loadToCamera();
				break;
			case R.id.tv_album:
				loadToPicture();
				break;
			default:
				break;
			}
			// Runs for every choice, including cancel, so the dismiss listener always restores the
			// screen alpha.
			headPopupWindow.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs both the request code and its expected result code, so a child screen
		// that returns any other code changes nothing here.
		if (requestCode == SkipCode.B3_REQ_C2 && resultCode == SkipCode.C2_RES_1) {
			ArrayList<NewImageItem> imageItems = data.getParcelableArrayListExtra("images");
			// Adds each picked image's path, in the order returned.
			for (NewImageItem item : imageItems) {
				adapter.addItem(item.imagePath);
			}
		}else if (requestCode == SkipCode.B3_REQ_B6 && resultCode == SkipCode.B6_RES_1) {
			// The camera screen has saved the picture and returns its path.
			String path = data.getStringExtra("path");
			adapter.addItem(path);
		}else if (requestCode == SkipCode.B3_REQ_B4 && resultCode == SkipCode.B4_RES_1) {// 谁可见
			int flag = data.getIntExtra("flag", 0);
			// Privacy is stored before the label is updated, so the next sendTrend uses the new
			// choice even if the flag has no label.
			s_SendTrend.privacy = flag;
			userInfos_visiable = data.getParcelableArrayListExtra("userinfos");
			set_who_visiable(flag);
		}else if (requestCode == SkipCode.B3_REQ_B5 && resultCode == SkipCode.B5_RES_1) {// 提醒谁看
			userInfos_alert = data.getParcelableArrayListExtra("userinfos");
			ArrayList<String> pictures = new ArrayList<>();
			for(UserInfo info : userInfos_alert) {
				pictures.add(info.avatar);
			}
			// A new adapter is built on each return, so the avatar row shows only the latest
			// selection.
			alert_adapter = new PicTureAdapter(this, pictures);
			gv_alert.setAdapter(alert_adapter);
		}
	}

	/**
	 * （0公开 1私密 2部分可见 3部分不可见）
	 * @param flag
	 */
	private void set_who_visiable(int flag) {
		// Unknown flag values leave the label as it was.
		switch (flag) {
		case 0:
			tv_who_visiable.setText(R.string.nearby_trend_public);
			break;
		case 1:
			tv_who_visiable.setText(R.string.nearby_trend_secret);
			break;
		case 2:
			tv_who_visiable.setText(R.string.nearby_trend_portion);
			break;
		case 3:
			tv_who_visiable.setText(R.string.nearby_trend_refuse);
			break;
		default:
			break;
		}
	}

	/**
	 * Both left empty, so on a rejected or failed send the screen stays open with everything
	 * entered still in place.
	 */
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		
	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Only a send reply closes the screen; any other result type is ignored.
		if (result instanceof R_SendTrend) {
			finish();
		}
	}
}
