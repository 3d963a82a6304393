/*
 * Login screen: reads email and password, sends them through LoginModel and reacts via the
 * HttpReqCallBack methods this activity implements. Every way out of it, back to the launch
 * screen, to password reset, or to the main screen after a successful login, starts the target
 * with the extra "activity" = "G" and finishes this screen, so it is not left on the back stack.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Login;
import com.fenvino.bean.S_Login;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.LoginModel;

/*
 * 登录界面
 */
public class G_LoginActivity extends BaseActivity implements HttpReqCallBack{
	private ImageView   iv_back = null;
	private TextView	tv_title = null;
	private TextView	tv_operate = null;		//1/1
	private EditText	et_email = null;		//邮箱
	private EditText	et_pwd  = null;			//密码
	private TextView	tv_forget_pwd = null;	//忘记密码
	private TextView	tv_login = null;		//登录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		ininView();
		initData();
	}
	/* 查找 */
	private void ininView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		
		et_email = (EditText) findViewById(R.id.et_email);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tv_login = (TextView) findViewById(R.id.tv_login);
	}
	
	/* 加载数据 */
	private void initData(){
		//设置标题\第几页
		tv_title.setText(R.string.str_login);
		tv_operate.setText("1/1");
		tv_operate.setTextColor(getResources().getColor(R.color.text_meta));
		// With the background cleared, the operate slot shows only the page count "1/1" in the
		// meta text colour.
		tv_operate.setBackgroundDrawable(null);
		//绑定监听器
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_login.setOnClickListener(new MyOnClickListener());
		tv_forget_pwd.setOnClickListener(new MyOnClickListener());
	}
	
	/* 加载登录 */
	private void onClickLogin(){
		String str_email = et_email.getText().toString();
		String str_pwd = et_pwd.getText().toString();
		
		// The raw field text is handed to the model; no check for empty input is made here.
		S_Login login = new S_Login();
		login.email = str_email;
		login.pwd = str_pwd;
		LoginModel loginModel = new LoginModel(this,login);
		loginModel.requestServerInfo(this);
	}
	
	private void loadToLaunch(){
		Intent intent = new Intent();
		// The tag "G" is not "Z1", so the launch screen shows its language dialog again on the way
		// back.
		intent.putExtra("activity", "G");
		intent.setClass(this, F_LaunchActivity.class);
		startActivity(intent);
		finish();
	}
	private void loadMainActivity(){
		Intent intent = new Intent();
		intent.putExtra("activity", "G");
		intent.setClass(this, Z_MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void loadToForgetPwd(){
		Intent intent = new Intent();
		intent.putExtra("activity", "G");
		intent.setClass(this, G1_ForgetPwd.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * 
	 * 内部类--监听事件
	 *	
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.iv_back:
				loadToLaunch();
				break;
			case R.id.tv_forget_pwd:			//忘记密码
				loadToForgetPwd();
				break;
			case R.id.tv_login:					//登录
				onClickLogin();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		showDialog(G_LoginActivity.this, msg, false, true);
	}
	@Override
	public void onSuccess(R_BaseBean result) {
		// Only an R_Login result opens the main screen; any other success type leaves the user on
		// this screen.
		if(result instanceof R_Login){
			loadMainActivity();
		} 
		
	}
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		showDialog(G_LoginActivity.this, msg, false, true);
	}

	
}
