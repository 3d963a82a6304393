/*
 * Sends a free-text feedback message to the server. The submit row builds an S_FeedBack from the
 * text box and passes it to SubmitFeedBack with this activity as callback, and a successful reply
 * shows a toast and closes the screen. Empty input is stopped before any request is made. The
 * parameter and failure callbacks do nothing, leaving the typed text in place for another try.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_FeedBack;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.SubmitFeedBack;
import com.fenvino.utils.ToastView;

/*****************
 *
 *         我的界面--->设置--->关于--反馈意见
 *
 */
public class E15_FeedBack extends BaseActivity implements HttpReqCallBack {

    private TextView tv_title, tv_operate;
    private ImageView iv_back;

    private EditText et_feedback;
    private LinearLayout ll_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_feedback);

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

        et_feedback = (EditText) findViewById(R.id.et_feedback);

        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);

    }

    /**
     * 初始化数据；
     */
    private void initData() {
        tv_title.setText(R.string.str_feedback);
        tv_operate.setVisibility(View.GONE);

        iv_back.setOnClickListener(new MyOnClickListener());
        ll_submit.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 提交反馈意见；
     */
    private void submitFeedBack() {
        String content = et_feedback.getText().toString();
        // Only the empty string is refused. The text is not trimmed, so input made only of spaces
        // or line breaks is sent as typed.
        if (content == null || "".equals(content)) {
            ToastView toastView = new ToastView(E15_FeedBack.this, R.string.str_info_null);
            toastView.show();
            return;
        }
        S_FeedBack feedBack = new S_FeedBack();
        feedBack.content = content;

        // The model gets both the request body and this activity as context, and the same activity
        // also receives the reply through requestServerInfo.
        SubmitFeedBack model = new SubmitFeedBack(feedBack,this);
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
                case R.id.ll_submit:
                    submitFeedBack();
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
        // Any reply that reaches onSuccess counts as success: its type and contents are not
        // checked before the toast is shown and the screen finishes.
        ToastView toastView = new ToastView(E15_FeedBack.this, R.string.nearby_add_success);
        toastView.show();
        finish();
    }

}
