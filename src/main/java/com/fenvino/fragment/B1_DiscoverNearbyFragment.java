/*
 * Shows a pull-to-refresh list of nearby trends and keeps it in step with the server and with the
 * single-trend screen. onCreateView finds the XListView, attaches an empty adapter and listeners,
 * then sends the first request. One S_Other_Trend object is reused for every request: the pull
 * listeners set since_id and tag on it before each call to getNearbyTrends. Any R_OtherUserTrend
 * response, whether success or failure, is merged into the adapter and stops the list's
 * indicators. Results from the single-trend screen remove or replace the item that was opened.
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
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Nearby_Trends_Model;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.XListView;

import java.util.ArrayList;

public class B1_DiscoverNearbyFragment extends Fragment implements HttpReqCallBack{
	
	
	private XListView xlv_nearby;
	/**
	 * Shared, mutable request parameters. If the adapter is empty when the user pulls, since_id
	 * keeps whatever value it last held.
	 */
	private S_Other_Trend s_Other_Trend = new S_Other_Trend();
	private OtherTrendsAadapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.b_discover_nearby, container, false);
		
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
		// The adapter starts with an empty list, so getFristItem and getLastItem can return null
		// on the first pull; the listeners check for that.
		adapter = new OtherTrendsAadapter(getActivity(),new ArrayList<Activity>());
		xlv_nearby.setAdapter(adapter);
		getNearbyTrends();
	}
	
	
	/**
	 * 得到附近的动态
	 */
	private void getNearbyTrends() {
		// limit is set again on every call. A new model is built each time from the same
		// s_Other_Trend, so the since_id and tag last set by the listeners are sent.
		s_Other_Trend.limit = GlobalTools.LIMIT_DEFULT;
		Get_Nearby_Trends_Model model = new Get_Nearby_Trends_Model(getActivity(), s_Other_Trend);
		model.requestServerInfo(this);
	}
	
	
	// 到单条动态
	private void loadToSingle(Activity trend) {
		Intent intent = new Intent();
		intent.putExtra("trend", trend);
		intent.setClass(getActivity(), B7_SingleTrend.class);
		// The request code lets onActivityResult tell this screen's result apart from any other.
		startActivityForResult(intent, SkipCode.B1_REQ_B7);
	}
	// 附近的动态ListView 监听器
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// XListView puts a header row at position 0, so the adapter index is position minus
			// one; the header itself and the footer past the last item open nothing.
			if(position>0&&adapter.getCount()>(position-1)){
				Activity trend = (Activity) adapter.getItem(position-1);
				loadToSingle(trend);
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// B7_RES_1 removes the returned trend and B7_RES_2 replaces it. Both read the "trend"
		// extra, the same key that loadToSingle sends.
		if(requestCode==SkipCode.B1_REQ_B7&&resultCode==SkipCode.B7_RES_1){
			Activity activity = data.getParcelableExtra("trend");
			adapter.removeActivity(activity);
		}else if(requestCode==SkipCode.B1_REQ_B7&&resultCode==SkipCode.B7_RES_2){
			Activity activity = data.getParcelableExtra("trend");
			adapter.updateActivity(activity);
		}
	}
	
	
	
	// ListView 加载监听器
	private class MyXListViewListener implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Refresh anchors on the id of the first shown item and sends tag NEXT.
			Activity activity = adapter.getFristItem();
			if(activity!=null){
				s_Other_Trend.since_id =activity.id; 
			}
			s_Other_Trend.tag = GlobalTools.NEXT;
			getNearbyTrends();
		}
		@Override
		public void onLoadMore() {
			// Load-more anchors on the id of the last shown item and sends tag PREV.
			Activity activity = adapter.getLastItem();
			if(activity!=null){
				s_Other_Trend.since_id =activity.id; 
			}
			s_Other_Trend.tag = GlobalTools.PREV;
			getNearbyTrends();
		}
	}
	
	
	@Override
	public void paramIllegal(String hintMsg, R_BaseBean result) {
		// Nothing is added to the list; only the refresh and load-more indicators are ended.
		xlv_nearby.stopRefresh();
		xlv_nearby.stopLoadMore();
	}
	@Override
	public void onFailure(int error_no, String error_hint, R_BaseBean result) {
		// Even on failure, an R_OtherUserTrend result is merged into the list. For any other
		// result type the indicators are not stopped here.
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
			
			R_OtherUserTrend r_Nearby_Trends = (R_OtherUserTrend) result;
			
			// The tag is taken from the response, not from the request, and passed to addActivites
			// together with the list.
			adapter.addActivites(r_Nearby_Trends.result,r_Nearby_Trends.tag);
			adapter.notifyDataSetChanged();

			xlv_nearby.stopRefresh();
			xlv_nearby.stopLoadMore();
			
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存当前加载的动态信息
		MessageService service = new MessageService(getActivity());
		// The items currently in the adapter are stored under TRENDTYPE.SINGLEFRIEND before the
		// base class saves its state.
		service.saveActivites(adapter.getActivities(), GlobalTools.TRENDTYPE.SINGLEFRIEND);
		super.onSaveInstanceState(outState);
	}
	
}
