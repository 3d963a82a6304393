/*
 * Supplies one thumbnail cell per local image path, loaded with BitmapUtil.displayinit into a
 * recycled layout.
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
import com.fenvino.view.AlbumHorizontalScrollView;

import java.util.List;

/**
 * Thumbnails of local image paths for AlbumHorizontalScrollView. Each cell reports its own tap,
 * with its position in the given list, to the listener set here.
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> paths;
	private AlbumHorizontalScrollView.OnItemClickListener onItemClickListener;

	public HorizontalScrollViewAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	/**
	 * Must be set before any cell is tapped, since each cell's click calls this listener directly.
	 */
	public void setOnItemClickListener(AlbumHorizontalScrollView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the cell gets the layout params
			// that parent type expects.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_index_gallery_item, parent, false);
		}
		ImageView id_gallery = (ImageView) convertView.findViewById(R.id.id_gallery);
		BitmapUtil.displayinit(id_gallery, paths.get(position), context);
		// A fresh listener on every bind captures the final position, so a recycled cell reports
		// the index it shows now, not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickListener.onClick(v, position);
			}
		});
		return convertView;
	}
}
