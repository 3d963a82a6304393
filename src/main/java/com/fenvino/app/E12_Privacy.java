/*
 * Privacy settings screen with two actions: opening the blocked-user list and clearing the local
 * chat history. Both rows and the back button share one listener class that switches on the view
 * id. Clearing runs on the main thread through a Handler and keeps a progress dialog up until it
 * is done.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.db.MessageService;
import com.fenvino.utils.MyProgressDialog;

/*****************
 *
 *         隐私设置
 *
 */
public class E12_Privacy extends BaseActivity {

    private TextView tv_title, tv_operate;
    private ImageView iv_back;
    private TextView tv_black_list, tv_clear_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_privacy);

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

        tv_black_list = (TextView) findViewById(R.id.tv_black_list);
        tv_clear_record = (TextView) findViewById(R.id.tv_clear_record);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(R.string.setting_privacy);
        tv_operate.setVisibility(View.GONE);

        iv_back.setOnClickListener(new MyOnClickListener());

        tv_black_list.setOnClickListener(new MyOnClickListener());
        tv_clear_record.setOnClickListener(new MyOnClickListener());

    }

    /**
     * 进入黑名单列表
     */
    private void loadToBlackList() {
        // The intent that started this screen is reused with a new target, so whatever extras it
        // carried are passed on to E11_BlackList.
        Intent intent = getIntent();
        intent.setClass(E12_Privacy.this, E11_BlackList.class);

        startActivity(intent);
    }

    /**
     * 清除聊天记录;
     */
    private void clearRecord() {
         final MyProgressDialog dialog=new MyProgressDialog(this, R.string.str_wait);
        dialog.show();

        // A Handler made with no looper binds to the current thread's looper, here the main
        // thread, so the runnable runs on the UI thread 5000 ms after the tap. The dialog stays
        // shown for that whole time, and the records are cleared only then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageService service = new MessageService(E12_Privacy.this);
                service.clearChatRecord();
                // The dialog is dismissed only after clearChatRecord returns, so it also covers
                // the deletion itself.
                dialog.dismiss() ;
            }
        },5000);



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
                case R.id.tv_black_list:
                    loadToBlackList();
                    break;
                case R.id.tv_clear_record:
                    clearRecord();
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
        };
    };
}
