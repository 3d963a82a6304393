/*
 * Shows the new-post notices stored on the device for the logged-in user, read through
 * MessageService, and then calls deleteNewActivity once the list has been loaded into the adapter.
 * It extends the platform Activity directly rather than BaseActivity. The back icon and the back
 * key both go through backToForward, which sets B9_RES_1 and finishes.
 */
package com.fenvino.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvino.adapter.NewTrendAdapter;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.utils.SkipCode;

public class B9_NewTrends extends Activity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_operate;

    private ListView lv_new_trends;
    private NewTrendAdapter adapter;
    private MessageService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_new_trends);

        initView();
        initData();
    }

    /************************************************************************************
     * @方法名	 initView  初始化控件
     ************************************************************************************/
    private void initView() {
        // Created in initView because initData uses it right away.
        service = new MessageService(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        lv_new_trends = (ListView) findViewById(R.id.lv_new_trends);
    }

    /************************************************************************************
     * @方法名	 initData  初始化数据
     ************************************************************************************/
    private void initData() {
        iv_back.setOnClickListener(new MyOnClickListener());
        tv_title.setText(R.string.discover_comment);
        tv_operate.setVisibility(View.GONE);

        UserInfo user = MyInfoGetModel.getUserInfo(this);
        // The notices are read for the current user's id before the delete call below, so the
        // adapter gets its data first.
        adapter = new NewTrendAdapter(this, service.getNewActivity(user.user_id));
        // Runs after the read; putting it first would hand the adapter whatever the store holds
        // after deleteNewActivity.
        service.deleteNewActivity();
        lv_new_trends.setAdapter(adapter);
    }

    /************************************************************************************
     * @方法名	 OnClickListener  监听事件处理
     ************************************************************************************/
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The only view with this listener is the back icon, so any click here leaves the
            // screen.
            backToForward();
        }
    }

    /************************************************************************************
     * @方法名	 onKeyDown  监听事件处理
     ************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the default back handling does not finish the screen a second time
        // without the result code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToForward();
            return true;
        }
        // Keys other than back go on to the default handling (volume and the like).
        return super.onKeyDown(keyCode, event);
    }

    /************************************************************************************
     * @方法名	 backToForward  回退事件
     ************************************************************************************/
    private void backToForward() {
        // Sets a result code only, with no data intent.
        setResult(SkipCode.B9_RES_1);
        finish();
    }
}
