/*
 * Shows the user's own trends in a pull-to-refresh list backed by MyTrendsAadapter. Pulling down
 * asks MyActivitsGetModel for entries from the first item's id with the NEXT tag, pulling up from
 * the last item's id with the PREV tag, ten at a time, and onSuccess merges the R_Trend result
 * into the adapter by the tag the response carries. Tapping a row opens B7_SingleTrend, and its
 * result removes or updates that trend. When the screen is destroyed, the adapter's list is saved
 * through MessageService.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.MyTrendsAadapter;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Trend;
import com.fenvino.bean.S_Trend;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.MyActivitsGetModel;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.XListView;

import java.util.ArrayList;

public class E6_MyTrendsActivity extends BaseActivity implements HttpReqCallBack {

	private MyTrendsAadapter myTrendsAadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trends_layout);
		this.initView();
		this.initData();
	}
	//我的动态
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private XListView lv_trends;

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		lv_trends = (XListView) findViewById(R.id.lv_trends);
	}

	private void initData() {
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.my_trends);
		tv_operate.setVisibility(View.GONE);
		// The adapter starts empty, so the first refresh request goes out without a since_id.
		myTrendsAadapter = new MyTrendsAadapter(this, new ArrayList<Activity>());
		lv_trends.setAdapter(myTrendsAadapter);
		lv_trends.setPullLoadEnable(true);
		lv_trends.setPullRefreshEnable(true);
		lv_trends.setXListViewListener(new MyXListViewListener());
		lv_trends.setOnItemClickListener(new MyOnItemClickListener());
		lv_trends.onFresh();
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is offset by 1 for the list header; for example, a tap on the first row
			// gives position 1 and item 0, and the header row opens nothing.
			if (position > 0 && myTrendsAadapter.getCount() > position - 1) {
				Activity activity = (Activity) myTrendsAadapter
						.getItem(position - 1);
				Intent intent = new Intent();
				intent.putExtra("trend", activity);
				intent.setClass(E6_MyTrendsActivity.this,
						B7_SingleTrend.class);
				startActivityForResult(intent,
						SkipCode.E6_REQ_B7);
			}
		}
	}

	private class MyXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			getRefreshActitites();
		}

		@Override
		public void onLoadMore() {
			getMoreActitites();
		}
	}

	/**
	 * Page size sent with every refresh and load-more request.
	 */
	private int LIMIT = 10;

	// 获取最新的动态
	private void getRefreshActitites() {
		S_Trend s_Trend = new S_Trend();
		Activity activity = myTrendsAadapter.getFristItem();
		// When there is no first item, since_id is left unset.
		if (activity != null) {
			s_Trend.since_id = activity.id;
		}
		s_Trend.limit = LIMIT;
		s_Trend.tag = GlobalTools.NEXT;
		MyActivitsGetModel model = new MyActivitsGetModel(this, s_Trend);
		model.requestServerInfo(this);
	}

	// 获取更多的动态
	private void getMoreActitites() {
		S_Trend s_Trend = new S_Trend();
		Activity activity = myTrendsAadapter.getLastItem();
		if (activity != null) {
			s_Trend.since_id = activity.id;
		}
		s_Trend.limit = LIMIT;
		s_Trend.tag = GlobalTools.PREV;
		MyActivitsGetModel model = new MyActivitsGetModel(this, s_Trend);
		model.requestServerInfo(this);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				loadToMyFrament();
				break;
			default:
				break;
			}
		}

	}

	private void loadToMyFrament() {
		setResult(SkipCode.E6_RES_1);
		finish();
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg,
			R_BaseBean result) {
		// Both indicators are stopped because the callback does not know which pull started the
		// request.
		lv_trends.stopLoadMore();
		lv_trends.stopRefresh();
	}

	@Override
	protected void onDestroy() {
		MessageService messageService = new MessageService(this);
		// Saved before super.onDestroy under the SINGLEFRIEND type, whatever the last request's
		// outcome.
		messageService.saveActivites(myTrendsAadapter.getActivities(),
				GlobalTools.TRENDTYPE.SINGLEFRIEND);
		super.onDestroy();
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		if (result instanceof R_Trend) {
			R_Trend r_Trend = (R_Trend) result;
			// The tag from the response, not the request, tells the adapter where to add the
			// entries; the list and indicators update only for R_Trend results.
			myTrendsAadapter.addActivites(r_Trend.result, r_Trend.tag);
			myTrendsAadapter.notifyDataSetChanged();
			lv_trends.stopLoadMore();
			lv_trends.stopRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// B7_RES_1 removes the returned trend; any other result for this request replaces it with
		// the returned copy, so B7 needs to put a trend extra on every result it returns here.
		if ((requestCode == SkipCode.E6_REQ_B7)
				&& (resultCode == SkipCode.B7_RES_1)) {
			Activity activity = data.getParcelableExtra("trend");
			myTrendsAadapter.removeActivity(activity);
		} else if (requestCode == SkipCode.E6_REQ_B7) {
			Activity activity = data.getParcelableExtra("trend");
			myTrendsAadapter.updateActivity(activity);
		}
	}

}
