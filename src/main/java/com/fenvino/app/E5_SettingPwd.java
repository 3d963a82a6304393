/*
 * Lets the user change the password: the save button copies the old, new and confirm fields into
 * an S_ModifyPwd and hands it to ModifyPwdModel with this activity as callback. Only an
 * R_ModifyPwd result in onSuccess closes the screen; the back button closes it without a request.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_ModifyPwd;
import com.fenvino.bean.S_ModifyPwd;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.ModifyPwdModel;

public class E5_SettingPwd extends BaseActivity implements HttpReqCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_pwd);
		initView();
		initData();
	}

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_old_pwd;
	private EditText et_pwd;
	private EditText et_pwd_sure;
	private TextView tv_save;

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());

		tv_title.setText(R.string.setting_modify_pwd);
		tv_operate.setVisibility(View.INVISIBLE);
		tv_save.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				loadToSetting();
				break;
			case R.id.tv_save:
				saveToSetting();
				break;
			default:
				break;
			}
		}

	}

	// 返回到设置页面
	private void loadToSetting() {
		// Closes without setting a result, so the settings screen receives the default result
		// code.
		finish();
	}

	// 保存密码
	private void saveToSetting() {
		// Each tap builds a new request object from the current field text.
		S_ModifyPwd s_ModifyPwd = new S_ModifyPwd();
		s_ModifyPwd.password = et_pwd.getText().toString();
		s_ModifyPwd.password_sure = et_pwd_sure.getText().toString();
		s_ModifyPwd.old_password = et_old_pwd.getText().toString();
		ModifyPwdModel model = new ModifyPwdModel(this, s_ModifyPwd);
		model.requestServerInfo(this);
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg,
			R_BaseBean result) {
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Other result types reaching this callback leave the screen open.
		if (result instanceof R_ModifyPwd) {
			loadToSetting();
		}
	}
}
