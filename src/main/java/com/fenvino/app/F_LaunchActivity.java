/*
 * Entry screen offering login and registration, with two animated logos and a language chooser.
 * onCreate looks up the views, wires the buttons and starts the logo animations, then shows the
 * language dialog unless the launching intent carries the extra "activity" equal to "Z1".
 * Dismissing that dialog relaunches this same screen with "Z1" set and finishes the current one,
 * so the new layout picks up the chosen language without the dialog appearing again. The login and
 * register buttons open their screens without finishing this one, so it stays underneath them.
 */
package com.fenvino.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvino.view.LanguageSetDialog;

/*
 * 注销，欢迎，登录，注册
 */
public class F_LaunchActivity extends BaseActivity{
	private Button ib_login = null;			//登录
	private Button ib_register = null;		//注册
	private ImageView iv_logo2 = null;
	private ImageView iv_logo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_layout);
		
		
		initView();
		initData();
		
		//Z1为选择语言后重新加载，不再弹出语言对话框
		if(!"Z1".equals(getIntent().getStringExtra("activity"))){
			LanguageSetDialog mDialog = new LanguageSetDialog(this);
			mDialog.show();
			// The listener is attached after show(); dismissal by any route, including cancelling
			// the dialog without a choice, leads to a restart.
			mDialog.setOnDismissListener(new MyOnDismissListener());
		}
		
	}
	/**
	 * findViewById
	 */
	private void initView(){
		ib_login = (Button) findViewById(R.id.ib_login);
		ib_register = (Button) findViewById(R.id.ib_register);
		iv_logo2 = (ImageView) findViewById(R.id.iv_logo2);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		//绑定监听事件
		ib_login.setOnClickListener(new MyOnClickListener());
		ib_register.setOnClickListener(new MyOnClickListener());
		/**
		 * 加载LOGO动画效果
		 */
		Animation scale1 = AnimationUtils.loadAnimation(this,R.anim.anim_scale);
		iv_logo.startAnimation(scale1);
		Animation scale = AnimationUtils.loadAnimation(this,R.anim.anim_scale2);
		iv_logo2.startAnimation(scale);
		
	}
	/**
	 * 重新加载此页面，需要传参，否则改变语言之后会不断重启该页面，直到强制关闭应用为止。
	 */
	private void reStartActivity(){
		Intent intent = new Intent();
		intent.setClass(this, F_LaunchActivity.class);
		intent.putExtra("activity", "Z1");
		startActivity(intent);
		// Finishing drops the instance drawn in the old language, so it is not left beneath the
		// relaunched one.
		finish();
	}
	
	/**
	 * 加载到注册页面
	 */
	private void loadRegister(){
		Intent intent = new Intent();
		intent.setClass(this, H_Register1Activity.class);
		// The "activity" extra marks the launch screen as the origin; this screen is not finished,
		// so Back from registration returns here.
		intent.putExtra("activity", "F");
		startActivity(intent);
	}
	/**
	 * 加载登录页面
	 */
	private void loadLogin(){
		Intent intent = new Intent();
		intent.setClass(this, G_LoginActivity.class);
		intent.putExtra("activity", "F");
		startActivity(intent);
	}
	
	
	
	/**
	 * 内部类--监听事件
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_register:			//注册
				loadRegister();
				break;
			case R.id.ib_login:
				loadLogin();
				break;
			default:
				break;
			}
			
		}
		
	}
	// DialogInterface的setOnDismissListener接口只针对于对话框消逝后起作用
	private class MyOnDismissListener implements DialogInterface.OnDismissListener{

		@Override
		public void onDismiss(DialogInterface dialog) {
			reStartActivity();
		}
	}
}
