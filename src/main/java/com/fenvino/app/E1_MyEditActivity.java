/*
 * Shows the user's stored profile, lets each field be changed, and sends the whole profile to the
 * server on save. Fields are changed either in a popup (avatar source, sex) or in a child screen
 * started for result, whose reply onActivityResult writes back into the matching view. The
 * on-screen views are the only working copy of the edits, so saveToMyFrament rebuilds the request
 * from their current text and image. The reply arrives through the HttpReqCallBack methods: on
 * success the returned profile is stored, a toast is shown, and the screen finishes with E1_RES_1.
 */
package com.fenvino.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_UserInfo;
import com.fenvino.bean.S_ModifyUser;
import com.fenvino.bean.UserInfo;
import com.fenvino.helper.Helper;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.modelimpl.MyInfoModifyModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.utils.ToastView;

/**
 * 修改用户信息
 */
public class E1_MyEditActivity extends BaseActivity implements HttpReqCallBack
{

	// 定义控件
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private TextView tv_nickname;
	private LinearLayout ll_nickname;
	private TextView tv_sex;
	private LinearLayout ll_sex;
	private LinearLayout ll_motherlgz;
	private TextView tv_mother_lgz;
	private LinearLayout ll_national;
	private TextView tv_national;
	private LinearLayout ll_age;
	private TextView tv_age;
	private LinearLayout ll_decription;
	private TextView tv_description;
	private LinearLayout ll_head;
	private ImageView iv_head;
	private LinearLayout ll_address;
	private TextView tv_address;

	/**
	 * Holds the view most recently inflated by either popup; each popup keeps its own inflated
	 * view, so overwriting this field does not change a popup that is already built.
	 */
	private View showPupView;
	/**
	 * Both popups are built on first use and then reused, so listeners and settings are applied
	 * only once.
	 */
	private PopupWindow headPopupWindow;
	private PopupWindow sexPopupWindow;
	private ImageView iv_national;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must run before initView, because findViewById only finds views once the
		// layout is set, and initData uses the fields that initView fills.
		super.onCreate(savedInstanceState);

