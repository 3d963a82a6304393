/*
 * Shows the signed-in user's conversations in a list whose header row opens the add-friend screen
 * and carries a badge with the count of unread new-friend entries. initView must run before
 * initData: it creates the service, the list and the header that the listeners and receivers set
 * up afterwards depend on. Each onResume reads the conversations and the badge count from
 * MessageService. A chat broadcast reloads the conversations into the current adapter. A
 * new-friend broadcast asks the server for the new-friend list; on a new-friend result the badge
 * is refreshed and a list-changed action is broadcast. Both receivers are registered on the host
 * activity and removed in onDestroy.
 */
package com.fenvino.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvino.adapter.ConversationAdapter;
import com.fenvino.app.C3_AddFriends;
import com.fenvino.app.C4_SearchMessage;
import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NewFriends;
import com.fenvino.bean.S_NewFriends;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_NewFriend_List_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.GlobalTools;
import com.fenvino.view.BadgeView;

import java.util.List;

/**
 * 消息页面
 *
 */
public class C_MessageFragment extends Fragment implements HttpReqCallBack{
	
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_operate;
	private EditText et_search;
	private View ll_search;
	private View ll_add_friend;
	/**
	 * Sits on the list header; it is hidden when created, and its text is later set from the local
	 * count of unread new-friend entries.
	 */
	private BadgeView tv_unread_count;
	
	/**
	 * A new instance is created on each onResume, and the chat receiver pushes reloaded rows into
	 * whichever instance is current.
	 */
	private ConversationAdapter conversationAdapter = null;
	private ListView lv_conversation = null;
	private MessageService messageService = null;
	/**
	 * Created and registered in initBroadcast; onDestroy unregisters this and conJPushReceiveBroad
	 * by these same references.
	 */
	private OnReceiveBroad onReceiveBroad;
	private OnJPushReceiveBroad conJPushReceiveBroad;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The container is passed so the layout params resolve, but attachToRoot is false because
		// the fragment manager adds the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_layout, container, false);
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
		// Conversations are looked up by the stored user's id, so the list follows whichever user
		// info MyInfoGetModel returns.
		List<ChatMsgEntity> mData = messageService.getConversations(userInfo.user_id);
		
