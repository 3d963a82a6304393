/*
 * Collects the second registration step: nickname, nationality, mother language and sex.
 * Nationality and mother language are chosen in separate activities started for a result, and
 * their choices are written back in onActivityResult. Sex is chosen from a popup that is built on
 * first use. Tapping finish sends the fields through Register2Model; an R_Reg2 reply starts a
 * MyInfoGetModel request, and its R_UserInfo reply opens the main screen. Both requests report to
 * the same callback methods, which tell the steps apart by result type and show a dialog on any
 * failure.
 */
package com.fenvino.app;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Reg2;
import com.fenvino.bean.R_UserInfo;
import com.fenvino.bean.S_Reg2;
import com.fenvino.helper.Helper;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.modelimpl.Register2Model;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.PictureEditText;

/**
 * 注册信息完善界面
 * 
 */
public class I_Register2Activity extends BaseActivity implements HttpReqCallBack {
	private ImageView iv_back, iv_select_national, iv_select_mother_lg, iv_select_sex;
	private TextView tv_title, tv_operate, tv_finish;
	private EditText et_nickname;
	private PictureEditText et_national, et_mother_lg, et_sex;
	private LinearLayout ll_national, ll_mother_lg, ll_sex;// 国籍栏,母语栏,性别栏
	private PopupWindow sexPopupWindow;// 性别栏的popupWindow
	private View showPupView; // 性别栏的弹出框View