		// 设置主页面布局
		setContentView(R.layout.my_edit_layout);
		// 初始化View
		initView();
		// 初始化Data
		initData();
	}

	/** 初始化组件 **/
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		
		ll_motherlgz = (LinearLayout) findViewById(R.id.ll_motherlgz);
		tv_mother_lgz = (TextView) findViewById(R.id.tv_mother_lgz);
		
		ll_national = (LinearLayout) findViewById(R.id.ll_national);
		tv_national = (TextView) findViewById(R.id.tv_national);
		iv_national = (ImageView) findViewById(R.id.iv_national);
		
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		tv_age = (TextView) findViewById(R.id.tv_age);
		
		ll_decription = (LinearLayout) findViewById(R.id.ll_decription);
		tv_description = (TextView) findViewById(R.id.tv_description);
		
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
	}

	/** 初始化数据 **/
	private void initData()
	{
		// Each clickable view gets its own MyOnClickListener, and all of them dispatch on the view
		// id, so adding a row needs both a listener here and a case in onClick.
		tv_operate.setText(R.string.str_save);
		tv_title.setText(R.string.tab_me);
		
		// 添加事件监听器
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		ll_nickname.setOnClickListener(new MyOnClickListener());
		ll_sex.setOnClickListener(new MyOnClickListener());
		ll_motherlgz.setOnClickListener(new MyOnClickListener());
		ll_national.setOnClickListener(new MyOnClickListener());
		ll_age.setOnClickListener(new MyOnClickListener());
		ll_decription.setOnClickListener(new MyOnClickListener());
		ll_head.setOnClickListener(new MyOnClickListener());
		ll_address.setOnClickListener(new MyOnClickListener());
		// 将用户信息展示
		modifyUserInfo();
	}

	/**
	 *  将用户信息展示
	 */
	private void modifyUserInfo()
	{
		// 获取用户基本信息
		UserInfo userInfo = MyInfoGetModel.getUserInfo(E1_MyEditActivity.this);
		// With no stored profile, the views keep their layout defaults, and a save would send
		// those defaults.
		if(userInfo!=null)
		{
		// 头像
			BitmapUtil.displayhead(iv_head, userInfo.avatar, E1_MyEditActivity.this);
		// 昵称
			tv_nickname.setText(userInfo.nickname);
		// 性别
			tv_sex.setText(DataTools.getSexMapValue(userInfo.sex, E1_MyEditActivity.this));
		// 国籍
			tv_national.setText(userInfo.country);
			// The flag image is chosen from the country text, while the language view shows a name
			// looked up from the stored language value.
			iv_national.setImageResource(National.getBanner(userInfo.country));
		// 母语
			tv_mother_lgz.setText(MotherLgz.getMotherLanguage(userInfo.language));
		// 年龄
			tv_age.setText(userInfo.age);
		// 个人简介
			tv_description.setText(userInfo.description);
		// 地址
			tv_address.setText(userInfo.address);
		}
	}

	/** 返回我的 */
	private void backToMyFrament()
	{
		// No result is set, so the caller receives RESULT_CANCELED and none of the unsaved edits
		// go back.
		finish();
	}

	/** 保存个人信息 **/
	private void saveToMyFrament()
	{
		// 获取用户信息
		S_ModifyUser s_user = new S_ModifyUser();

		// 昵称
		s_user.nickname = tv_nickname.getText().toString();

		// 性别
		String sex = tv_sex.getText().toString();
		// 获取键值对
		s_user.sex = DataTools.getSexMapKey(sex,E1_MyEditActivity.this);
		// 母语
		s_user.language = tv_mother_lgz.getText().toString();
		// 国籍
		s_user.country = tv_national.getText().toString();
		// 年龄
		s_user.age = tv_age.getText().toString();
		// 描述
		s_user.description = tv_description.getText().toString();
		// 地址
		s_user.address = tv_address.getText().toString();
		// 头像
		Bitmap bitmap = BitmapUtil.drawableToBitmap(iv_head.getDrawable());
		// Whatever image iv_head shows is sent, whether it is the loaded avatar or a newly picked
		// one. All other fields are the displayed text, so sex is the only one converted back to a
		// key before sending.
		s_user.data = BitmapUtil.getByteFromBitmap(bitmap);

		// 保存个人信息
		MyInfoModifyModel mymodel = new MyInfoModifyModel(E1_MyEditActivity.this, s_user);
		// The reply comes back through onSuccess; a failure shows its message and the screen
		// stays open.
		mymodel.requestServerInfo(E1_MyEditActivity.this);
	}

	/** 返回到我的界面，并将信息回转 */
	private void loadToMyFrament()
	{
		// getIntent() is reused, so extras added by the loadTo methods (such as "activity", "age"
		// and "description") are still on it and go back to the caller with this result.
		Intent intent = getIntent();
		setResult(SkipCode.E1_RES_1, intent);
		finish();
	}

	/** 处理按钮的点击事件 **/
	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Saving happens only through tv_operate; every other row only opens an editor whose
			// result lands in a view until then.
			switch (v.getId())
			{
				case R.id.iv_back:
					// 返回我的
					backToMyFrament();
					break;
				case R.id.ll_age:
					// 跳转到年龄修改界面
					loadToAge();
					break;
				case R.id.ll_head:
					// pop展示，打开相机或者相册
					showHeadWindow();
					break;
				case R.id.ll_nickname:
					// 打开昵称修改页面
					loadToEditNick();
					break;
				case R.id.ll_sex:
					// 显示性别pop
					showSexPupupWindow();
					break;
				case R.id.ll_motherlgz:
					// 跳转到母语选择
					loadToMotherLgz();
					break;
				case R.id.ll_national:
					// 跳转到国籍选择
					loadToNational();
					break;
				case R.id.ll_address:
					// 跳转到地址选择
					loadToAddress();
					break;
				case R.id.ll_decription:
					// 跳转到个人介绍
					loadToDecription();
					break;
				// Save is the only action that contacts the server.
				case R.id.tv_operate:
					// 保存个人信息
					saveToMyFrament();
					break;
				default:
					break;
			}

		}
	}

	/** 头像 popupWindow实现 */
	private void showHeadWindow()
	{
		// The window is dimmed before the popup shows; poponDismissListener sets alpha back to 1,
		// however the popup is closed.
		backgroundAlpha(0.5f);

		// The popup is built once; later calls only show the saved instance again.
		if (headPopupWindow == null)
		{
			showPupView = LayoutInflater.from(E1_MyEditActivity.this).inflate(R.layout.my_head_select_pop, null);
			headPopupWindow = new PopupWindow(showPupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// The popup has a background, is focusable and is outside-touchable, so a tap outside
			// it or the back key dismisses it and runs the dismiss listener.
			headPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			headPopupWindow.setOutsideTouchable(true);
			headPopupWindow.setTouchable(true);
			headPopupWindow.setFocusable(true);
			headPopupWindow.update();
			showPupView.setFocusableInTouchMode(true);
			headPopupWindow.setOnDismissListener(new poponDismissListener());

			TextView tv_take_picture = (TextView) showPupView.findViewById(R.id.tv_take_picture);
			TextView tv_album = (TextView) showPupView.findViewById(R.id.tv_album);

			tv_take_picture.setOnClickListener(new HeadPopOnClickListener());
			tv_album.setOnClickListener(new HeadPopOnClickListener());
		}
		// Anchored to the activity's content view and shown across the full width at the bottom of
		// the screen.
		headPopupWindow.showAtLocation((View) E1_MyEditActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * PopupWindow的按钮点击事件监听类
	 */
	private class HeadPopOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.tv_take_picture:
					open_camera();
					break;

				case R.id.tv_album:
					open_ablum();
					break;

				default:
					break;
			}
			// Dismissing after either choice also runs poponDismissListener, which restores the
			// window alpha.
			headPopupWindow.dismiss();
		}

	}

	/** 打开照相机界面 */
	private void open_camera()
	{
		// Reuses this activity's own intent, so any extras already on it are passed to the camera
		// screen.
		Intent intent = getIntent();
		intent.setClass(E1_MyEditActivity.this, E9_CameraActivity.class);
		startActivityForResult(intent, SkipCode.E1_REQ_E9);
	}

	/** 打开相册界面 */
	private void open_ablum()
	{
		// A fresh intent asks the album screen for one picture and marks the caller as "E1".
		Intent intent = new Intent();
		intent.setClass(this, C2_NewPicActivity.class);
		intent.putExtra("count", 1);
		intent.putExtra("activity", "E1");
		startActivityForResult(intent, SkipCode.E1_REQ_C2);
	}

	/** 修改昵称页面 */
	private void loadToEditNick()
	{
		// No current nickname is passed, and only E2_RES_1 changes the view; E2's back button
		// returns E2_RES_2, which leaves it unchanged.
		Intent intent = new Intent();
		intent.setClass(E1_MyEditActivity.this, E2_MyNickEditActivity.class);
		startActivityForResult(intent, SkipCode.E1_REQ_E2);

	}

	/** 显示性别PopupWindow */
	private void showSexPupupWindow()
	{
		backgroundAlpha(0.5f);
		if (sexPopupWindow == null)
		{

			showPupView = LayoutInflater.from(E1_MyEditActivity.this).inflate(R.layout.my_sex_select_pop, null);
			// Integer arithmetic multiplies before dividing: on a 1080-pixel-wide screen, 4 * 1080
			// / 5 = 4320 / 5 = 864 pixels.
			sexPopupWindow = new PopupWindow(showPupView, 4 * Helper.getInstance().getScreen_width(E1_MyEditActivity.this) / 5, LayoutParams.WRAP_CONTENT);

			sexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			sexPopupWindow.setOutsideTouchable(true);
			sexPopupWindow.setTouchable(true);
			sexPopupWindow.setFocusable(true);
			sexPopupWindow.update();
			showPupView.setFocusableInTouchMode(true);
			sexPopupWindow.setOnDismissListener(new poponDismissListener());

			TextView tv_boy = (TextView) showPupView.findViewById(R.id.tv_boy);
			TextView tv_girl = (TextView) showPupView.findViewById(R.id.tv_girl);
			tv_boy.setOnClickListener(new SexPopOnClickListener());
			tv_girl.setOnClickListener(new SexPopOnClickListener());
		}

		// Shown in the middle of the content view, unlike the avatar popup at the bottom.
		sexPopupWindow.showAtLocation((View) this.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}

	/**
	 * PopupWindow的按钮点击事件监听类
	 */
	public class SexPopOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.tv_boy:
					// The label set here is the text saveToMyFrament later passes to
					// DataTools.getSexMapKey.
					tv_sex.setText(R.string.my_edit_boy);
					break;
				case R.id.tv_girl:
					tv_sex.setText(R.string.my_edit_girl);
					break;
				default:
					break;
			}
			// Dismissing triggers poponDismissListener, which undims the window.
			sexPopupWindow.dismiss();
		}
	}

	/**
	 * Shared by both popups to undo the dimming from backgroundAlpha(0.5f).
	 */
	class poponDismissListener implements OnDismissListener
	{

		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}

	}

	/** 跳转到母语选择 */
	private void loadToMotherLgz()
	{
		// Passes this activity's own intent on, together with any extras earlier launches added to
		// it.
		Intent intent = getIntent();
		intent.setClass(E1_MyEditActivity.this, I2_MotherLgz.class);
		startActivityForResult(intent, SkipCode.E1_REQ_I2);
	}

	/** 跳转到国籍选择 */
	private void loadToNational()
	{
		Intent intent = getIntent();
		// The "activity" extra is written onto this activity's own intent, so it stays there for
		// later launches and for the final result.
		intent.putExtra("activity", "I");
		intent.setClass(E1_MyEditActivity.this, I1_National.class);
		startActivityForResult(intent, SkipCode.E1_REQ_I1);
	}

	/** 跳转到年龄修改 */
	private void loadToAge()
	{
		Intent intent = getIntent();
		intent.putExtra("activity", "I");
		// The current age text is passed so the editor can start from it.
		intent.putExtra("age", tv_age.getText().toString());
		intent.setClass(E1_MyEditActivity.this, E7_MyAgeEditActivity.class);
		startActivityForResult(intent, SkipCode.E1_REQ_E7);
	}
	
	/** 跳转到地址选择列表  */
	private void loadToAddress()
	{
		Intent intent = getIntent();
		// Sends the "E1" marker and the current age text to the address editor.
		intent.putExtra("activity", "E1");
		intent.putExtra("age", tv_age.getText().toString());
		intent.setClass(E1_MyEditActivity.this, E13_MyAddressEditActivity.class);
		startActivityForResult(intent, SkipCode.E1_REQ_E13);
	}

	/** 跳转到个人简介展示 */
	private void loadToDecription()
	{
		Intent intent = getIntent();
		intent.putExtra("activity", "I");
		// The current description is passed so the editor can start from it.
		intent.putExtra("description", tv_description.getText().toString());
		intent.setClass(E1_MyEditActivity.this, E8_MyDescriptionEdit.class);
		startActivityForResult(intent, SkipCode.E1_REQ_E8);
	}

	/** 返回结果 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each branch needs both the request code and that screen's success result code; any other
		// pair, such as a cancelled child, leaves the views unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		// 返回的昵称
		if (requestCode == SkipCode.E1_REQ_E2 && resultCode == SkipCode.E2_RES_1)
		{
			String nickname = data.getStringExtra("new_nickname");
			tv_nickname.setText(nickname);
		}
		// 返回的母语
		else if (requestCode == SkipCode.E1_REQ_I2 && resultCode == SkipCode.I2_RES_1)
		{
			// A missing or absent extra gives null here, and the view then keeps its current
			// language.
			MotherLgz mother_lgz = (MotherLgz) data.getSerializableExtra("motherlgz");

			if (mother_lgz != null)
			{
				tv_mother_lgz.setText(mother_lgz.mother_lgz);
			}
		}
		// 返回的国籍
		else if (requestCode == SkipCode.E1_REQ_I1 && resultCode == SkipCode.I1_RES_1)
		{
			National national = (National) data.getSerializableExtra("national");
			if (national != null)
			{
				iv_national.setImageResource(national.banner);
				// Shows the English nation name; saveToMyFrament later sends this text as the
				// country.
				tv_national.setText(national.nation_en);
			}
		}
		// 返回的年龄
		else if (requestCode == SkipCode.E1_REQ_E7 && resultCode == SkipCode.E7_RES_1)
		{
			String age = data.getStringExtra("age");
			tv_age.setText(age);
		}
		// 返回个人简介
		else if (requestCode == SkipCode.E1_REQ_E8 && resultCode == SkipCode.E8_RES_1)
		{
			String description = data.getStringExtra("description");
			tv_description.setText(description);
		}
		// 返回从相机中获取的头像
		else if (requestCode == SkipCode.E1_REQ_E9 && resultCode == SkipCode.E9_RES_1)
		{
			// The returned bytes are decoded into the avatar; if they cannot be decoded,
			// decodeByteArray returns null and the avatar view is cleared.
			byte[] bytes = data.getByteArrayExtra("data");
			// 将byte[] 转成 Bitmap
			iv_head.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

		}
		// 返回从相册中获取的头像
		else if (requestCode == SkipCode.E1_REQ_C2 && resultCode == SkipCode.C2_RES_1)
		{
			// 接收从相册中获取的图片(byte[])
			byte[] bytes = data.getByteArrayExtra("data");
			// 将byte[] 转成 Bitmap
			iv_head.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}
		// 返回地址
		else if(requestCode == SkipCode.E1_REQ_E13 && resultCode == SkipCode.E13_RES_1)
		{
			// The new address only replaces the displayed text; it is sent to the server on the
			// next save.
			String newAddress = data.getStringExtra("new_address");
			tv_address.setText(newAddress);
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha 透明度 0.0-1.0
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole activity window: 0.5 makes it half transparent behind a
		// popup, and 1 makes it opaque again.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha; // 0.0-1.0
		// The changed attributes take effect only once they are written back with setAttributes.
		getWindow().setAttributes(lp);
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result)
	{
	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result)
	{
		// The server's message is shown in a dialog, and the edited views keep their values so the
		// user can retry.
		showDialog(E1_MyEditActivity.this, msg, false, true);
	}

	@Override
	public void onSuccess(R_BaseBean bean)
	{
		// Only an R_UserInfo reply is acted on; any other bean type is ignored and the screen
		// stays open.
		if (bean instanceof R_UserInfo)
		{
			ToastView view = new ToastView(E1_MyEditActivity.this, R.string.my_modify_my_success);
			view.show();
			R_UserInfo userInfo = (R_UserInfo) bean;
			// 修改成功后，重载保存信息
			MyInfoGetModel.putUserInfo(userInfo, E1_MyEditActivity.this);
			// 返回到我的界面
			loadToMyFrament();
		}
	}

}
