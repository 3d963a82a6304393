/*
 * Shows a list of UserInfo with avatar, sex icon, country text and flag, name, and a line
 * combining distance and last active time. Tapping a row opens A2_UserInfoActivity with that user
 * passed as the "userinfo" extra. setData swaps the list by reference and redraws.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.A2_UserInfoActivity;
import com.fenvino.app.R;
import com.fenvino.bean.UserInfo;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.Tools;

import java.util.List;

public class CommonAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference and may be null, which gives zero rows.
	 */
	List<UserInfo> userInfos;

	public CommonAdapter(Context context, List<UserInfo> userInfos) {
		this.context = context;
		this.userInfos = userInfos;
	}

	@Override
	public int getCount() {
		return userInfos == null ? 0 : userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos != null ? userInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the reference as given (null included) and redraws right away.
	 */
	public void setData(List<UserInfo> userInfos) {
		this.userInfos = userInfos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_contact_content, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_note_name = (TextView) convertView
					.findViewById(R.id.tv_note_name);
			holder.iv_banner = (ImageView) convertView
					.findViewById(R.id.iv_banner);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_nation_lgz = (TextView) convertView
					.findViewById(R.id.tv_nation_lgz);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = userInfos.get(position);
		BitmapUtil.displayhead(holder.iv_head,userInfo.avatar, context);
		holder.iv_sex.setImageResource(DataTools.getSexImageByKey(userInfo.sex));
		holder.tv_nation_lgz.setText(userInfo.country);
		holder.tv_note_name.setText(userInfo.note_name);
		holder.iv_banner.setImageResource(National.getBanner(userInfo.country));
		// The distance and last_active_time are combined into one line by
		// Tools.getDisplayDayAndDistance.
		holder.tv_time.setText(Tools.getDisplayDayAndDistance(userInfo.distance,userInfo.last_active_time, context));
		// The whole row is clickable, and the listener is replaced on each bind so a recycled row
		// opens the user it now shows.
		convertView.setOnClickListener(new MyOnClickListener(userInfo));
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {

		UserInfo userInfo;

		public MyOnClickListener(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// Passing UserInfo to putExtra requires it to be Serializable or Parcelable; the
			// opened activity reads it back under the key "userinfo".
			intent.putExtra("userinfo", userInfo);
			intent.setClass(context, A2_UserInfoActivity.class);
			context.startActivity(intent);
		}
	}

	public class ViewHolder {
		ImageView iv_head;
		TextView tv_note_name;
		ImageView iv_sex;
		ImageView iv_banner;
		TextView tv_nation_lgz;
		TextView tv_time;
	}
}
