/*
 * Lists pending friend requests for the signed-in user, read from the local MessageService store,
 * and refreshes them from the server. Get_NewFriend_List_Model sends the request with this
 * activity as its callback, and every callback outcome rereads the local store for the current
 * user's id, so the list shows what the store holds after the request. A refresh is started on
 * each pull-to-refresh and whenever a MESSAGE_RECEIVED_NEWFRIEND broadcast arrives while the
 * screen is alive. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.fenvino.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.AllowFriendAdapter;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NewFriends;
import com.fenvino.bean.S_NewFriends;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_NewFriend_List_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.GlobalTools;
import com.fenvino.view.XListView;

import java.util.List;

/**
 * C_3_AddFriends Activity
 *
 */
public class C3_AddFriends extends BaseActivity implements HttpReqCallBack {

    private ImageView iv_back;
    private TextView tv_title, tv_operate;

    private XListView lv_add_friend;
    private AllowFriendAdapter adapter;
    private MessageService service;
    /**
     * Read once in initView; every local query uses its user_id, so it must be non-null before
     * initData runs.
     */
    UserInfo userInfo;
    /**
     * The instance registered in initBroadcast is the one unregistered in onDestroy; both use this
     * field, so it must not be replaced between the two.
     */
    private OnJPushReceiveBroad onJPushReceiveBroad = null;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_add_friends);

        // initView must come first because initData uses the service, userInfo and the views it
        // sets.
        initView();
        initData();
        initBroadcast();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);

        lv_add_friend = (XListView) findViewById(R.id.lv_add_friend);
        service = new MessageService(this);
        userInfo = MyInfoGetModel.getUserInfo(this);

        onJPushReceiveBroad = new OnJPushReceiveBroad();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        iv_back.setOnClickListener(new MyOnClickListener());
        tv_title.setText(R.string.message_new_friend);

        tv_operate.setVisibility(View.GONE);

        // The adapter is filled from the local store first, so stored requests show before any
        // server answer.
        List<R_NewFriends.NewFriend> list = service.getNewFriends(userInfo.user_id);

        adapter = new AllowFriendAdapter(this, list);
        lv_add_friend.setAdapter(adapter);
        lv_add_friend.setPullLoadEnable(false);
        lv_add_friend.setPullRefreshEnable(true);
        lv_add_friend.setXListViewListener(new MyXListViewListener());
        lv_add_friend.onFresh();
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcast(){
        IntentFilter filter = new IntentFilter();
        // Priority 99 puts this receiver ahead of lower-priority receivers of an ordered broadcast
        // for the same action.
        filter.setPriority(99);
        filter.addAction(GlobalTools.MESSAGE_RECEIVED_NEWFRIEND);

        onJPushReceiveBroad = new OnJPushReceiveBroad();
        registerReceiver(onJPushReceiveBroad, filter);//接收广播
    }

    /**
     * 自定义的广播接收器，收到新好友广播后重新请求新好友列表
     */
    public class OnJPushReceiveBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Uses the activity as callback, so the result reaches the same handlers as a
            // pull-to-refresh.
            Get_NewFriend_List_Model loadNewFriendsModel = new Get_NewFriend_List_Model(C3_AddFriends.this, new S_NewFriends());
            loadNewFriendsModel.requestServerInfo(C3_AddFriends.this);

            // Stops the new-friend broadcast from reaching lower-priority receivers; this takes
            // effect only when the broadcast was sent as ordered.
            abortBroadcast();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the activity is torn down, so it cannot call back into a
        // destroyed screen.
        unregisterReceiver(onJPushReceiveBroad);
        super.onDestroy();
    }

    private void getNewFriends() {
        // An empty S_NewFriends is sent; no request fields are set here.
        S_NewFriends s_newFriends = new S_NewFriends();
        Get_NewFriend_List_Model getNewFriendListModel = new Get_NewFriend_List_Model(this, s_newFriends);
        getNewFriendListModel.requestServerInfo(this);
    }

    /**
     * Rejected parameters and failures are handled alike: the indicator stops and the list is
     * reloaded from the local store, so stored requests stay on screen.
     */
    @Override
    public void paramIllegal(String msg, R_BaseBean response) {
        lv_add_friend.stopRefresh();
        List<R_NewFriends.NewFriend> list = service.getNewFriends(userInfo.user_id);
        adapter.resetItems(list);
    }

    @Override
    public void onFailure(int errorType, String msg, R_BaseBean baseBean) {
        lv_add_friend.stopRefresh();
        List<R_NewFriends.NewFriend> list = service.getNewFriends(userInfo.user_id);
        adapter.resetItems(list);
    }

    @Override
    public void onSuccess(R_BaseBean baseBean) {

        // Only an R_NewFriends response reloads the list; the refresh indicator stops for any
        // response type.
        if (baseBean instanceof R_NewFriends) {
            List<R_NewFriends.NewFriend> list = service.getNewFriends(userInfo.user_id);
            adapter.resetItems(list);
        }
        lv_add_friend.stopRefresh();
    }

    /**
     * 监听器
     */
    private class MyXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // The local store is reread right after the request is issued, and again in whichever
            // callback answers it.
            getNewFriends();

            List<R_NewFriends.NewFriend> list = service.getNewFriends(userInfo.user_id);
            adapter.resetItems(list);
        }

        @Override
        public void onLoadMore() {

        }
    }

    /**
     * 点击监听器
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    C3_AddFriends.this.finish();
                    break;
            }
        }
    }
}
