/*
 * Reuses the parent's grouping and sorting and swaps only the child row for a layout with avatar,
 * note name and a tick image whose state is read from the row's holder.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.app.R;
import com.fenvino.bean.UserInfo;
import com.fenvino.utils.BitmapUtil;

import java.util.List;

/**
 * Contacts grouped like ContactAdapter, each row with a tick. The tick state lives in the row's
 * ViewHolder (its tag), which B5_FilterUser toggles before calling notifyDataSetChanged.
 */
public class ContactFilterAdapter extends ContactAdapter {

	public ContactFilterAdapter(Context context, List<UserInfo> userInfos) {
		super(context, userInfos);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.b_filter_user_content, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_note_name = (TextView) convertView.findViewById(R.id.tv_note_name);
			// Only these three views are bound; the parent's sex, flag and country fields are not
			// part of this row.
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = (UserInfo) getChild(groupPosition, childPosition);
		holder.iv_head.setImageResource(R.drawable.ic_launcher);
		BitmapUtil.displayhead(holder.iv_head, userInfo.avatar, context);
		holder.tv_note_name.setText(userInfo.note_name);
		// The tick is drawn from holder.select as it stands at bind time, so it changes only after
		// the flag is set and the list is redrawn.
		holder.iv_select.setImageResource(holder.select ? R.drawable.pic_selected : R.drawable.pic_unselect);
		return convertView;
	}

	/**
	 * Public, with a public select flag, so code outside the adapter can reach it through a row's
	 * tag.
	 */
	public class ViewHolder {
		public boolean select;
		ImageView iv_head;
		TextView tv_note_name;
		ImageView iv_select;
	}
}
