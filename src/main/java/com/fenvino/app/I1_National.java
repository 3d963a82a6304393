/*
 * Picker for a National entry: an expandable list whose groups are indexed by keys, with a side
 * bar of keys for jumping between groups. The adapter both supplies the rows and holds the current
 * selection; tapping a child records its group and child position in the adapter and refreshes the
 * list. The finish button returns the adapter's current item under "national" with result code
 * SkipCode.I1_RES_1, while the back arrow closes without setting a result.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.NationalAdapter;
import com.fenvino.adapter.bean.National;
import com.fenvino.sort.AssortView;
import com.fenvino.utils.SkipCode;

public class I1_National extends BaseActivity{
	
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private ExpandableListView lv_national_list;
	private AssortView assortView;
	
	private NationalAdapter nationalAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_national);
		initView();
		initData();
	}
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		lv_national_list = (ExpandableListView) findViewById(R.id.lv_national_list);
		assortView = (AssortView) findViewById(R.id.assort);
	}
	
	private void initData(){
		//绑定监听事件
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_operate.setOnClickListener(new MyOnClickListener());
		assortView.setOnTouchAssortListener(new MyOnTouchAssortListener());
		lv_national_list.setOnChildClickListener(new MyOnChildClickListener());
		//设置标题和完成按钮
		tv_title.setText(R.string.reg_national);
		tv_operate.setText(R.string.str_finish);
		//设置填充器，并加载列表
		nationalAdapter = new NationalAdapter(this);
		lv_national_list.setAdapter(nationalAdapter);
		int length = nationalAdapter.getGroupCount();
		//展现开第一层
		for(int i=0; i<length; i++){
			lv_national_list.expandGroup(i);
		}
		
	}
	
	
	private void loadBack(){
		National national = (National) nationalAdapter.getCurrent_Item();
		// The result travels in the intent this screen was started with, so the caller gets back
		// its own extras plus "national".
		Intent intent = getIntent();
		intent.putExtra("national", national);
		setResult(SkipCode.I1_RES_1, intent);
		finish();
	}
	
	
	/**
	 * 内部类--监听事件
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_operate:
				loadBack();
				break;
			default:
				break;
			}
		}
	}
	
	/*
	 * 按字母顺序排序sortView
	 */
	private class MyOnTouchAssortListener implements AssortView.OnTouchAssortListener{

		@Override
		public void onTouchAssortUP() {
			
		}

		@Override
		public void onTouchAssortListener(String str) {
			// The touched key's index in the adapter's key list is used as the group position;
			// only a non-negative index moves the list.
			int position = nationalAdapter.getAssort().getHashList().indexOfKey(str);
			if(position >= 0){
				lv_national_list.setSelectedGroup(position);
			}
		}
		
	}
	private class MyOnChildClickListener implements ExpandableListView.OnChildClickListener{

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			nationalAdapter.setCurrent_Position(groupPosition,childPosition);
			nationalAdapter.notifyDataSetChanged();
			// Returning false leaves the click unconsumed, so the list's own child-click handling
			// still runs.
			return false;
		}

		
	}
}
