/*
 * Shows every image from NewAlbumHelper's buckets in one flat grid and returns the images the user
 * picked. The caller passes "count" (default 1) as the adapter's max argument and may pass
 * "activity". When "activity" is "E1", the first picked image is turned to bytes and sent to
 * E10_ClipPictureActivity, whose E10_RES_1 result is passed back as C2_RES_1. Otherwise the picked
 * items go back directly in the "images" extra with C2_RES_1. Back and cancel close the screen
 * with no result set.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.NewImageBucketAdapter;
import com.fenvino.photoalbum.photos.NewAlbumHelper;
import com.fenvino.photoalbum.photos.NewImageBucket;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.SkipCode;

import java.util.ArrayList;
import java.util.List;

/**
 * C_2_NewPic Activity
 *
 */
public class C2_NewPicActivity extends BaseActivity {

    private GridView gv_album;
    private NewImageBucketAdapter adapter;
    private ImageView iv_back;
    private TextView tv_cancal;
    private TextView tv_finish;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_image_bucket);
        initView();
        initData();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_cancal = (TextView) findViewById(R.id.tv_cancal);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        gv_album = (GridView) findViewById(R.id.gv_album);
    }

    private void initData() {
        iv_back.setOnClickListener(new MyOnClickListener());
        tv_cancal.setOnClickListener(new MyOnClickListener());
        tv_finish.setOnClickListener(new MyOnClickListener());
        NewAlbumHelper helper = NewAlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // Buckets are flattened into one list, so the grid shows images from all albums together;
        // a null or empty bucket list leaves the grid empty.
        List<NewImageItem> dataList = new ArrayList<>();

        List<NewImageBucket> mlist = helper.getImagesBucketList(false);

        if (mlist != null && mlist.size() > 0) {
            for (NewImageBucket newImageBucket : mlist) {
                dataList.addAll(newImageBucket.imageList);
            }
        }
        // Defaults to 1 when the caller gives no "count" extra.
        int max = getIntent().getIntExtra("count", 1);
        adapter = new NewImageBucketAdapter(this, dataList, max);
        gv_album.setAdapter(adapter);
    }

    /**
     * Leaves without calling setResult, so the caller sees the default cancelled result.
     */
    private void loadToChat() {
        finish();
    }

    private void saveToChat() {
        // Reuses the incoming intent, so its extras such as "count" and "activity" travel on to
        // the clip screen or back to the caller along with the new data.
        Intent intent = getIntent();
        String activity = intent.getStringExtra("activity");

        if ("E1".equals(activity)) {
            intent.setClass(this, E10_ClipPictureActivity.class);

            // Only the first picked image goes to the clip screen; further picks are dropped. With
            // nothing picked the screen closes without a result.
            if (adapter.getImageItems().size() > 0) {

                byte[] bytes = BitmapUtil.getByteFromBitmap(BitmapUtil.revitionImageSize(adapter.getImageItems().get(0).imagePath));
                intent.putExtra("data", bytes);
                startActivityForResult(intent, SkipCode.C2_REQ_C10);
            } else {
                finish();
            }
        } else {
            // The cast needs getImageItems to return an ArrayList of Parcelable items; any other
            // List type throws ClassCastException here.
            intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) adapter.getImageItems());
            setResult(SkipCode.C2_RES_1, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed clip is forwarded: the clip screen's data becomes this screen's result
        // and the picker closes, so the caller gets it directly. Any other result leaves the
        // picker open.
        if (requestCode == SkipCode.C2_REQ_C10 && resultCode == SkipCode.E10_RES_1) {
            setResult(SkipCode.C2_RES_1, data);
            C2_NewPicActivity.this.finish();
        }
    }
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Back and cancel share one path; a click on any other view matches no case and does
            // nothing.
            switch (view.getId()) {
                case R.id.iv_back:
                case R.id.tv_cancal:
                    loadToChat();
                    break;
                case R.id.tv_finish:
                    saveToChat();
                    break;
            }
        }
    }
}
