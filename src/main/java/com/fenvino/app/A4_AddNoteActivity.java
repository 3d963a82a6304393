/*
 * Edits the note name shown for another user. The "userinfo" parcelable extra fills the field with
 * the current note, and Save sends the trimmed text with that user's id. When the server confirms,
 * the note name from the reply goes back to the caller with A4_RES_1. Back returns A4_RES_2 with
 * no note.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.bean.R_Add_Note;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_Add_Note;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Add_Note_Model;
import com.fenvino.utils.SkipCode;

public class A4_AddNoteActivity extends BaseActivity implements HttpReqCallBack {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_edit_nick;
	/**
	 * Read from the intent in initData; its user_id is the target of the note request, so the
	 * extra must be present.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_nick_edit);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_edit_nick = (EditText) findViewById(R.id.et_edit_nick);
	}

	private void initData() {
		tv_operate.setText(R.string.str_save);
		tv_title.setText(R.string.nearby_setting_note);
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		userInfo = this.getIntent().getParcelableExtra("userinfo");
		et_edit_nick.setText(userInfo.note_name);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				backToMyEdit();
				break;
			case R.id.tv_operate:
				addNote();

			default:
				break;
			}
		}
	}

	private void saveToMyEdit(String note_name) {
		Intent intent = new Intent();
		intent.putExtra("new_notename", note_name);
		setResult(SkipCode.A4_RES_1, intent);
		finish();
	}

	private void addNote() {
		// Trimming means whitespace-only input counts as empty; for example "  Bob " is sent as
		// "Bob".
		String note_name = et_edit_nick.getText().toString().trim();
		if (note_name != null && !"".equals(note_name)) {
			S_Add_Note s_Add_Note = new S_Add_Note();
			s_Add_Note.id = userInfo.user_id;
			s_Add_Note.note_name = note_name;
			Add_Note_Model model = new Add_Note_Model(this, s_Add_Note);
			model.requestServerInfo(this);
		} else {
			// Nothing is sent for empty input; the dialog shows the my_edit_null message instead.
			showDialog(this, R.string.my_edit_null, false, true);
		}
	}

	private void backToMyEdit() {
		Intent intent = new Intent();
		// The result intent only names E1_MyEditActivity and carries no extras; the caller tells
		// this outcome apart by the A4_RES_2 code.
		intent.setClass(this, E1_MyEditActivity.class);
		setResult(SkipCode.A4_RES_2, intent);
		finish();
	}

	/**
	 * Left empty, so after a rejected or failed request the screen stays open with the text kept,
	 * and the user can press Save again.
	 */
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {
		if (result instanceof R_Add_Note) {
			R_Add_Note r_Add_Note = (R_Add_Note) result;
			// Returns the note name from the server reply, not the text in the field.
			saveToMyEdit(r_Add_Note.note_name);
		}
	}
}