		// Replacing the adapter keeps the header, because the header was added in initView, before
		// the first setAdapter call.
		conversationAdapter = new ConversationAdapter(getActivity(),mData);
		lv_conversation.setAdapter(conversationAdapter);
		conversationAdapter.notifyDataSetChanged();
		
		
		// Counts new-friend entries still marked UNREAD; with three pending entries the badge
		// shows "3".
		int count = messageService.getUn_readNewFriendCount(userInfo.user_id, GlobalTools.READ_STATE.UNREAD);
		tv_unread_count.setText(count + "",tv_unread_count);
	}

	/**
	 * 初始化布局控件
	 */
	private void initView(View view) {
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_operate = (TextView) view.findViewById(R.id.tv_operate);
		et_search = (EditText) view.findViewById(R.id.et_search);
		
		lv_conversation = (ListView) view.findViewById(R.id.lv_conversation);
		
		messageService = new MessageService(getActivity().getApplicationContext());
		
		// The header is added here, during onCreateView, so it is in place before onResume first
		// calls setAdapter, as older ListView versions require.
		addListViewHead();
	}
	
	/**
	 * 初始化事件数据
	 */
	private void initData(){
		// INVISIBLE rather than GONE keeps the space of the back and operate views, so the title
		// stays where the layout puts it.
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText(R.string.tab_message);
		tv_operate.setVisibility(View.INVISIBLE);
		
		et_search.setOnClickListener(new MyOnClickListener());
		// TYPE_NULL blocks text entry and the soft keyboard, so a tap on the box only fires the
		// click that opens the search screen.
		et_search.setInputType(InputType.TYPE_NULL);
		
		initBroadcast();
	}
	
	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GlobalTools.ACTION_MESSAGE);
		// Priority orders receivers only for ordered broadcasts of this action; a plain
		// sendBroadcast reaches them in no set order.
		intentFilter.setPriority(9);
		onReceiveBroad = new OnReceiveBroad();
        // Registered on the host activity, so unregistering must go through the same activity.
        getActivity().registerReceiver(onReceiveBroad, intentFilter);
        
        
        IntentFilter conJPushFilter = new IntentFilter();
        conJPushFilter.setPriority(9);
        conJPushFilter.addAction(GlobalTools.MESSAGE_RECEIVED_NEWFRIEND);
        conJPushReceiveBroad = new OnJPushReceiveBroad();
        getActivity().registerReceiver(conJPushReceiveBroad, conJPushFilter);
	}
	
	
	/**
	 * listview添加一个head
	 */
	private void addListViewHead() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// No parent is given here; the ListView supplies the header's layout params when
		// addHeaderView runs.
		ll_add_friend = inflater.inflate(R.layout.c_listview_head, null);
		tv_unread_count = (BadgeView) ll_add_friend.findViewById(R.id.tv_unread_count);
		tv_unread_count.setBadgePosition(2);
		tv_unread_count.hide();
		
		// The whole header row is clickable, not only the badge.
		ll_add_friend.setOnClickListener(new HeadOnClickListener());
		
		lv_conversation.addHeaderView(ll_add_friend);
	}
	
	/**
	 * 添加好友
	 */
	private class HeadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loadToAddFriends();
		}
	}
	
	
	/**
	 * 加载添加好友页面
	 */
	private void loadToAddFriends() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), C3_AddFriends.class);
		startActivity(intent);
	}
	

	/**
	 * 加载查找聊天记录页面
	 */
	private void loadToSearch() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), C4_SearchMessage.class);
		startActivity(intent);
	}
	
	
	private class MyOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Only the search box uses this listener, so every other id falls through to default.
			switch (v.getId()) {
				case R.id.et_search:
					loadToSearch();
				break;
	
				default:
				break;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	//当会话聊天的时候，需要刷新列表
	public class OnReceiveBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's extras are not read; the whole list is rebuilt from the local store.
			// This relies on onResume having already created conversationAdapter.
			UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
			List<ChatMsgEntity> mData = messageService.getConversations(userInfo.user_id);
			conversationAdapter.putAllItems(mData);
		}
		
	}
	
	public class OnJPushReceiveBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each push starts a new request. The reply comes back through this fragment's
			// HttpReqCallBack methods, and only onSuccess acts on it.
			Get_NewFriend_List_Model requestModel = new Get_NewFriend_List_Model(context, new S_NewFriends());
			requestModel.requestServerInfo(C_MessageFragment.this);
		}
		
	}

	/**
	 * Rejected parameters and failures are ignored, so the badge keeps its last value.
	 */
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		
	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Only new-friend results are handled here, and only while the fragment is attached. The
		// badge count is read again from the local store, not taken from the result object.
		if(result instanceof R_NewFriends && getActivity() != null){
			UserInfo userInfo = MyInfoGetModel.getUserInfo(getActivity());
			int count = messageService.getUn_readNewFriendCount(userInfo.user_id, GlobalTools.READ_STATE.UNREAD);
			tv_unread_count.setText(count + "",tv_unread_count);
			
			// Lets other receivers know the new-friend list has been refreshed.
			Intent msgIntent = new Intent();
			msgIntent.setAction(GlobalTools.MESSAGE_NEWFRIEND_LIST);
			getActivity().sendBroadcast(msgIntent);
		}
	}

	@Override
	public void onDestroy() {
		// Both receivers are removed before super.onDestroy runs, while getActivity still returns
		// the activity they were registered on.
		getActivity().unregisterReceiver(onReceiveBroad);
		getActivity().unregisterReceiver(conJPushReceiveBroad);
		super.onDestroy();
	}
}
