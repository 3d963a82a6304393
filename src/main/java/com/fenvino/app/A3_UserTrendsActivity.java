/*
 * Shows one user's trends in a paged XListView and opens a single trend when a row is tapped. The
 * user id comes from the "id" extra, and the profile is read from the cache with it.
 * Pull-to-refresh sends a request tagged NEXT, anchored on the first listed item. Load-more sends
 * a request tagged PREV, anchored on the last listed item. Replies come back through the
 * HttpReqCallBack methods, which merge the result into the adapter by its returned tag and stop
 * both list indicators.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.OtherTrendsAadapter;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_OtherUserTrend;
import com.fenvino.bean.S_Other_Trend;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Friend_Trends_Model;
import com.fenvino.modelimpl.Get_Other_UserInfo_Model;
import com.fenvino.utils.GlobalTools;
import com.fenvino.view.XListView;

import java.util.ArrayList;

public class A3_UserTrendsActivity extends BaseActivity implements
		HttpReqCallBack {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private ImageView iv_operate;
	private XListView lv_trends;
	/**
	 * Set once in initData; every trends request reads its user_id, so it must be set before the
	 * list asks for a refresh or more items.
	 */
	private UserInfo userInfo;
	private OtherTrendsAadapter otherTrendsAadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_trends_layout);
		// initView must run first, because initData attaches listeners and the adapter to the
		// views it looks up.
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		iv_operate = (ImageView) findViewById(R.id.iv_operate);
		lv_trends = (XListView) findViewById(R.id.lv_trends);
	}

	private void initData() {
		String id = this.getIntent().getStringExtra("id");
		userInfo = Get_Other_UserInfo_Model.getAcache(id, this);
		iv_back.setOnClickListener(new MyOnClickListener());
		tv_title.setText(R.string.my_trends);
		tv_operate.setVisibility(View.GONE);
		iv_operate.setBackgroundResource(R.drawable.camera);
		otherTrendsAadapter = new OtherTrendsAadapter(this,
				new ArrayList<Activity>());
		lv_trends.setAdapter(otherTrendsAadapter);
		lv_trends.setPullLoadEnable(true);
		lv_trends.setPullRefreshEnable(true);
		lv_trends.setXListViewListener(new MyXListViewListener());
		lv_trends.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one right after onCreate, by which time
		// lv_trends and its adapter are already set.
		lv_trends.onFresh();
		super.onResume();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				A3_UserTrendsActivity.this.finish();
				break;

			default:
				break;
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
	 * Sends the whole Activity object as the "trend" extra to B7_SingleTrend.
	 */
	private void loadToSingle(Activity trend) {
		Intent intent = new Intent();
		intent.putExtra("trend", trend);
		intent.setClass(this, B7_SingleTrend.class);
		startActivity(intent);
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// XListView counts its header as row 0, so list positions are one ahead of adapter
			// indexes; the header row and the footer row past the last item open nothing.
			if (position > 0 && otherTrendsAadapter.getCount() > (position - 1)) {
				Activity trend = (Activity) otherTrendsAadapter
						.getItem((position - 1));
				loadToSingle(trend);
			}
		}
	}

	private void getRefreshActitites() {
		// Returns null when the list is empty; in that case since_id stays at the request's
		// default, so the first load carries no anchor.
		Activity activity = otherTrendsAadapter.getFristItem();
		S_Other_Trend s_Trend = new S_Other_Trend();
		s_Trend.id = userInfo.user_id;
		s_Trend.limit = GlobalTools.LIMIT_DEFULT;
		s_Trend.tag = GlobalTools.NEXT;
		if (activity != null) {
			s_Trend.since_id = activity.id;
		}
		// A new model is built for every request; its reply is delivered to this activity's
		// onSuccess, onFailure or paramIllegal.
		Get_Friend_Trends_Model model = new Get_Friend_Trends_Model(this, s_Trend);
		model.requestServerInfo(this);
	}

	private void getMoreActitites() {
		// Mirrors getRefreshActitites, but anchors on the last item and uses the PREV tag.
		Activity activity = otherTrendsAadapter.getLastItem();
		S_Other_Trend s_Trend = new S_Other_Trend();
		s_Trend.id = userInfo.user_id;
		s_Trend.limit = GlobalTools.LIMIT_DEFULT;
		s_Trend.tag = GlobalTools.PREV;
		if (activity != null) {
			s_Trend.since_id = activity.id;
		}
		Get_Friend_Trends_Model model = new Get_Friend_Trends_Model(this, s_Trend);
		model.requestServerInfo(this);
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		// Both indicators are stopped because the code does not track whether a refresh or a
		// load-more was running; the list contents are left unchanged.
		lv_trends.stopLoadMore();
		lv_trends.stopRefresh();
	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		lv_trends.stopLoadMore();
		lv_trends.stopRefresh();
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		if (result instanceof R_OtherUserTrend) {
			R_OtherUserTrend r_Trend = (R_OtherUserTrend) result;
			// The tag echoed in the reply tells the adapter which end the new items belong to, so
			// refresh and load-more replies can share this one path.
			otherTrendsAadapter.addActivites(r_Trend.result,
					r_Trend.tag);
			otherTrendsAadapter.notifyDataSetChanged();
			lv_trends.stopLoadMore();
			lv_trends.stopRefresh();
		}
	}
}
