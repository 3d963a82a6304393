/*
 * Shows the privacy terms in a WebView, using HTML fetched from the server. onCreate binds the
 * views, and initData sets up the title bar and WebView layout before calling getPrivacy.
 * getPrivacy picks a language code from the saved language setting and sends a PrivacyModel
 * request with this activity as the callback. The reply reaches onSuccess, which adjusts the
 * WebView settings and renders the returned string. The back arrow closes the screen with result
 * code 1.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Privacy;
import com.fenvino.bean.S_Privacy;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.PrivacyModel;
import com.fenvino.utils.LanguageSettingUtil;

/**
 * 注册协议类
 * 
 */
public class I3_PrivacyActivity extends BaseActivity implements HttpReqCallBack {
	private TextView tv_title, tv_operate;
	private ImageView iv_back;
	private WebView wv_privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_privacy);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		wv_privacy = (WebView) findViewById(R.id.wv_privacy);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.str_provision3);
		// INVISIBLE rather than GONE, so the hidden right-hand action still keeps its space in the
		// title bar.
		tv_operate.setVisibility(View.INVISIBLE);
		wv_privacy.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_privacy.getSettings().setLoadWithOverviewMode(true);
		getPrivacy();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				loadToReg2();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ends this screen with result code 1, so the activity that opened it for a result receives
	 * code 1 in its onActivityResult.
	 */
	private void loadToReg2() {
		Intent intent = getIntent();
		intent.putExtra("activity", "I3");
		intent.setClass(this, I_Register2Activity.class);
		setResult(1);
		finish();
	}

	/**
	 * 获取隐私条例服务器接口
	 */
	private void getPrivacy() {
		S_Privacy s_Privacy = null;
		LanguageSettingUtil.init(this);
		String currentL = LanguageSettingUtil.get().getLanguage();
		// Any language other than English ("en-rUS", as LanguageSetDialog stores it) falls back to "cn".
		if ("en-rUS".equals(currentL)) {
			s_Privacy = new S_Privacy("en");
		} else {
			s_Privacy = new S_Privacy("cn");
		}

		// The request uses this activity as its HttpReqCallBack, so the server's reply arrives in
		// onSuccess below.
		PrivacyModel privacyModel = new PrivacyModel(this, s_Privacy);
		privacyModel.requestServerInfo(this);
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {

		// The cast assumes PrivacyModel answers with an R_Privacy, whose result field is loaded as
		// the HTML body.
		R_Privacy r_Privacy = (R_Privacy) result;

		WebSettings ws = wv_privacy.getSettings();
		// Replaces the SINGLE_COLUMN layout set in initData before the page is loaded.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setLoadWithOverviewMode(true);
		wv_privacy.loadDataWithBaseURL(null, r_Privacy.result, "text/html",
				"utf-8", null);
	}
}
