/*
 * Lists the users the current user has blocked from messaging. initData first fills the adapter
 * from a local cache keyed by the user id, so the list shows at once, then asks the server for the
 * same list with this activity as callback. When the reply arrives, onSuccess swaps the adapter
 * data. The other two callbacks do nothing, so after a failure the cached list stays on screen.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.BlackListAdapter;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_BlackList;
import com.fenvino.bean.S_BlackList;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Black_List_Model;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.view.XListView;

/*****************
 *
 *         消息屏蔽列表
 *
 */
public class E11_BlackList extends BaseActivity implements HttpReqCallBack{

    private TextView tv_title, tv_operate;
    private ImageView iv_back;

    private XListView lv_trend_likes;
    private BlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_trend_likes);

        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        lv_trend_likes = (XListView) findViewById(R.id.lv_trend_likes);
        // The whole list comes in one request, so the load-more footer of XListView is turned off.
        lv_trend_likes.setPullLoadEnable(false);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        iv_back.setOnClickListener(new MyOnClickListener());

        tv_title.setText(R.string.my_black_list);
        tv_operate.setVisibility(View.GONE);
        UserInfo userInfo = MyInfoGetModel.getUserInfo(this);
        // The cache read here and the request below both use this same user id, so they describe
        // the same user.
        adapter = new BlackListAdapter(this,Get_Black_List_Model.getAcache(this,userInfo.user_id));
        lv_trend_likes.setAdapter(adapter);


        S_BlackList param = new S_BlackList();
        param.id = userInfo.user_id;
        Get_Black_List_Model model = new Get_Black_List_Model(this,param);
        model.requestServerInfo(this);

    }


    /**
     * 自定义监听类
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void paramIllegal(String desc, R_BaseBean result) {

    }
    @Override
    public void onFailure(int statusCode, String responseString, R_BaseBean result) {

    }

    @Override
    public void onSuccess(R_BaseBean result) {

        // Replies of any other type are ignored, and notifyDataSetChanged is needed after setData
        // so the list redraws with the new entries.
        if(result instanceof R_BlackList){
            adapter.setData((R_BlackList) result);
            adapter.notifyDataSetChanged();

        }
    }
}
