/*
 * Single-choice list for picking a mother language for the screen that opened it. Tapping a row
 * stores its position in MotherLgzAdapter and redraws the list. The finish button puts the
 * adapter's current item into the launching intent under "motherlgz" with the tag "I2", sets
 * result code SkipCode.I2_RES_1 and closes, while the back arrow closes without a result.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvino.adapter.MotherLgzAdapter;
import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.utils.SkipCode;

public class I2_MotherLgz extends BaseActivity {
	
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private ListView lv_motherlgz;
	
	private MotherLgzAdapter motherLgzAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_motherlgz);
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		lv_motherlgz = (ListView) findViewById(R.id.lv_motherlgz);
	}
	private void initData(){
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		
		
		tv_title.setText(R.string.my_mother_lag_edit);
		tv_operate.setText(R.string.str_finish);
		
		motherLgzAdapter = new MotherLgzAdapter(this);
		lv_motherlgz.setAdapter(motherLgzAdapter);
		
		lv_motherlgz.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	private void loadToReg2(){
		Intent intent = getIntent();
		intent.putExtra("activity", "I2");
		intent.putExtra("motherlgz", (MotherLgz)motherLgzAdapter.getCurrent_Item());
		// setClass only alters the intent handed back as result data; nothing is started from
		// here.
		intent.setClass(this, I_Register2Activity.class);
		setResult(SkipCode.I2_RES_1, intent);
		finish();
	}
	
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				loadToReg2();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 
	 * 列表项点击事件
	 *  
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			motherLgzAdapter.setCurrent_Position(position);
			// The list is rebuilt so each row is drawn against the new current position.
			motherLgzAdapter.notifyDataSetChanged();
			
		}
	}
	
}
