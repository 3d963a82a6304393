/*
 * First registration step: collects email, password and its confirmation plus agreement to the
 * privacy terms, and sends them through Register1Model. A tick image toggles the agree flag; when
 * it is off, the register button only shows a toast and no request is made. Any success from the
 * model moves on to the second registration step, while failures and illegal parameters are shown
 * in a dialog. The privacy link opens the privacy page for a result, keeping this screen open
 * beneath it.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_Reg1;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Register1Model;

/*
 *	注册第一步
 */
public class H_Register1Activity extends BaseActivity implements HttpReqCallBack{
	private ImageView  iv_back = null;			//返回箭头
	private TextView   tv_title = null;			//标题
	private TextView   tv_operate = null;
	private TextView   tv_login = null;			//注册
	private EditText   et_email = null;			//邮箱输入框
	private EditText   et_pwd = null;			//密码输入
	private EditText   et_pwd_sure = null;		//确认密码输入
	private ImageView  iv_rule = null;
	private TextView   tv_rule_pri = null;		//隐私
	

	/**
	 * Starts true, so the terms count as accepted until the tick is first pressed; each press
	 * flips it and swaps the tick image.
	 */
	private boolean agree = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register1_layout);
		initView();
		initData();
	}
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		tv_login = (TextView)  findViewById(R.id.tv_login);
		et_email = (EditText)  findViewById(R.id.et_email);
		et_pwd = (EditText)    findViewById(R.id.et_pwd);
		et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
		iv_rule = (ImageView) findViewById(R.id.iv_rule);
		tv_rule_pri = (TextView) findViewById(R.id.tv_rule_pri);
	}
	private void initData(){
		//绑定监听事件
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_login.setOnClickListener(new MyOnClickListener());
		iv_rule.setOnClickListener(new MyOnClickListener());
		tv_rule_pri.setOnClickListener(new MyOnClickListener());
		
		tv_title.setText(R.string.str_register);
		tv_operate.setBackgroundDrawable(null);
		// Page 1 of 2; the second page is I_Register2Activity.
		tv_operate.setText("1/2");
		
	}
	private void loadToLaunch(){
		Intent intent = new Intent();
		intent.putExtra("activity", "H");
		intent.setClass(this, F_LaunchActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 发送注册请求
	 */
	private void reqRegister(){
		if(!agree){			//判断是否勾选了隐私
			showToast(H_Register1Activity.this,R.string.reg_read_rule);
		}else{
			S_Reg1 s_Reg = new S_Reg1();
			s_Reg.email = et_email.getText().toString();
			s_Reg.pwd = et_pwd.getText().toString();
			s_Reg.pwd_sure = et_pwd_sure.getText().toString();
			// Takes its arguments as (bean, callback), the reverse order of LoginModel and
			// VerifyModel.
			Register1Model model = new Register1Model(s_Reg,this);
			model.requestServerInfo(this);
		}
	}
	
	/**
	 * 加载注册下一步
	 */
	private void loadRegister(){
		Intent intent = new Intent();
		intent.putExtra("activity", "H");
		intent.setClass(this, I_Register2Activity.class);
		startActivity(intent);
		// This form is finished, so it is not on the back stack behind the second step.
		finish();
	}
	/**
	 * 是否已阅读线下声明
	 */
	private void is_agree(){
		agree = !agree;
		if(agree){
			iv_rule.setImageResource(R.drawable.agree_frame);
		}else{
			iv_rule.setImageResource(R.drawable.agree_not_frame);
		}
	}
	/**
	 * 加载到隐私协议页面
	 */
	private void loadToPrivacy(){
		Intent intent = new Intent();
		intent.putExtra("activity", "I");
		intent.setClass(this, I3_PrivacyActivity.class);
		// Started for a result with request code 3 and without finishing, so the typed email and
		// passwords survive the visit to the privacy page.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 
	 * 内部类--监听事件
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_back:
				loadToLaunch();
				break;
			case R.id.tv_login:
				reqRegister();
				break;
			case R.id.iv_rule:
				is_agree();
				break;
			case R.id.tv_rule_pri:
				loadToPrivacy();
				break;
			default:
				break;
			}
		}
		
	}
	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		showDialog(H_Register1Activity.this,msg,false,true);
	}
	@Override
	public void onSuccess(R_BaseBean result) {
		// The result type is not checked; any success reported by Register1Model advances to step
		// two.
		loadRegister();
	}
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		showDialog(H_Register1Activity.this,msg,false,true);
	}
}
