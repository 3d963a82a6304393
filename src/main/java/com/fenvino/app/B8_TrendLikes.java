/*
 * Lists the users who liked one post, whose id comes in the "id" extra. initData builds the
 * request bean, puts an empty R_Likes behind the XListView, registers this class as its listener
 * with pull-to-load turned off, and calls onFresh. onRefresh sends the like-list request with that
 * bean; onSuccess puts the returned R_Likes in a new adapter and stops the refresh, while
 * paramIllegal and onFailure only stop it. The back icon just finishes.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.LikesAdapter;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Likes;
import com.fenvino.bean.S_Likes;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Get_Like_List_Model;
import com.fenvino.view.XListView;

/**
 * Serves as both the HTTP callback and the XListView listener, so refresh requests and their
 * results pass through this one class.
 */
public class B8_TrendLikes extends BaseActivity implements HttpReqCallBack, XListView.IXListViewListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_operate;

    private XListView lv_trend_likes;
    private LikesAdapter adapter;
    /**
     * Starts as an empty R_Likes so the list has an adapter before the first answer; onSuccess
     * replaces it.
     */
    private R_Likes resultBean;
    
    /**
     * Built once in initData and reused by every refresh, so each request asks for the same post
     * id.
     */
    private S_Likes s_Likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_trend_likes);

        initView();
        initData();

    }
    
    /************************************************************************************
     * @方法名	 initView  初始化控件
     ************************************************************************************/
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        lv_trend_likes = (XListView) findViewById(R.id.lv_trend_likes);
    }
    
    /************************************************************************************
     * @方法名	 initData  初始化数据
     ************************************************************************************/
    private void initData() {
        // The key matches the one loadToTrendLikes in B7_SingleTrend writes the post id under.
        String id = getIntent().getStringExtra("id");
        s_Likes = new S_Likes();
        s_Likes.id = id;

        iv_back.setOnClickListener(new MyOnClickListener());
        tv_title.setText(R.string.discover_who_like);
        tv_operate.setVisibility(View.GONE);

        resultBean = new R_Likes();
        adapter = new LikesAdapter(this, resultBean);    // Result --> ListView
        lv_trend_likes.setAdapter(adapter);             // 填充ListView

        lv_trend_likes.setXListViewListener(this);      // Pull to refresh the listView
        // Loading more is turned off, so onLoadMore is left empty.
        lv_trend_likes.setPullLoadEnable(false);
        // Called last, once the request bean, adapter and listener are all set.
        lv_trend_likes.onFresh();
    }

    /************************************************************************************
     * @方法名	 OnClickListener  监听事件处理
     ************************************************************************************/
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
    
    /************************************************************************************
     * @方法名	paramIllegal  参数异常
     ************************************************************************************/
    @Override
    public void paramIllegal(String msg, R_BaseBean result) {
        // Stops the refresh indicator so the list does not stay in its loading state after a
        // rejected request.
        lv_trend_likes.stopRefresh();
    }

    /************************************************************************************
     * @方法名	 onFailure   	失败的处理方式
     ************************************************************************************/
    @Override
    public void onFailure(int error, String message, R_BaseBean resultBean) {
        // Same as paramIllegal: the list keeps what it had and only the indicator stops.
        lv_trend_likes.stopRefresh();
    }

    /************************************************************************************
     * @方法名	 onSuccess  成功的处理方式
     ************************************************************************************/
    @Override
    public void onSuccess(R_BaseBean resultBean) {
        if (resultBean instanceof R_Likes) {
            this.resultBean = (R_Likes) resultBean;
            // Replaces the adapter instead of updating the old one, so each refresh shows only the
            // latest result.
            adapter = new LikesAdapter(this, this.resultBean);
            lv_trend_likes.setAdapter(adapter);

            // Only an R_Likes result stops the refresh here; any other result class leaves the
            // indicator running.
            lv_trend_likes.stopRefresh();
        }
    }

    /************************************************************************************
     * @方法名	 onRefresh  刷新处理
     ************************************************************************************/
    @Override
    public void onRefresh() {
        // A new model is made per refresh, while the request bean is shared.
        Get_Like_List_Model model = new Get_Like_List_Model(this, s_Likes);
        model.requestServerInfo(this);
    }

    /**
     * Has no body because pull-to-load is disabled in initData.
     */
    @Override
    public void onLoadMore() {

    }
}
