/*
 * Shows a grid of images and lets the user select up to maxCount of them by tapping. Selected
 * items are kept in selectImage in tap order, and each bind marks a cell as selected by checking
 * that list. Tapping a selected image deselects it; tapping an unselected one adds it unless the
 * limit is reached, in which case a toast is shown. The caller reads the result through
 * getImageItems or getSelectImage, which return the same live list.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.fenvino.app.R;
import com.fenvino.photoalbum.photos.NewImageItem;
import com.fenvino.utils.ToastView;

import java.util.ArrayList;
import java.util.List;

public class NewImageBucketAdapter extends BaseAdapter {
	private Context context;
	private List<NewImageItem> dataList;

	/**
	 * Holds the selected items in the order they were tapped; both getters hand out this list
	 * itself.
	 */
	private List<NewImageItem> selectImage = new ArrayList<NewImageItem>();

	/**
	 * The default of 6 is always replaced by the count passed to the constructor.
	 */
	private int maxCount = 6;

	public NewImageBucketAdapter(Context context, List<NewImageItem> dataList,
			int count) {
		this.context = context;
		this.dataList = dataList;
		this.maxCount = count;
		selectImage.clear();
	}

	public List<NewImageItem> getImageItems() {
		return this.selectImage;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder viewHodler;

		if (contentView == null) {
			viewHodler = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.c_item_image_bucket, null);
			viewHodler.iv_frist_image = (ImageView) contentView
					.findViewById(R.id.iv_frist_image);
			viewHodler.iv_is_select = (ImageView) contentView
					.findViewById(R.id.iv_is_select);
			contentView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) contentView.getTag();
		}

		BitmapUtils bitUtils = new BitmapUtils(context);

		NewImageItem item = dataList.get(position);

		// The thumbnail is preferred when present; otherwise the full image path is loaded.
		if (item.thumbnailPath != null) {
			bitUtils.display(viewHodler.iv_frist_image, item.thumbnailPath);
		} else {
			bitUtils.display(viewHodler.iv_frist_image, item.imagePath);
		}
		
	
		// The selection mark is set from selectImage on each bind, since cells are recycled.
		viewHodler.iv_is_select.setImageResource(selectImage.contains(item) ? R.drawable.pic_selected : R.drawable.pic_unselect);
		// The listener gets this bind's item and mark view, so a recycled cell toggles the image
		// it now shows.
		viewHodler.iv_frist_image.setOnClickListener(new MyOnClickListener(item, viewHodler.iv_is_select));
		
		return contentView;
	}

	private class MyOnClickListener implements View.OnClickListener{

		private NewImageItem item;
		private ImageView view;
		
		
		public MyOnClickListener(NewImageItem item, ImageView view) {
			this.item = item;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			
			// Example with maxCount 3: with three selected, tapping a fourth shows the toast and
			// changes nothing; tapping a selected one removes it and frees a slot.
			if (selectImage.contains(item) == false) {
				
				if (selectImage.size()>= maxCount) {
					ToastView tv = new ToastView(context,R.string.message_alert_count);
					tv.show();
				} else{
					selectImage.add(item);
					view.setImageResource(R.drawable.pic_selected);
				}
			}else{
				selectImage.remove(item);
				view.setImageResource(R.drawable.pic_unselect);
			}
			
		}
	}

	private class ViewHolder {
		public ImageView iv_frist_image;
		public ImageView iv_is_select;
	}

	public List<NewImageItem> getSelectImage() {
		return selectImage;
	}

	/**
	 * Lowering the limit below the current number of selections keeps them all but blocks further
	 * adds until enough are removed.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	

}
