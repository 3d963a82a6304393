package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenvino.callback.TakePictureCallback;
import com.fenvino.utils.FileUtil;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.CameraRelativeLayout;

public class B6_CameraActivity extends BaseActivity {
	private ImageView iv_full_screen = null;
	private CameraRelativeLayout crl_camera = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_camera);
		initView();
		initData();
	}

	private void initView() {
		iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
		crl_camera = (CameraRelativeLayout) findViewById(R.id.crl_camera);
		crl_camera.setTakePictureCallback(new MyNewPictureCallback());
		// false is passed to the camera layout's touch setting; its effect lives in
		// CameraRelativeLayout.
		crl_camera.setOnTouchListener(false);
	}

	private void initData() {
		iv_full_screen.setVisibility(View.GONE);
	}

	private class MyNewPictureCallback implements TakePictureCallback {
		@Override
		public void onPictureTaken(byte[] data) {
			// The captured image is saved to the image cache and only its path goes back in the
			// "path" extra, since a full-size picture would exceed the binder transaction limit.
			// The file name is the current millis followed by "jpg" with no dot.
			String path = FileUtil.getImageAcachePath(B6_CameraActivity.this, System.currentTimeMillis()+"jpg");
			Intent intent = getIntent();
			intent.putExtra("path", FileUtil.saveFile(data, path, B6_CameraActivity.this));
			setResult(SkipCode.B6_RES_1, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards a nested activity's result as 50902 and closes, so the caller receives it
		// directly.
		if (requestCode == 50901 && resultCode == 51001) {
			setResult(50902, data);
			finish();
		}
	}

}
