package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.utils.SkipCode;

/**
 * Edits the age; E1 starts it with its own intent carrying "age" and reads "age" back on result
 * 50701. Back returns nothing, so the age stays as it was.
 */
public class E7_MyAgeEditActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_age_edit);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_age = (EditText) findViewById(R.id.et_age);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.my_age_edit);
		tv_operate.setText(R.string.str_save);
		// With no "age" extra the field is left empty.
		et_age.setText(getIntent().getStringExtra("age"));
		// Puts the cursor after the existing age.
		et_age.setSelection(et_age.getText().length());
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				// Finishes without setResult, so the caller gets RESULT_CANCELED.
				finish();
				break;
			case R.id.tv_operate:
				saveAge();
				break;
			default:
				break;
			}
		}
	}

	private void saveAge() {
		// Reuses the starting intent, so its other extras go back too. The trimmed text is
		// returned as typed, even when it is empty.
		Intent intent = getIntent();
		intent.putExtra("age", et_age.getText().toString().trim());
		// 50701 is the result code E1 matches for request 50104.
		setResult(SkipCode.E7_RES_1, intent);
		finish();
	}
}
