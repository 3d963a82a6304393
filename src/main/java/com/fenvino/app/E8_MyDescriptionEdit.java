/*
 * Edits a short description of at most 30 characters, shows how many characters remain, and on
 * save returns the text in the launching intent under the description extra with result E8_RES_1;
 * the back button finishes without a result.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.utils.SkipCode;

public class E8_MyDescriptionEdit extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_description_edit);
		initView();
		initData();
	}

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_description;
	private TextView tv_number;
	/**
	 * Limit used both for truncation and for the remaining-count display.
	 */
	private int MAX_LENGTH = 30;

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_description = (EditText) findViewById(R.id.et_description);
		tv_number = (TextView) findViewById(R.id.tv_number);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		et_description.addTextChangedListener(new MyTextWatcher());

		tv_title.setText(R.string.my_description);
		tv_operate.setText(R.string.str_save);

		Intent intent = this.getIntent();
		et_description.setText(intent.getStringExtra("description"));
		// For example, a passed description of 12 characters shows 18.
		tv_number.setText((MAX_LENGTH - et_description.getText().toString().length()) + "");
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				saveDescription();
				break;
			default:
				break;
			}
		}

	}

	private void saveDescription() {
		Intent intent = this.getIntent();
		// The launching intent is reused, so its other extras go back to the caller with the new
		// text.
		intent.putExtra("description", et_description.getText().toString());
		setResult(SkipCode.E8_RES_1, intent);
		finish();
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 超出最大长度时截断
			if (et_description.getText().toString().length() > MAX_LENGTH) {
				// setText here fires afterTextChanged again; on that pass the length is exactly
				// 30, so no further cut happens and the counter shows 0. Pasting 35 characters
				// keeps the first 30 and moves the cursor to the end.
				et_description.setText(et_description.getText().toString()
						.subSequence(0, MAX_LENGTH));
				et_description.setSelection(MAX_LENGTH);
			}
			tv_number.setText((MAX_LENGTH - et_description.getText()
					.toString().length()) + "");
		}

	}
}
