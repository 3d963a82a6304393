/*
 * Shows picture thumbnails from a list of image paths, followed by one extra cell holding the
 * add-picture drawable. getCount reports the path count plus one. addItem and remove change the
 * shared list and then refresh the views. getView reuses cells through a holder kept in the view
 * tag. It decodes each path with BitmapUtil and hides the add cell once six pictures are present.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvino.app.R;
import com.fenvino.utils.BitmapUtil;

import java.util.ArrayList;

public class SendPicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> pictures;

	public SendPicAdapter(Context c, ArrayList<String> pictures) {
		this.context = c;
		this.pictures = pictures;
		// A null list is swapped for an empty one, so size() and add() calls never fail.
		if (pictures == null) {
			this.pictures = new ArrayList<String>();
		}
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell. For example, 3 paths give 4 cells, and the add cell sits
		// at position 3.
		return pictures.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	public void addItem(String pic) {
		// New pictures are inserted at index 0, so the add cell always stays last.
		pictures.add(0, pic);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		pictures.remove(position);
		notifyDataSetChanged();
	}

	public ArrayList<String> getItems() {
		return pictures;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.b_picture_layout, null);
			viewHolder.iv_picture = (ImageView) contentView
					.findViewById(R.id.iv_picture);
			// The holder is stored in the tag, so recycled views skip findViewById.
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// A recycled view may have been hidden as the add cell, so its visibility is reset before
		// each use.
		viewHolder.iv_picture.setVisibility(View.VISIBLE);
		// the last cell is the "add picture" button
		if (position == pictures.size()) {
			viewHolder.iv_picture.setImageResource(R.drawable.nearby_pic);
			// With six pictures the add cell is GONE, so no further picture can be picked from it.
			if (position == 6) {
				viewHolder.iv_picture.setVisibility(View.GONE);
			}
		} else {
			String item = pictures.get(position);
			// The bitmap is decoded again on every getView call; nothing is cached here.
			Bitmap bitmap = BitmapUtil.revitionImageSize(item);
			viewHolder.iv_picture.setImageBitmap(bitmap);
		}

		return contentView;
	}

	private class ViewHolder {
		public ImageView iv_picture;
	}
}
