/*
 * Hosts the nearby and contact trend lists as two tabs. It switches between them by hiding and
 * showing the fragments and slides a cursor image under the chosen label. It also shows a banner
 * with the count of new trends that MessageService holds for the current user. A receiver
 * registered for MESSAGE_RECEIVED_TRENDS asks the server for the new-trends list, and an
 * R_NewTrends success rebuilds the banner. In onCreateView, initView must run first because the
 * later steps use its views, and initData creates the service that initNewFriend reads.
 */
package com.fenvino.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.app.B3_SendTrend;
import com.fenvino.app.B9_NewTrends;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NewTrends;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_New_Trends_List;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;

import java.util.List;

public class B_DiscoverFragment extends Fragment implements HttpReqCallBack {

	/**
	 * Both children are created with this fragment and added once in initData; after that they are
	 * only hidden or shown. Each therefore keeps its list across tab switches.
	 */
	private B1_DiscoverNearbyFragment b1_DiscoverNearbyFragment = new B1_DiscoverNearbyFragment();
	private B2_DiscoverContactFragment b2_DiscoverContactFragment = new B2_DiscoverContactFragment();

	private TextView tv_title;
	private TextView tv_operate;

	private TextView tv_nearby;
	private TextView tv_contact;

	private ImageView iv_back;
	private ImageView iv_operate;

	private ImageView child_cursor;
	/**
	 * bmpw is the cursor bitmap's width, offset is the left margin that centres it under a tab,
	 * and frag_count is the number of tabs the screen width is split into.
	 */
	private int bmpw = 0;
	private int offset = 0;
	private int frag_count = 2;

	private FragmentManager fm = null;
	/**
	 * A committed transaction cannot be reused, so the click handler begins a new one for each
	 * switch.
	 */
	private FragmentTransaction ft = null;

	private MessageService service;

	private LinearLayout ll_new_trends;
	private ImageView iv_user_head;
	private TextView tv_trend_content;

