/*
 * Shows the launch layout and sends a server-address request through Get_ServerURLModel. After a
 * fixed 2900 ms delay, it chooses the next screen from the stored login uid.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_ServerURLModel;
import com.fenvino.modelimpl.LoginModel;

/**
 * 启动页
 * 
 */
public class K_SplashActivity extends BaseActivity implements HttpReqCallBack {

	/**
	 * Created on the main thread, so the delayed runnable runs there; onDestroy removes it if it
	 * is still pending.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_frist_launch);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A non-null, non-empty uid counts as logged in and leads to the main screen; a
				// null or "" uid opens F_LaunchActivity instead.
				String my_uid = LoginModel.getCurrentUid(K_SplashActivity.this);
				if (my_uid != null && !"".equals(my_uid)) {
					loadToMain();
				} else {
					Intent mainIntent = new Intent(K_SplashActivity.this,
							F_LaunchActivity.class);
					K_SplashActivity.this.startActivity(mainIntent);
					K_SplashActivity.this.finish();
				}

			}
		}, 2900);

		// Sent right after the delay is scheduled, so it runs during the wait; navigation does not
		// wait for its reply.
		Get_ServerURLModel model = new Get_ServerURLModel(this);
		model.requestServerInfo(this);
	}

	/**
	 * Like the logged-out branch, this finishes the splash screen, so it leaves the back stack.
	 */
	private void loadToMain() {
		Intent intent = new Intent();
		intent.setClass(this, Z_MainActivity.class);
		intent.putExtra("activity", "Z1");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A splash closed during the delay hands over to no screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
	}

	@Override
	public void onSuccess(R_BaseBean result) {

	}

}
