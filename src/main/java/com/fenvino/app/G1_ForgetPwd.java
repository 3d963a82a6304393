/*
 * Password-reset screen: the user enters an email, requests a verification code, then submits the
 * code with a new password twice. Requesting a code starts a countdown on a Timer whose task posts
 * each remaining value to a main-thread Handler, which shows it on the code button and disables
 * the button until the count reaches zero. Both requests go through model objects that call back
 * into this activity's HttpReqCallBack methods; a successful code request shows a notice, and a
 * successful reset opens the login screen. The field time is decremented by the timer task and
 * reset by the handler and initTimer.
 */
package com.fenvino.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Verify;
import com.fenvino.bean.R_VerifyModifyPwd;
import com.fenvino.bean.S_Verify;
import com.fenvino.bean.S_VerifyModifyPwd;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.VerifyModel;
import com.fenvino.modelimpl.VerifyModifyModel;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 重置密码页面
 */
@SuppressLint("NewApi")
public class G1_ForgetPwd extends BaseActivity implements HttpReqCallBack{
	
	private ImageView iv_back = null;
	private TextView tv_title = null;
	private TextView tv_operate = null;
	private EditText et_email = null;
	private EditText et_verify_code = null;			//验证码
	private EditText et_pwd = null;
	private EditText et_pwd_sure = null;
	private Button btn_verify = null;				//获取验证码按钮
	private TextView tv_verify_modify = null;		//确认修改密码
	
	private Timer timer;								//定时器
	private TimerTask timerTask;
	/**
	 * Seconds left before another code can be requested; each tick posts the value and then
	 * decrements it, so the button shows 120 down to 0.
	 */
	private int time  = 120;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_forget_pwd);
		
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_email = (EditText) findViewById(R.id.et_email);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		tv_verify_modify = (TextView) findViewById(R.id.tv_verify_modify);
	}
	private void initData(){
		
		tv_operate.setVisibility(View.INVISIBLE);			//设置右侧不可见
		tv_title.setText(R.string.str_reset_pwd);
		//绑定监听器
		iv_back.setOnClickListener(new MyOnClickListener());
		btn_verify.setOnClickListener(new MyOnClickListener());
		tv_verify_modify.setOnClickListener(new MyOnClickListener());
	}
	
	private void loadToLogin(){
		// Reuses the intent this screen arrived with rather than a new one, so any extras it
		// carried travel on to login along with "activity" = "G1".
		Intent intent = getIntent();
		intent.putExtra("activity", "G1");
		intent.setClass(this, G_LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * 获取验证码
	 */
	private void getVerify(){
		S_Verify s_Verify = new S_Verify();
		s_Verify.username = et_email.getText().toString();
		s_Verify.verify_code = et_verify_code.getText().toString();
		s_Verify.pwd = et_pwd.getText().toString();
		s_Verify.pwd_sure = et_pwd_sure.getText().toString();
		// The countdown only starts when an email was typed, but the request is sent either way.
		if(!s_Verify.username.equals("")){
			initTimer();
		}
		VerifyModel verifyModel = new VerifyModel(this,s_Verify);
		verifyModel.requestServerInfo(this);
	}
	/**
	 * 修改密码
	 */
	private void modifyPwd(){
		S_VerifyModifyPwd s_VerifyModifyPwd = new S_VerifyModifyPwd();
		s_VerifyModifyPwd.email = et_email.getText().toString();
		s_VerifyModifyPwd.verify_code = et_verify_code.getText().toString();
		s_VerifyModifyPwd.pwd = et_pwd.getText().toString();
		s_VerifyModifyPwd.pwd_sure = et_pwd_sure.getText().toString();
		VerifyModifyModel verifyModifyModel = new VerifyModifyModel(this,s_VerifyModifyPwd);
		verifyModifyModel.requestServerInfo(this);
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
				loadToLogin();
				break;
			case R.id.btn_verify:						//获取验证码
				getVerify();
				break;
			case R.id.tv_verify_modify:					//确认修改
				modifyPwd();
				break;
			default:
				break;
			}
		}
	}
	
	
	private class MyTimerTask extends TimerTask{

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// The count is copied into the message before the decrement, because the Handler runs
			// later on the main thread and must show the value for this tick.
			msg.arg1 = time;
			time--;
			handler.sendMessage(msg);
		}
		
	}
	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch the button, whereas MyTimerTask runs on the Timer's own thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				int seconds = msg.arg1;
				btn_verify.setText("("+ seconds +")s");
				if(seconds <=0){			//间隔一定时间后可重新获取验证码（2分钟）
					btn_verify.setText(getResources().getString(R.string.str_verify));
					time = 120;
					btn_verify.setBackgroundColor(Color.GRAY);
					btn_verify.setClickable(true);
					// Reached with the message carrying 0, about 120 s after the first tick; timer
					// and task are cancelled and nulled so the next initTimer creates fresh ones,
					// since a cancelled TimerTask cannot be scheduled again.
					timer.cancel();
					timerTask.cancel();
					timer = null;
					timerTask = null;
					
				}else{
					btn_verify.setBackgroundColor(Color.GRAY);
					btn_verify.setClickable(false);
				}
			}
		};
	};
	
	
	/* 初始化计时器 */
	void initTimer () {
		time = 120;
		if (timer == null) timer = new Timer();
		if(timerTask == null) timerTask = new MyTimerTask();
		// First tick after 10 ms, then one every 1000 ms.
		timer.schedule(timerTask, 10, 1000);
	}

	@Override
	protected void onDestroy() {
		// A screen closed during the countdown stops its timer.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}



	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		showDialog(G1_ForgetPwd.this, msg, false, true);
	}



	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		showDialog(G1_ForgetPwd.this, msg, false, true);
	}



	@Override
	public void onSuccess(R_BaseBean result) {
		// Both requests report to this one callback, so the result type decides the reaction.
		if(result instanceof R_Verify){
			showDialog(G1_ForgetPwd.this, getResources().getString(R.string.verify_send_success), false, true);
		}else if(result instanceof R_VerifyModifyPwd){
			loadToLogin();
		}
	}
}
