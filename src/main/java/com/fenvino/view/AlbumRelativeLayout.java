/*
 * Shows a strip one third of the screen high with a horizontal scroller of device photo paths and
 * a button that opens the picture-picking activity. The constructor inflates the layout, then
 * initAlbum reads every image bucket from NewAlbumHelper and flattens them into one path list for
 * HorizontalScrollViewAdapter. Tapping a thumbnail passes its path to the AlbumCallback given at
 * construction. The open button starts C2_NewPicActivity for a result, so the picked pictures come
 * back to the hosting Activity and not to this view.
 */
package com.fenvino.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvino.adapter.HorizontalScrollViewAdapter;
import com.fenvino.app.C2_NewPicActivity;
import com.fenvino.app.R;
import com.fenvino.callback.AlbumCallback;
import com.fenvino.photoalbum.photos.NewAlbumHelper;
import com.fenvino.photoalbum.photos.NewImageBucket;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.SkipCode;

import java.util.ArrayList;
import java.util.List;

public class AlbumRelativeLayout extends RelativeLayout {

	private int screen_height, widget_height;
	private ImageView iv_open_album;
	private AlbumHorizontalScrollView ahs_horizontalscrollview;
	private HorizontalScrollViewAdapter mAdapter;
	private Context context;
	private AlbumCallback callback;
	
	public AlbumRelativeLayout(Context context,AlbumCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		initView(context);
	}
	
	private void initView(Context context){
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        windowManager.getDefaultDisplay().getMetrics(dm);  
        screen_height=dm.heightPixels; 
        // Integer division, so a 1920 px tall display gives a 640 px strip, and 1081 px gives 360.
        widget_height = screen_height/3;
        
        View view = LayoutInflater.from(context).inflate(R.layout.c_album_layout, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, widget_height);
        addView(view,params);
        iv_open_album = (ImageView) view.findViewById(R.id.iv_open_album);
        ahs_horizontalscrollview = (AlbumHorizontalScrollView) view.findViewById(R.id.ahs_horizontalscrollview);
        
        iv_open_album.setOnClickListener(new MyOnClickListener());
        initAlbum();
	}
	
	private void initAlbum(){
		// Final because the click listener below captures it; its order is the order the adapter
		// shows.
		final List<String> img_path = new ArrayList<String>();
		NewAlbumHelper helper = NewAlbumHelper.getHelper();
        helper.init(context);
        List<NewImageBucket> ib = helper.getImagesBucketList(false); 
        if(ib!=null && ib.size()>0){
        	// Buckets are flattened in list order, each bucket's images in their own order; null
        	// or empty buckets add nothing, so with no images the adapter gets an empty list.
        	for (NewImageBucket bucket : ib) {
        		if(bucket.imageList!=null && bucket.imageList.size()>0){
        			for (NewImageItem item : bucket.imageList) {
        				img_path.add(item.imagePath);
                	}
        		}
        	}
        }
        mAdapter = new HorizontalScrollViewAdapter(context, img_path);
		mAdapter.setOnItemClickListener(new AlbumHorizontalScrollView.OnItemClickListener() {
			
			@Override
			public void onClick(View view, int position) {
				// The adapter position indexes straight into img_path, which holds the same list
				// and order the adapter was built from.
				callback.onPictureTaken(img_path.get(position));
			}
		});
        ahs_horizontalscrollview.initDatas(mAdapter);
	}
	
	
	private class MyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_open_album:
					open_ablum();
			}
		}
		
	}
	
	/**
	 * The context passed to the constructor must be an Activity, or the cast below throws
	 * ClassCastException. The extras tell the picker a count of 6 and that the caller is "C1", and
	 * the result arrives in that Activity's onActivityResult with request code SkipCode.C1_REQ_C2.
	 */
	private void open_ablum() {
		 Intent intent = new Intent();
	     intent.setClass(context, C2_NewPicActivity.class);
	     intent.putExtra("count",6);
	     intent.putExtra("activity","C1");
	     ((Activity)context).startActivityForResult(intent, SkipCode.C1_REQ_C2);
	}

}
