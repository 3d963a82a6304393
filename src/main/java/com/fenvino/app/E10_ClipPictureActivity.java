/*
 * Shows a picture passed in as bytes inside a clipping layout and hands back the clipped part.
 * onCreate inflates the layout, initView looks up the views, and then initData wires both buttons
 * to one listener and loads the image, so the views must be found before initData runs. Cancel
 * just closes the screen with no result set, while confirm goes through saveImage.
 */
package com.fenvino.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvino.utils.SkipCode;
import com.fenvino.utils.Tools;
import com.fenvino.view.ClipImageLayout;

/*****************
 *
 *         裁剪头像
 *
 */
public class E10_ClipPictureActivity extends BaseActivity {

    private TextView tv_cancel, iv_finish;
    private ClipImageLayout id_clipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_clipimage);

        initView();
        initData();

    }


    /**
     * 初始化页面
     */
    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_finish = (TextView) findViewById(R.id.iv_finish);
        id_clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        tv_cancel.setOnClickListener(new MyOnClickListener());
        iv_finish.setOnClickListener(new MyOnClickListener());

        /***
         * 获取裁剪图片
         */
        byte[] data = getIntent().getByteArrayExtra("data");
        // The bytes come from the "data" extra of the launching intent, and ClipImageLayout
        // decodes and shows them.
        id_clipImageLayout.setImageByte(data);
    }

    /**
     * 自定义监听事件
     *
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    break;

                case R.id.iv_finish:
                    saveImage();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 保存图片
     */

    private void saveImage() {
        // clip() returns the part of the picture inside the clip frame, which is turned into bytes
        // and written over the same "data" key it came in on.
        Bitmap bitmap = id_clipImageLayout.clip();
        getIntent().putExtra("data", Tools.getByteFromBitmap(bitmap));
        Intent intent = getIntent();
        // The launching intent is sent back as the result data, so the caller receives its own
        // extras, "data" now the clipped picture, with code 51001.
        setResult(SkipCode.E10_RES_1, intent);
        finish();
    }

}
