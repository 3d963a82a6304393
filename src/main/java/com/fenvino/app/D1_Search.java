/*
 * Searches for other users on the server, either by id or by country, and shows results in an
 * XListView. The "method" intent extra picks the mode: 0, the default, shows only the id field,
 * and any other value shows only the country field. Enter in the id field, or a country picked in
 * I1_National, builds an S_SearchFriend from both fields and sends it through SearchFriendModel;
 * this activity is the callback and fills the adapter on an R_SearchFriend response.
 * Pull-to-refresh only stops the indicator and does not search again.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.CommonAdapter;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_SearchFriend;
import com.fenvino.bean.S_SearchFriend;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.SearchFriendModel;
import com.fenvino.utils.KeyBoardUtils;
import com.fenvino.utils.SkipCode;
import com.fenvino.view.XListView;

import java.util.ArrayList;

/**
 * D_1_Search Activity
 *
 */
public class D1_Search extends BaseActivity implements HttpReqCallBack, View.OnKeyListener {

    private ImageView iv_back, iv_operate;
    private TextView tv_title, tv_operate, tv_cancel;
    private EditText et_search_id, et_search_national;

    private XListView xlv_nearby;

    private CommonAdapter adapter;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard toggle and adjustPan mode are applied before the layout is inflated;
        // adjustPan pans the window to keep the focused field visible instead of resizing it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.d_serch);

        initView();
        initData();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        tv_operate = (TextView) findViewById(R.id.tv_operate);

        et_search_id = (EditText) findViewById(R.id.et_search_id);
        et_search_national = (EditText) findViewById(R.id.et_search_national);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        xlv_nearby = (XListView) findViewById(R.id.xlv_nearby);
    }

    private void initData() {

        // TYPE_NULL keeps the country field from opening a keyboard, so a tap goes to the click
        // listener, which opens the country picker instead of editing text.
        et_search_national.setInputType(InputType.TYPE_NULL);
        KeyBoardUtils.closeKeybord(et_search_national,this);
        iv_back.setOnClickListener(new MyOnClickListener());
        iv_operate.setOnClickListener(new MyOnClickListener());
        et_search_national.setOnClickListener(new MyOnClickListener());
        et_search_id.setOnClickListener(new MyOnClickListener());
        tv_cancel.setOnClickListener(new MyOnClickListener());
        // Only the id field has the key listener, so Enter starts a search only from there.
        et_search_id.setOnKeyListener(this);
        tv_title.setText(R.string.tab_discover);


        tv_operate.setVisibility(View.GONE);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search);
        // Starts empty; rows appear only after a successful search.
        adapter = new CommonAdapter(this, new ArrayList<>());
        xlv_nearby.setAdapter(adapter);

        xlv_nearby.setPullLoadEnable(false);
        xlv_nearby.setPullRefreshEnable(true);
        xlv_nearby.setXListViewListener(new MyXListViewListener());
        int method = getIntent().getIntExtra("method",0);
        // Only one field is shown at a time, but searchInfo reads both, so the hidden field's text
        // is still sent.
        if (method == 0){
            et_search_national.setVisibility(View.GONE);
            et_search_id.setVisibility(View.VISIBLE);

        }else {
            et_search_national.setVisibility(View.VISIBLE);
            et_search_id.setVisibility(View.GONE);

        }

    }

    private void searchInfo(EditText editText) {
        // The refresh indicator starts first; every callback stops it, whatever the outcome.
        xlv_nearby.startFresh();

        KeyBoardUtils.closeKeybord(editText,this);

        S_SearchFriend s_searchFriend = new S_SearchFriend();
        // Both fields go into each request; in country mode the country text is the nation_en
        // value set by onActivityResult.
        s_searchFriend.id = et_search_id.getText().toString();

        s_searchFriend.country = et_search_national.getText().toString();

        SearchFriendModel searchFriendModel = new SearchFriendModel(this, s_searchFriend);
        searchFriendModel.requestServerInfo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a pick from the country screen is handled: nation_en fills the field, the banner
        // drawable shows at its left, and the search starts at once.
        if (requestCode == SkipCode.D_REQ_I1 && resultCode == SkipCode.I1_RES_1) {

            // data must be non-null and hold a "national" extra whenever I1_RES_1 is returned.
            National national = (National)data.getSerializableExtra("national");
            et_search_national.setText(national.nation_en);

            et_search_national.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(national.banner), null, null, null);
            searchInfo(et_search_national);
        }
    }

    private void loadToNational() {

        Intent intent = new Intent();
        intent.setClass(this, I1_National.class);
        startActivityForResult(intent, SkipCode.D_REQ_I1);
    }

    @Override
    public void paramIllegal(String msg, R_BaseBean response) {
        xlv_nearby.stopRefresh();
    }

    @Override
    public void onFailure(int errorType, String msg, R_BaseBean baseBean) {
        xlv_nearby.stopRefresh();
    }

    @Override
    public void onSuccess(R_BaseBean baseBean) {
        // Results replace the adapter data; any other response type leaves the list as it was.
        if (baseBean instanceof R_SearchFriend){
            adapter.setData(((R_SearchFriend) baseBean).result);
        }
        xlv_nearby.stopRefresh();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Enter in the id field starts one search, on key down; returning true consumes both key
        // actions, so no newline is inserted.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) searchInfo(et_search_id);
            result = true;
        }
        return result;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // et_search_id and iv_operate share this listener but have no case, so their clicks do
            // nothing.
            switch (v.getId()) {
                case R.id.iv_back:
                case R.id.tv_cancel:
                    D1_Search.this.finish();
                    break;
                case R.id.et_search_national:
                    loadToNational();
                    break;
            }
        }
    }

    private class MyXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {

            // Refresh does not resend the search; it only ends the pull gesture.
            xlv_nearby.stopRefresh();
        }

        @Override
        public void onLoadMore() {

        }
    }
}
