/*
 * Shows the settings screen: four toggles whose states are read from and written back to the
 * config store through ConstantTools under fixed keys, plus rows that open the password, privacy
 * and about pages, a language dialog, a cache clear and logout. initView must run before initData,
 * because initData attaches click listeners and sets toggle states on the views initView looks up.
 * Toggling position also starts or stops PositionUtil. Closing the language dialog rebuilds the
 * activity stack, and clearing the cache shows the shared progress dialog until a Handler message
 * dismisses it.
 */
package com.fenvino.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvino.immessage.IMClient;
import com.fenvino.immessage.JPushReceiver;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.MyProgressDialog;
import com.fenvino.utils.PositionUtil;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.LanguageSetDialog;

public class E4_SettingActivity extends BaseActivity {

	MyProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_layout);
		initView();
		initData();
	}

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private LinearLayout ll_setting_pwd;
	private LinearLayout ll_setting_lgz;
	private LinearLayout ll_clear_cache;
	private LinearLayout ll_privacy;
	private LinearLayout ll_about;
	private TextView tv_exit;

	private ToggleButton tbn_hook;
	private ToggleButton tbn_inform;
	private ToggleButton tbn_position;
	private ToggleButton tbn_alert;

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		ll_setting_pwd = (LinearLayout) findViewById(R.id.ll_setting_pwd);
		ll_setting_lgz = (LinearLayout) findViewById(R.id.ll_setting_lgz);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		ll_privacy = (LinearLayout) findViewById(R.id.ll_privacy);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);

		tbn_hook = (ToggleButton) findViewById(R.id.tbn_hook);
		tbn_inform = (ToggleButton) findViewById(R.id.tbn_inform);
		tbn_position = (ToggleButton) findViewById(R.id.tbn_position);
		tbn_alert = (ToggleButton) findViewById(R.id.tbn_alert);
		// Listeners are attached here, before initData calls setChecked, so each setChecked that
		// changes a toggle's state fires onCheckedChanged; a saved true position_setting therefore
		// starts PositionUtil when the screen opens and writes the same value back.
		tbn_hook.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		tbn_inform.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		tbn_position
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		tbn_alert.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		ll_setting_pwd.setOnClickListener(new MyOnClickListener());
		ll_setting_lgz.setOnClickListener(new MyOnClickListener());
		tv_exit.setOnClickListener(new MyOnClickListener());
		ll_privacy.setOnClickListener(new MyOnClickListener());
		ll_about.setOnClickListener(new MyOnClickListener());
		ll_clear_cache.setOnClickListener(new MyOnClickListener());

		tv_title.setText(R.string.setting_setting);
		tv_operate.setVisibility(View.GONE);

		// Only the hook toggle passes an explicit default of false; the other three use the
		// two-argument overload.
		boolean hook_setting = ConstantTools.getAcaCheConfig(this,
				"hook_setting", false);
		tbn_hook.setChecked(hook_setting);
		boolean inform_setting = ConstantTools.getAcaCheConfig(this,
				"inform_setting");
		tbn_inform.setChecked(inform_setting);
		boolean position_setting = ConstantTools.getAcaCheConfig(this,
				"position_setting");
		tbn_position.setChecked(position_setting);
		boolean alert_setting = ConstantTools.getAcaCheConfig(this,
				"alert_setting");
		tbn_alert.setChecked(alert_setting);

		dialog = new MyProgressDialog(this, R.string.str_wait);

	}

	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Each toggle is matched by view id to its own config key, so adding a toggle needs a
			// new case here as well as a read in initData.
			switch (buttonView.getId()) {
			case R.id.tbn_hook:
				ConstantTools.putAcaCheConfig(E4_SettingActivity.this,
						"hook_setting", isChecked);
				break;
			case R.id.tbn_inform:
				ConstantTools.putAcaCheConfig(E4_SettingActivity.this,
						"inform_setting", isChecked);
				break;
			// The position toggle is the only one with a side effect beyond storing its flag.
			case R.id.tbn_position:
				ConstantTools.putAcaCheConfig(E4_SettingActivity.this,
						"position_setting", isChecked);
				if (isChecked) {// 开始定位
					PositionUtil.start(E4_SettingActivity.this);
				} else {
					PositionUtil.stop(E4_SettingActivity.this);
				}
				break;
			case R.id.tbn_alert:
				ConstantTools.putAcaCheConfig(E4_SettingActivity.this,
						"alert_setting", isChecked);
				break;

			default:
				break;
			}
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				loadToMyFrament();
				break;
			case R.id.ll_setting_pwd:
				loadToSettingPwd();
				break;
			case R.id.ll_privacy:
				loadToPrivacy();
				break;
			case R.id.ll_setting_lgz:
				// The dialog is shown first and the dismiss listener set after; any dismissal,
				// whatever the choice, leads to reStartActivity.
				LanguageSetDialog mDialog = new LanguageSetDialog(
						E4_SettingActivity.this);
				mDialog.show();
				mDialog.setOnDismissListener(new MyOnDismissListener());
				break;
			case R.id.ll_clear_cache:
				clearCache();
				break;
			case R.id.ll_about:
				loadToAbout();
				break;
			case R.id.tv_exit:
				exitLogin();
				break;
			default:
				break;
			}
		}

	}

	private void exitLogin() {
		// Reuses the intent that started this screen, redirected to F_LaunchActivity, so its
		// extras travel along; CLEAR_TOP closes the activities above an existing launch activity
		// in the task.
		Intent intent = this.getIntent();
		intent.setClass(this, F_LaunchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		//清除所有账户信息 unconnect 即时通讯后台 设置极光推送alias
		LoginModel.clearAcache(this);
		IMClient.getInstance().unconnect();
		JPushReceiver.setJPushAlias(this, "00000000");
		this.finish();
	}

	private void reStartActivity() {
		// The global initItem is set to 4 before any activity is recreated, so it is already in
		// place when they start.
		GlobalTools.initItem = 4;
		Intent intent = new Intent();
		intent.setClass(this, F_LaunchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent2 = new Intent();
		intent2.setClass(this, Z_MainActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent3 = new Intent();
		intent3.setClass(this, E4_SettingActivity.class);
		intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// startActivities puts the last intent on top, so the stack is rebuilt as launch, then
		// main, then settings, with a fresh settings screen in front; each carries CLEAR_TOP.
		Intent[] intents = {intent, intent2, intent3};
		this.startActivities(intents);
		this.finish();
	}

	private class MyOnDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// MainActivity执行oncreat方法 initData
			reStartActivity();
		}

	}

	// 隐私
	private void loadToPrivacy() {
		Intent intent = new Intent();
		intent.setClass(this, E12_Privacy.class);
		intent.putExtra("activity", "(E4");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 返回到我的
	private void loadToMyFrament() {
		// E4_RES_1 is set only on the back-button path; logout and restart finish without setting
		// a result.
		setResult(SkipCode.E4_RES_1);
		finish();
	}

	// 打开设置密码
	private void loadToSettingPwd() {
		// Reuses this screen's launching intent for the password page, so its extras are passed
		// on; the E4_REQ_E5 result is only passed to super in onActivityResult.
		Intent intent = this.getIntent();
		intent.setClass(this, E5_SettingPwd.class);
		startActivityForResult(intent, SkipCode.E4_REQ_E5);
	}

	// 清楚缓存
	private void clearCache() {
		dialog.show();
		// The clear waits 5000 ms on the main looper before running, so the wait dialog stays up
		// at least five seconds; the Message is made when the Runnable is built.
		new Handler().postDelayed(new Runnable() {
			Message message = new Message();

			@Override
			public void run() {
				// 执行清除缓存命令
				LoginModel.clearAllAcache(E4_SettingActivity.this);
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 5000L);
	}

	/**
	 * Created with the main looper when the activity is constructed; what == 1 is the only message
	 * handled and it closes the wait dialog, other values are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				break;
			}
		}
	};

	// 打开关于
	private void loadToAbout() {
		Intent intent = new Intent();
		intent.setClass(this, E14_About.class);
		intent.putExtra("activity", "(E4");
		startActivity(intent);
	}

}
