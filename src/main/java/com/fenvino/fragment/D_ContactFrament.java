/*
 * Shows the signed-in user's contacts in an expandable list split into keyed sections. A side
 * index bar jumps to a section, and two entry rows open the search screen, one by id and one by
 * country or region. getFriendList first fills the list from MessageService and then asks the
 * server for the contact list. A contact result makes onSuccess reload the list from the local
 * store, not from the result object. getFriendList runs on each onResume and on each contacts
 * broadcast; that receiver is registered on the host activity in onCreateView and removed in
 * onDestroy. Tapping a contact opens the chat screen for that contact's user id.
 */
package com.fenvino.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.adapter.ContactAdapter;
import com.fenvino.app.C1_ChatActivity;
import com.fenvino.app.D1_Search;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Contact;
import com.fenvino.bean.S_Contact;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.GetContactListModel;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.sort.AssortView;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.SkipCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 通信录
 * 
 */
public class D_ContactFrament extends Fragment implements HttpReqCallBack {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private ExpandableListView elv_contact;
	private LinearLayout ll_national_search;
	private LinearLayout ll_id_search;
	private AssortView assortView;

	/**
	 * Created empty in initData and refilled by loadContactContent; the index bar finds section
	 * positions through its assort map.
	 */
	private ContactAdapter contactAdapter;
	private MessageService service;

	private OnJPushReceiveBroad onJPushReceiveBroad;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_layout, container, false);
		initView(view);
		initData();
		// Registration comes after initData, so service and contactAdapter already exist when a
		// broadcast calls getFriendList.
		initBroadcast();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化布局控件
	 */
	private void initView(View view) {
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_operate = (TextView) view.findViewById(R.id.tv_operate);
		elv_contact = (ExpandableListView) view.findViewById(R.id.elv_contact);
		assortView = (AssortView) view.findViewById(R.id.assort);
		ll_national_search = (LinearLayout) view
				.findViewById(R.id.ll_national_search);
		ll_id_search = (LinearLayout) view.findViewById(R.id.ll_id_search);
	}

	/**
	 * 初始化事件数据
	 */
	private void initData() {
		iv_back.requestFocus();
		iv_back.setVisibility(View.GONE);
		tv_title.setText(R.string.tab_contact);
		tv_operate.setVisibility(View.GONE);

		ll_national_search.setOnClickListener(new MyOnClickListener());
		ll_id_search.setOnClickListener(new MyOnClickListener());

		assortView.setOnTouchAssortListener(new MyOnTouchAssortListener());
		elv_contact.setOnChildClickListener(new MyOnChildClickListener());

		service = new MessageService(getActivity());
		contactAdapter = new ContactAdapter(getActivity(),
				new ArrayList<UserInfo>());
		elv_contact.setAdapter(contactAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume shows the stored contacts at once and then requests a fresh list from the
		// server.
		getFriendList();
	}

	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		IntentFilter conJPushFilter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority ones only for ordered
		// broadcasts of this action.
		conJPushFilter.setPriority(1000);
		conJPushFilter.addAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
		onJPushReceiveBroad = new OnJPushReceiveBroad();
		getActivity().registerReceiver(onJPushReceiveBroad, conJPushFilter);
	}

	/**
	 * 按照id搜索
	 */
	private void loadToSearchId() {
		Intent intent = new Intent();
		// Here the method extra is 0; loadToNational passes 1 to D1_Search instead.
		intent.putExtra("method", 0);
		intent.setClass(getActivity(), D1_Search.class);
		startActivity(intent);
	}

	/**
	 * 按照国家或地区
	 */
	private void loadToNational() {
		Intent intent = new Intent();
		intent.putExtra("method", 1);
		intent.setClass(getActivity(), D1_Search.class);
		startActivity(intent);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_national_search:
				loadToNational();
				break;
			case R.id.ll_id_search:
				loadToSearchId();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 按字母索引定位列表
	 *
	 */
	private class MyOnTouchAssortListener implements AssortView.OnTouchAssortListener {
		@Override
		public void onTouchAssortUP() {

		}

		@Override
		public void onTouchAssortListener(String str) {
			// indexOfKey returns a negative value for a key with no section, such as a letter no
			// contact falls under, so the list only moves on a match; the index found is used as
			// the section position.
			int index = contactAdapter.getAssort().getHashList().indexOfKey(str);
			if (index >= 0) {
				elv_contact.setSelectedGroup(index);
			}
		}
	}

	private class MyOnChildClickListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// getChild returns Object, hence the cast; the child is the contact whose user_id is
			// passed to the chat screen.
			UserInfo item = (UserInfo) contactAdapter.getChild(groupPosition,
					childPosition);
			Intent intent = new Intent();
			// The "D" extra and the request code D_REQ_C1 identify this screen to the chat
			// activity as its caller.
			intent.putExtra("activity", "D");
			intent.putExtra("target_uid", item.user_id);
			intent.setClass(getActivity(), C1_ChatActivity.class);
			startActivityForResult(intent, SkipCode.D_REQ_C1);
			// Returning false reports the click as not consumed by this listener.
			return false;
		}
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Only contact results are handled, and only while a host activity is attached, because
		// the reload below reads user info through getActivity.
		if (result instanceof R_Contact && getActivity() != null) {
			UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
			// The contacts are read again from the local store; the result object's contents are
			// not used.
			List<UserInfo> mData = service.getContacts(userInfo.user_id, "");
			loadContactContent(mData);
		}

	}

	/**
	 * 加载联系人列表
	 */
	private void loadContactContent(List<UserInfo> mData) {
		contactAdapter.setData(mData);
		// Every section is expanded after each reload, so with three sections expandGroup runs for
		// 0, 1 and 2 and none appears collapsed.
		int length = contactAdapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			elv_contact.expandGroup(i);
		}
	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy, while getActivity still returns the activity it was
		// registered on.
		getActivity().unregisterReceiver(onJPushReceiveBroad);
		super.onDestroy();
	}

	public class OnJPushReceiveBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A contacts push repeats the whole refresh: a local reload followed by a new server
			// request.
			getFriendList();
		}
	}

	/**
	 * 获取通信录列表
	 */
	private void getFriendList() {
		UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
		// The stored list is shown first; the server request that follows lets onSuccess replace
		// it once a contact result arrives.
		List<UserInfo> mData = service.getContacts(userInfo.user_id, "");
		loadContactContent(mData);

		GetContactListModel requestModel = new GetContactListModel(
				getActivity(), new S_Contact());
		requestModel.requestServerInfo(this);
	}

}
