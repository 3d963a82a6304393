/*
 * Searches local data as the user types: each edit clears the results and, for non-empty text,
 * asks MessageService for the signed-in user's matching contacts and chat messages. Each result
 * type with matches becomes one group of the expandable list, contacts first, titled from a string
 * resource. The adapter is built with the same groupList and lists objects that are cleared and
 * refilled in place here, then handed back through setData with the search text before every group
 * is expanded.
 */
package com.fenvino.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvino.adapter.SearchAdapter;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.modelimpl.MyInfoGetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * C_4_SearchMessage Activity
 *
 */
public class C4_SearchMessage extends Activity {

    private TextView tv_cancel;
    private EditText et_search;
    private SearchAdapter adapter;
    private ExpandableListView lv_conversation;

    /**
     * groupList and lists stay index-aligned: the title at position i names the result list at
     * position i of lists.
     */
    private List<String> groupList = new ArrayList<>();
    private List<List<?>> lists = new ArrayList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_search_message);

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);

        adapter = new SearchAdapter(this, groupList, lists);
        lv_conversation = (ExpandableListView) findViewById(R.id.lv_conversation);
        lv_conversation.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        tv_cancel.setOnClickListener(new MyOnClickListener());

        et_search.addTextChangedListener(new MyTextWatcher());
     }

    /**
     * 展开ExpandableListView字组面板
     */
    private void unfoldListView() {

        // The count is taken from the adapter after setData, so each new result group opens
        // without a tap; with no groups the loop does nothing.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {

            lv_conversation.expandGroup(i);
        }
    }

    /**
     * 点击监听器
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    C4_SearchMessage.this.finish();
                    break;
            }
        }
    }

    /**
     * 文本编辑监听
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Cleared on every edit, so emptying the box leaves no groups on screen.
            groupList.clear();
            lists.clear();

            String like = et_search.getText().toString();
            // Empty text skips both queries, so the adapter gets empty lists.
            if (like != null && !"".equals(like)) {
                // The user and a new MessageService are looked up on every edit; userInfo must be
                // non-null here.
                UserInfo userInfo = MyInfoGetModel.getUserInfo(C4_SearchMessage.this);
                MessageService service = new MessageService(C4_SearchMessage.this);

                List<UserInfo> searchFriendList = service.getContacts(userInfo.user_id, like);
                // A type with no matches adds no group, so matches only in chat records give a
                // single group at index 0 titled with message_chat_record.
                if (searchFriendList.size() > 0) {

                    lists.add(searchFriendList);
                    groupList.add(getResources().getString(R.string.tab_contact));
                }

                List<ChatMsgEntity> searchChatRecordList = service.getChatMessage(userInfo.user_id, like);
                if (searchChatRecordList.size() > 0) {

                    lists.add(searchChatRecordList);
                    groupList.add(getResources().getString(R.string.message_chat_record));
                }
            }
            // Called even for empty text, so the adapter always receives the current, possibly
            // empty, groups together with the search text.
            adapter.setData(groupList, lists, like);
            unfoldListView();
        }
    }
}
