/*
 * Lets the user type a new address and hands it back to the screen that launched this one for a
 * result. The title bar's operate button becomes the confirm button and the title text is hidden.
 * Confirm returns the address, while back returns a different result code and no address, and both
 * close the screen.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.utils.SkipCode;

/*****************
 *
 *         我的界面--->修改地址；
 *
 */
public class E13_MyAddressEditActivity extends BaseActivity {

    private TextView tv_title, tv_operate;
    private ImageView iv_back;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_address_edit);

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

        et_address = (EditText) findViewById(R.id.et_address);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_operate.setText(R.string.str_sure);
        tv_title.setVisibility(View.GONE);

        iv_back.setOnClickListener(new MyOnClickListener());
        tv_operate.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 保存信息
     */
    private void saveToMyEdit() {
        // trim() drops leading and trailing spaces, so input made only of spaces comes back as an
        // empty string.
        String address = et_address.getText().toString().trim();
        Intent intent = new Intent();
        // The text travels under the "new_address" key of the result intent.
        intent.putExtra("new_address", address);
        intent.setClass(E13_MyAddressEditActivity.this, E1_MyEditActivity.class);
        setResult(SkipCode.E13_RES_1, intent);
        finish();

    }

    /**
     * 返回
     */
    private void backToMyEdit() {
        Intent intent = new Intent();
        // Unlike saveToMyEdit, this result intent carries no extras. Setting a component class
        // does not route a result intent: setResult delivers it to whichever activity started this
        // one.
        intent.setClass(E13_MyAddressEditActivity.this, E1_MyEditActivity.class);
        setResult(50202, intent);
        finish();

    }

    /**
     * 自定义监听类
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回；
                case R.id.iv_back:
                    backToMyEdit();
                    break;
                // 确定；
                case R.id.tv_operate:
                    saveToMyEdit();
                    break;
                default:
                    break;
            }
        }
    }
}