	/**
	 * Replaced by the National object returned from the nationality picker; finishReg reads
	 * nation_lgz and nation_en from whichever instance is held at that moment.
	 */
	National national = new National();// 国籍数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2_layout);
		initView();
		initData();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_national = (PictureEditText) findViewById(R.id.et_national);
		et_mother_lg = (PictureEditText) findViewById(R.id.et_mother_lg);
		et_sex = (PictureEditText) findViewById(R.id.et_sex);
		iv_select_national = (ImageView) findViewById(R.id.iv_select_national);
		iv_select_mother_lg = (ImageView) findViewById(R.id.iv_select_mother_lg);
		iv_select_sex = (ImageView) findViewById(R.id.iv_select_sex);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		ll_national = (LinearLayout) findViewById(R.id.ll_national);
		ll_mother_lg = (LinearLayout) findViewById(R.id.ll_mother_lg);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);

	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		iv_select_national.setOnTouchListener(new MyOnTouchListener());
		iv_select_mother_lg.setOnTouchListener(new MyOnTouchListener());
		iv_select_sex.setOnTouchListener(new MyOnTouchListener());
		et_national.setOnTouchListener(new MyOnTouchListener());
		et_mother_lg.setOnTouchListener(new MyOnTouchListener());
		et_sex.setOnTouchListener(new MyOnTouchListener());
		ll_national.setOnClickListener(new MyOnClickListener());
		ll_mother_lg.setOnClickListener(new MyOnClickListener());
		ll_sex.setOnClickListener(new MyOnClickListener());
		tv_finish.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.str_register);
		tv_operate.setBackgroundDrawable(null);
		tv_operate.setTextColor(getResources().getColor(R.color.black));
		tv_operate.setText("2/2");

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks arrive only from iv_back, tv_finish and the three row layouts registered in
			// initData; each row opens its own picker.
			switch (v.getId()) {
			case R.id.iv_back:
				loadToReg1();
				break;
			case R.id.tv_finish:
				finishReg();
				break;
			case R.id.ll_sex:
			case R.id.et_sex:
			case R.id.iv_select_sex:
				showSexPupupWindow();
				break;
			case R.id.ll_national:
			case R.id.et_national:
			case R.id.iv_select_national:
				loadToNational();
				break;
			case R.id.ll_mother_lg:
			case R.id.et_mother_lg:
			case R.id.iv_select_mother_lg:
				loadToMotherLgz();
				break;
			default:
				break;
			}
		}
	}

	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves every touch unconsumed, so the view handles the event exactly
			// as it would without this listener.
			return false;
		}

	}

	/**
	 * 加载到主页
	 */
	private void loadMainActivity() {
		// Uses a fresh intent, so the main activity receives only the "activity" extra set here.
		Intent intent = new Intent();
		intent.putExtra("activity", "G");
		intent.setClass(this, Z_MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 加载到reg1
	 */
	private void loadToReg1() {
		// Starts the first registration step and finishes this screen; no result is returned.
		Intent intent = new Intent();
		intent.putExtra("activity", "I");
		intent.setClass(this, H_Register1Activity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 加载到国籍选择
	 */
	private void loadToNational() {
		Intent intent = new Intent();
		intent.putExtra("activity", "I");
		intent.setClass(this, I1_National.class);
		// The choice is read in onActivityResult only when the picker replies with I1_RES_1 to
		// request code I_REQ_I1.
		startActivityForResult(intent, SkipCode.I_REQ_I1);
	}

	/**
	 * 加载到母语选择
	 */
	private void loadToMotherLgz() {
		Intent intent = new Intent();
		intent.putExtra("activity", "I");
		intent.setClass(this, I2_MotherLgz.class);
		startActivityForResult(intent, SkipCode.I_REQ_I2);
	}

	/**
	 * 信息完善界面点完成刷新接口
	 */
	private void finishReg() {
		S_Reg2 s_Reg2 = new S_Reg2();
		s_Reg2.nickname = et_nickname.getText().toString();// 设置昵称

		// If nation_lgz is not positive, nationality is sent as an empty string; otherwise the
		// nation_en string resource is resolved and sent.
		if (national.nation_lgz > 0) {
			s_Reg2.nationality = getResources().getString(national.nation_en);
		} else {
			s_Reg2.nationality = "";
		}
		// Language and sex are mapped back from the text shown in their fields, so those fields
		// must hold exactly the strings the pickers wrote. For example, choosing the boy option
		// writes my_edit_boy, which getSexMapKey turns into a key.
		s_Reg2.language = MotherLgz.getMotherLanguageCode(et_mother_lg.getText().toString());
		s_Reg2.sex = DataTools.getSexMapKey(et_sex.getText().toString(),
				this);
		Register2Model register2Model = new Register2Model(s_Reg2, this);
		register2Model.requestServerInfo(this);
	}

	/**
	 * 点完成的接口回调方法
	 */
	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		// This dialog also appears when the follow-up profile request fails, because both requests
		// use this activity as their callback.
		showDialog(I_Register2Activity.this, msg, false, true);
	}

	/**
	 * 点完成的接口回调方法
	 */
	@Override
	public void onSuccess(R_BaseBean result) {
		// An R_Reg2 reply starts the profile request, and that request's R_UserInfo reply lands in
		// the branch below.
		if (result instanceof R_Reg2) {// 信息注册
			MyInfoGetModel myInfoModel = new MyInfoGetModel(this, null);
			myInfoModel.requestServerInfo(this);

		} else if (result instanceof R_UserInfo) {// 信息获取

			loadMainActivity();
		}

	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		showDialog(I_Register2Activity.this, msg, false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match before data is read; any other
		// reply leaves national and the field unchanged.
		if (requestCode == SkipCode.I_REQ_I1 && resultCode == SkipCode.I1_RES_1) {
			national = (National) data.getSerializableExtra("national");
			// The field is cleared first so a repeated choice does not pile up. insertIcon then
			// receives the banner and the name, and the name is appended after it.
			et_national.setText("");
		
			et_national.insertIcon(national.banner, getResources()
					.getString(national.nation_en));
			et_national.append(getResources().getString(
					national.nation_en));
		}
		if (requestCode == SkipCode.I_REQ_I2 && resultCode == SkipCode.I2_RES_1) {
			MotherLgz motherLgz = (MotherLgz) data
					.getSerializableExtra("motherlgz");

			// finishReg later maps this displayed text to a language code.
			et_mother_lg.setText(motherLgz.mother_lgz);
		}
	}

	private void showSexPupupWindow() {
		// Dims the window to half alpha before the popup opens; poponDismissListener restores full
		// alpha however the popup closes.
		backgroundAlpha(0.5f);
		// The popup and its listeners are built once and reused afterwards; only the dimming and
		// showAtLocation run on every call.
		if (sexPopupWindow == null) {
			showPupView = LayoutInflater.from(this).inflate(
					R.layout.my_sex_select_pop, null);// 引入弹窗布局
			// The width is four fifths of the screen: on a 1080-pixel-wide screen, 1080 * 4 / 5 =
			// 864 pixels, and the height wraps the content.
			sexPopupWindow = new PopupWindow(showPupView,
					Helper.getInstance().getScreen_width(this) * 4 / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable and focusable lets a tap
			// outside the popup, or the back key, dismiss it.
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

		sexPopupWindow.showAtLocation(
				(View) getWindow().getDecorView().findViewById(android.R.id.content),
				Gravity.CENTER, 0, 0);
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha; // 0.0-1.0
		// The edited params take effect only once they are passed back through setAttributes.
		this.getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	public class SexPopOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_boy:
				et_sex.setText(R.string.my_edit_boy);
				break;
			case R.id.tv_girl:
				et_sex.setText(R.string.my_edit_girl);
				break;
			default:
				break;
			}
			// Dismisses after any click, which also runs poponDismissListener and restores the
			// window alpha.
			sexPopupWindow.dismiss();
		}

	}
}
