/*
 * Shows a pull-to-refresh list of trends fetched through Get_Other_Trends_Model, using the layout
 * b_discover_contact. onCreateView wires the list, an empty adapter and the listeners, then sends
 * the first request. A single S_Other_Trend instance carries limit, since_id and tag into every
 * request, and the pull listeners change it just before calling getNearbyTrends. Responses of type
 * R_OtherUserTrend are merged into the adapter by their tag and stop the list indicators. A tapped
 * trend opens the single-trend screen, whose result removes or updates that trend.
 */
package com.fenvino.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenvino.adapter.OtherTrendsAadapter;
import com.fenvino.app.B7_SingleTrend;
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_OtherUserTrend;
import com.fenvino.bean.S_Other_Trend;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Other_Trends_Model;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.XListView;

import java.util.ArrayList;

public class B2_DiscoverContactFragment extends Fragment implements HttpReqCallBack{
	
	private XListView xlv_nearby;
	/**
	 * Request state shared by all requests. since_id is only overwritten when the adapter has an
	 * item, so otherwise the previous anchor is sent again.
	 */
	private S_Other_Trend s_Nearby_Trends = new S_Other_Trend();
	private OtherTrendsAadapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.b_discover_contact, container, false);
		
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		xlv_nearby =(XListView) view.findViewById(R.id.xlv_nearby);
	}
	
	private void initData() {
		xlv_nearby.setPullLoadEnable(true);
		xlv_nearby.setPullRefreshEnable(true);
		xlv_nearby.setXListViewListener(new MyXListViewListener());
		xlv_nearby.setOnItemClickListener(new MyOnItemClickListener());
		adapter = new OtherTrendsAadapter(getActivity(), new ArrayList<Activity>());
		xlv_nearby.setAdapter(adapter);
		getNearbyTrends();
	}
	
	
	private void getNearbyTrends() {
		
		// limit is reset before each request. The model reads the rest of the fields as the
		// listeners left them.
		s_Nearby_Trends.limit = GlobalTools.LIMIT_DEFULT;
		Get_Other_Trends_Model model = new Get_Other_Trends_Model(getActivity(), s_Nearby_Trends);
		model.requestServerInfo(this);
	}
	
	
	// 到单条动态
	private void loadToSingle(Activity trend) {
		Intent intent = new Intent();
		intent.putExtra("trend", trend);
		intent.setClass(getActivity(), B7_SingleTrend.class);
		// B2_REQ_B7 separates this fragment's result from the B1_REQ_B7 result used in the nearby
		// list.
		startActivityForResult(intent, SkipCode.B2_REQ_B7);
	}
	// 动态ListView 监听器
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			if(adapter.getCount()>(position-1)){
				Activity trend = (Activity) adapter.getItem(position-1);
				loadToSingle(trend);
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches read the trend back from the "trend" extra that loadToSingle put in. RES_1
		// deletes it from the adapter and RES_2 replaces it.
		if(requestCode==SkipCode.B2_REQ_B7&&resultCode==SkipCode.B7_RES_1){
			Activity activity = data.getParcelableExtra("trend");
			adapter.removeActivity(activity);
		}else if(requestCode==SkipCode.B2_REQ_B7&&resultCode==SkipCode.B7_RES_2){
			Activity activity = data.getParcelableExtra("trend");
			adapter.updateActivity(activity);
		}
	}
	
	
	// ListView 加载监听器
	private class MyXListViewListener implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Refresh sends tag NEXT with the first item's id. The tag is set even when the list
			// is empty.
			s_Nearby_Trends.tag = GlobalTools.NEXT;
			if(adapter.getFristItem()!=null){
				s_Nearby_Trends.since_id = adapter.getFristItem().id;
			}
			getNearbyTrends();
		}
		@Override
		public void onLoadMore() {
			// Load-more sends tag PREV with the last item's id as the anchor.
			s_Nearby_Trends.tag = GlobalTools.PREV;
			if(adapter.getLastItem()!=null){
				s_Nearby_Trends.since_id = adapter.getLastItem().id;
			}
			getNearbyTrends();
		}
	}

	@Override
	public void paramIllegal(String hintMsg, R_BaseBean result) {
		// Only the indicators are stopped; the adapter is left as it is.
		xlv_nearby.stopRefresh();
		xlv_nearby.stopLoadMore();
	}
	@Override
	public void onFailure(int error_no, String error_hint, R_BaseBean result) {
		// A failure that still carries an R_OtherUserTrend is handled the same way as success.
		// Other result types do not stop the indicators.
		if(result instanceof R_OtherUserTrend){
			R_OtherUserTrend r_Nearby_Trends = (R_OtherUserTrend) result;

			adapter.addActivites(r_Nearby_Trends.result,r_Nearby_Trends.tag);
			adapter.notifyDataSetChanged();

			xlv_nearby.stopRefresh();
			xlv_nearby.stopLoadMore();
		}
	}


	@Override
	public void onSuccess(R_BaseBean result) {

		if(result instanceof R_OtherUserTrend){
			R_OtherUserTrend r_OtherUserTrend = (R_OtherUserTrend) result;

			// The response's own tag goes to addActivites with the list, followed by
			// notifyDataSetChanged so the list redraws.
			adapter.addActivites(r_OtherUserTrend.result,r_OtherUserTrend.tag);
			adapter.notifyDataSetChanged();

			xlv_nearby.stopRefresh();
			xlv_nearby.stopLoadMore();
		}
	}

	
	
}
