/*
 * Lets the user type a new nickname and returns it to the caller as the "new_nickname" extra with
 * E2_RES_1. A nickname that is empty after trimming shows a dialog and keeps the screen open. The
 * back button returns E2_RES_2 with no extra, so the caller keeps its old value.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.utils.SkipCode;

/**
 * 用户昵称修改
 */
public class E2_MyNickEditActivity extends BaseActivity
{
	// 定义控件
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_edit_nick;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nick_edit);
		// 初始化View
		initView();
		// 初始化Data
		initData();
	}

	/** 初始化组件 **/
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		et_edit_nick = (EditText) findViewById(R.id.et_edit_nick);
	}

	/** 初始化数据 **/
	private void initData()
	{
		tv_operate.setText(R.string.str_save);
		tv_title.setText(R.string.my_edit_nick);

		// 添加事件监听器
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
	}

	/** 保存用户昵称，并返回到个人信息页面 */
	private void saveToMyEdit()
	{
		// Trimming before the empty check makes an input of only spaces, such as "   ", count as
		// empty and show the dialog.
		String str_edit_nick = et_edit_nick.getText().toString().trim();
		if (str_edit_nick != null && !"".equals(str_edit_nick))
		{
			Intent intent = new Intent();
			intent.putExtra("new_nickname", str_edit_nick);
			intent.setClass(E2_MyNickEditActivity.this, E1_MyEditActivity.class);
			setResult(SkipCode.E2_RES_1, intent);
			finish();
		}
		else
		{
			// The screen stays open, so the user can correct the nickname without losing the page.
			showDialog(E2_MyNickEditActivity.this, R.string.my_edit_null, false, true);
		}
	}

	/** 返回到个人信息页面 */
	private void backToMyEdit()
	{
		Intent intent = new Intent();
		intent.setClass(E2_MyNickEditActivity.this, E1_MyEditActivity.class);
		// E2_RES_2 carries no nickname; E1 ignores this result code.
		setResult(SkipCode.E2_RES_2, intent);
		finish();
	}

	/** 处理按钮的点击事件 **/
	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.iv_back:
					// 返回
					backToMyEdit();
					break;
				case R.id.tv_operate:
					// 保存
					saveToMyEdit();
					break;
				default:
					break;
			}

		}
	}
}
