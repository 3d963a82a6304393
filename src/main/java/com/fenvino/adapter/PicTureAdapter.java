/*
 * Fills a grid with one thumbnail per URL, loaded through BitmapUtil.displaythumb.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvino.app.R;
import com.fenvino.utils.BitmapUtil;

import java.util.List;

/**
 * Grid of pictures (trend pictures or avatars) given by URL; the list may be null.
 */
public class PicTureAdapter extends BaseAdapter {

	private Context context;
	private List<String> pictures;

	public PicTureAdapter(Context context, List<String> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	/**
	 * Swaps the list only; the grid shows the new pictures once the caller calls
	 * notifyDataSetChanged.
	 */
	public void reset(List<String> pictures) {
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_picture_layout, parent, false);
		}
		ImageView iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
		// The placeholder goes in first so a recycled cell does not show the old picture while the
		// new thumbnail loads.
		iv_picture.setImageResource(R.drawable.ic_launcher);
		BitmapUtil.displaythumb(iv_picture, pictures.get(position), context);
		return convertView;
	}
}
