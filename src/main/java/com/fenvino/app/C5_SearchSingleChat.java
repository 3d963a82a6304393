/*
 * Shows the records MessageService.getConversations returns for the signed-in user's id, a contact
 * id and a search text, in a plain ListView through ConversationAdapter. The caller supplies
 * "target_uid" and "like" as intent extras, and initData reads them and runs the query. The list
 * is loaded once when the screen is created and is not refreshed afterwards.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fenvino.adapter.ConversationAdapter;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.modelimpl.MyInfoGetModel;

import java.util.List;

/**
 * C_5_SearchSingleChat Activity
 *
 */
public class C5_SearchSingleChat extends BaseActivity {

    private ListView lv_conversation = null;

    private ConversationAdapter conversationAdapter = null;
    private MessageService messageService = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_search_single_chat);

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        lv_conversation = (ListView) findViewById(R.id.lv_conversation);
    
        messageService = new MessageService(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UserInfo userinfo = MyInfoGetModel.getUserInfo(this);
        Intent intent = getIntent();
        
        String target_id = intent.getStringExtra("target_uid");
        String like = intent.getStringExtra("like");
        // An absent extra reaches the query as null.
        List<ChatMsgEntity> recordList = messageService.getConversations(userinfo.user_id,target_id,like);
        conversationAdapter = new ConversationAdapter(this, recordList);
        lv_conversation.setAdapter(conversationAdapter);
        conversationAdapter.notifyDataSetChanged();
    }
}
