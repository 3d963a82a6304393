/*
 * Shows nearby users from an R_NearbyInfo response, one row each with avatar, sex icon, country
 * flag and name, note name, and formatted distance. setData swaps in a new response and redraws.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.R;
import com.fenvino.bean.R_NearbyInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.Tools;

public class NearbyAdapter extends BaseAdapter {

	Context context;
	R_NearbyInfo infos;

	public NearbyAdapter(Context context, R_NearbyInfo infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null response or a null result list counts as no rows.
		if (infos == null || infos.result == null) {
			return 0;
		}
		return infos.result.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.result != null ? infos.result.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Replaces the whole response rather than merging, then redraws; passing null empties the
	 * list.
	 */
	public void setData(R_NearbyInfo infos) {
		this.infos = infos;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.a_nearby_content, null);
			viewHolder.iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
			viewHolder.tv_note_name = (TextView) contentView.findViewById(R.id.tv_note_name);
			viewHolder.iv_banner = (ImageView) contentView.findViewById(R.id.iv_banner);
			viewHolder.iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
			viewHolder.tv_nation_lgz = (TextView) contentView.findViewById(R.id.tv_nation_lgz);
			viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// The row reads infos.result directly, relying on getCount having returned a non-zero
		// size.
		UserInfo info = infos.result.get(position);

		BitmapUtil.displayhead(viewHolder.iv_head, info.avatar, context);
		viewHolder.iv_sex.setImageResource(DataTools.getSexImageByKey(info.sex));
		viewHolder.tv_nation_lgz.setText(National.getCountry(info.country));
		viewHolder.tv_note_name.setText(info.note_name);
		viewHolder.iv_banner.setImageResource(National.getBanner(info.country));
		// The tv_time view shows the user's distance as formatted by Tools.getDisplayDistance.
		viewHolder.tv_time.setText(Tools.getDisplayDistance(info.distance, context));
		return contentView;
	}

	public class ViewHolder {
		ImageView iv_head;
		TextView tv_note_name;
		ImageView iv_banner;
		TextView tv_nation_lgz;
		ImageView iv_sex;
		TextView tv_time;
	}
}