	private OnJPushReceiveBroad onJPushReceiveBroad;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.discover_layout, container, false);
		initView(view);
		initData();
		initCursorPos(view);
		initBroadcast();
		initNewFriend();
		return view;
	}

	private void initView(View view) {

		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_operate = (TextView) view.findViewById(R.id.tv_operate);
		iv_operate = (ImageView) view.findViewById(R.id.iv_operate);

		tv_nearby = (TextView) view.findViewById(R.id.tv_nearby);
		tv_contact = (TextView) view.findViewById(R.id.tv_contact);

		ll_new_trends = (LinearLayout) view.findViewById(R.id.ll_new_trends);
		iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
		tv_trend_content = (TextView) view.findViewById(R.id.tv_trend_content);
	}

	private void initData() {
		service = new MessageService(getActivity());
		iv_back.setVisibility(View.INVISIBLE);
		tv_operate.setVisibility(View.GONE);
		iv_operate.setVisibility(View.VISIBLE);

		iv_operate.setImageResource(R.drawable.camera);
		tv_title.setText(R.string.tab_discover);

		ll_new_trends.setVisibility(View.GONE);

		tv_nearby.setOnClickListener(new MyOnClickListener());
		tv_contact.setOnClickListener(new MyOnClickListener());
		iv_operate.setOnClickListener(new MyOnClickListener());
		ll_new_trends.setOnClickListener(new MyOnClickListener());

		tv_nearby.setTextColor(getResources().getColor(R.color.reg_select));

		fm = getActivity().getSupportFragmentManager();
		ft = fm.beginTransaction();
		// The children are placed in the activity's R.id.content container through the activity's
		// support FragmentManager.
		ft.add(R.id.content, b1_DiscoverNearbyFragment).add(R.id.content,
				b2_DiscoverContactFragment);
		// Starting on the nearby tab matches its reg_select colour and the cursor's position-0
		// offset.
		ft.hide(b2_DiscoverContactFragment).show(b1_DiscoverNearbyFragment);
		ft.commit();
	}

	private void initNewFriend() {
		UserInfo myInfo = MyInfoGetModel.getUserInfo(getActivity());
		List<R_NewTrends.NewTrend> trends = service.getNewActivity(myInfo.user_id);
		// The banner is hidden when the list is null, empty or its first entry has no user.
		// Otherwise it shows the first entry's avatar and the count followed by the
		// nearby_new_trend string; for example, 3 trends give "3" plus that text.
		if (trends == null || trends.size() <= 0 || trends.get(0).user == null) {
			ll_new_trends.setVisibility(View.GONE);
		} else {
			ll_new_trends.setVisibility(View.VISIBLE);
			BitmapUtil.displayhead(iv_user_head, trends.get(0).user.avatar,
					getActivity());
			tv_trend_content.setText(new StringBuilder().append(trends.size())
					.append(getResources().getString(R.string.nearby_new_trend))
					.toString());
		}
	}

	private void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// Priority -1000 places this receiver low in the delivery order for ordered broadcasts.
		intentFilter.setPriority(-1000);
		intentFilter.addAction(GlobalTools.MESSAGE_RECEIVED_TRENDS);
		onJPushReceiveBroad = new OnJPushReceiveBroad();
		// The receiver is registered on the host activity and unregistered from it in onDestroy.
		getActivity().registerReceiver(onJPushReceiveBroad, intentFilter);
	}

	public class OnJPushReceiveBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 更新动态数
			Get_New_Trends_List model = new Get_New_Trends_List(context);
			// The response is delivered to this fragment's onSuccess, which refreshes the banner.
			model.requestServerInfo(B_DiscoverFragment.this);
		}
	}

	private void initCursorPos(View view) {
		child_cursor = (ImageView) view.findViewById(R.id.child_cursor);
		bmpw = BitmapFactory.decodeResource(getResources(),
				R.drawable.child_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// For example, with a 1080-pixel screen and a 60-pixel cursor, offset is (540 - 60) / 2 =
		// 240, which centres the cursor under the first half.
		offset = (screenW / frag_count - bmpw) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		child_cursor.setImageMatrix(matrix);
	}

	/**
	 * 到发送动态
	 */
	private void loadToSendTrend() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), B3_SendTrend.class);
		startActivity(intent);
	}

	/**
	 * 到新动态
	 */
	private void loadNewTrend() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), B9_NewTrends.class);
		startActivityForResult(intent, SkipCode.B_REQ_B9);
	}

	@SuppressLint("ResourceAsColor")
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_nearby:
				tv_nearby.setTextColor(getResources().getColor(R.color.reg_select));
				tv_contact.setTextColor(getResources().getColor(R.color.text_gray));
				ft = fm.beginTransaction();
				ft.hide(b2_DiscoverContactFragment).show(b1_DiscoverNearbyFragment);
				ft.commit();
				cursorMove(0);
				break;
			case R.id.tv_contact:
				tv_contact.setTextColor(getResources().getColor(R.color.reg_select));
				tv_nearby.setTextColor(getResources().getColor(R.color.text_gray));
				ft = fm.beginTransaction();
				ft.hide(b1_DiscoverNearbyFragment).show(
						b2_DiscoverContactFragment);
				ft.commit();
				cursorMove(1);
				break;
			case R.id.ll_new_trends:
				loadNewTrend();
				break;
			case R.id.iv_operate:
				loadToSendTrend();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// 取消广播注册
		getActivity().unregisterReceiver(onJPushReceiveBroad);
		super.onDestroy();
	}

	private void cursorMove(int postion) {
		// one is the width of one tab: 2 * 240 + 60 = 540 in the example, so position 1 shifts the
		// cursor by 540. A duration of 0 makes it jump at once.
		int one = offset * 2 + bmpw;
		ObjectAnimator.ofFloat(child_cursor, "TranslationX", one * postion)
				.setDuration(0).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from B9 with B9_RES_1 rereads the stored new trends and updates the banner.
		if (requestCode == SkipCode.B_REQ_B9 && resultCode == SkipCode.B9_RES_1) {
			initNewFriend();
		}
	}

	/**
	 * Nothing is done here; the banner keeps its current state.
	 */
	@Override
	public void paramIllegal(String hintMsg, R_BaseBean result) {

	}

	/**
	 * A failed refresh leaves the banner as it was.
	 */
	@Override
	public void onFailure(int error_no, String error_hint, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// The banner is rebuilt from MessageService rather than from the response object.
		if (result instanceof R_NewTrends) {
			initNewFriend();
		}
	}

}
