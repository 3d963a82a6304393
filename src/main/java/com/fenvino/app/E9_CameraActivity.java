/*
 * Takes a picture through CameraRelativeLayout when the shutter image is tapped, sends the
 * captured bytes to E10_ClipPictureActivity, and when that page returns E10_RES_1 forwards its
 * data to this screen's caller as E9_RES_1 and closes.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenvino.callback.TakePictureCallback;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.CameraRelativeLayout;

public class E9_CameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_camera);
		initView();
		initData();
	}

	private ImageView iv_full_screen;
	private ImageView iv_takepicture;
	private CameraRelativeLayout crl_camera;

	private void initView() {
		iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
		iv_takepicture = (ImageView) findViewById(R.id.iv_takepicture);
		crl_camera = (CameraRelativeLayout) findViewById(R.id.crl_camera);
		crl_camera.setOnTouchListener(false);
	}

	private void initData() {
		// The full-screen button is hidden; only the capture button gets a listener.
		iv_full_screen.setVisibility(View.GONE);
		iv_takepicture.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			crl_camera.takePicture(new MyNewPictureCallback());
		}
	}

	private class MyNewPictureCallback implements TakePictureCallback {

		@Override
		public void onPictureTaken(byte[] data) {
			// 将拍到的图片交给裁剪页面
			Intent intent = E9_CameraActivity.this.getIntent();
			intent.putExtra("data", data);
			intent.setClass(E9_CameraActivity.this,
					E10_ClipPictureActivity.class);
			startActivityForResult(intent,
					SkipCode.E9_REQ_E10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the camera open for another shot.
		if (requestCode == SkipCode.E9_REQ_E10
				&& resultCode == SkipCode.E10_RES_1) {
			setResult(SkipCode.E9_RES_1, data);
			finish();
		}
	}
}
