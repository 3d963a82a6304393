/*
 * Feeds a list widget with new-friend entries, showing each user's avatar, name, sex icon, country
 * flag and name, and the entry's creation day, plus either an "added" label or a tappable "add"
 * label depending on is_friend. Tapping the add label builds an S_AllowFriend request and sends it
 * through SendAllowFriendModel, with this adapter as the callback. On an R_AllowFriend success
 * reply it shows a toast, reloads the list from MessageService for the current user and redraws.
 * The failure and illegal-parameter callbacks do nothing.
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
import com.fenvino.bean.R_AllowFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NewFriends;
import com.fenvino.bean.S_AllowFriend;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.MyInfoGetModel;
import com.fenvino.modelimpl.SendAllowFriendModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.ToastView;
import com.fenvino.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加为好友的
 */
public class AllowFriendAdapter extends BaseAdapter implements HttpReqCallBack {
	private Context context;
	/**
	 * The empty list is replaced by whatever the constructor receives, which may be null; getCount
	 * and getItem allow for that.
	 */
	private List<R_NewFriends.NewFriend> newFriends = new ArrayList<R_NewFriends.NewFriend>();
	MessageService service = null;

	public AllowFriendAdapter(Context context,
			List<R_NewFriends.NewFriend> newFriends) {
		this.context = context;
		this.newFriends = newFriends;
		service = new MessageService(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows as empty instead of throwing.
		return newFriends == null ? 0 : newFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return newFriends == null ? null : newFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable once resetItems or onSuccess swaps
		// the list.
		return position;
	}

	public void resetItems(List<R_NewFriends.NewFriend> newFriends) {
		// Empties the current list object in place before the swap, so anyone else holding that
		// same list sees it emptied; the new list is kept by reference, not copied.
		this.newFriends.clear();
		this.newFriends = newFriends;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when there is no recycled view; the holder is cached in the
		// view's tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_add_friend_content, null);
			holder.iv_head_img = (ImageView) convertView
					.findViewById(R.id.iv_head_img);
			holder.tv_nick_name = (TextView) convertView
					.findViewById(R.id.tv_nick_name);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.iv_national = (ImageView) convertView
					.findViewById(R.id.iv_national);
			holder.tv_national = (TextView) convertView
					.findViewById(R.id.tv_national);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_added = (TextView) convertView.findViewById(R.id.tv_added);
			holder.tv_unadd = (TextView) convertView
					.findViewById(R.id.tv_unadd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each entry must carry a non-null user, since every field below is read from it.
		UserInfo userInfo = newFriends.get(position).user;
		BitmapUtil.displayhead(holder.iv_head_img, userInfo.avatar, context);
		holder.tv_nick_name.setText(userInfo.note_name);
		holder.iv_sex.setImageResource(DataTools
				.getSexImageByKey(userInfo.sex));
		holder.iv_national.setImageResource(National
				.getBanner(userInfo.country));
		holder.tv_national.setText(National.getCountry(userInfo.country));
		holder.tv_time.setText(Tools.getDisplayDay(
				newFriends.get(position).create_time, context));
		// Both labels get their visibility set in each branch because recycled rows may still show
		// the other state.
		if (userInfo.is_friend == 1) {
			holder.tv_added.setVisibility(View.VISIBLE);
			holder.tv_unadd.setVisibility(View.GONE);
		} else {
			holder.tv_unadd.setVisibility(View.VISIBLE);
			holder.tv_added.setVisibility(View.GONE);
			// A fresh listener is bound on each bind so a recycled row never acts on the user it
			// showed before.
			holder.tv_unadd.setOnClickListener(new MyOnClickListener(userInfo));
		}
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {

		UserInfo userInfo;

		public MyOnClickListener(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onClick(View v) {
			// Only is_friend exactly 0 sends a request: with is_friend 2 the add label is visible
			// (it is not 1), but tapping it does nothing.
			if (userInfo.is_friend == 0) {
				addFriend(userInfo);
			}
		}
	}

	/**
	 * Sends the user's user_id with result 1, and this adapter receives the reply through
	 * onSuccess.
	 */
	private void addFriend(UserInfo userInfo) {
		S_AllowFriend s_AllowFriend = new S_AllowFriend();
		s_AllowFriend.id = userInfo.user_id;
		s_AllowFriend.result = 1;
		SendAllowFriendModel model = new SendAllowFriendModel(context,
				s_AllowFriend);
		model.requestServerInfo(this);
	}

	/**
	 * Illegal-parameter replies are ignored, so the add label stays as it was.
	 */
	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	/**
	 * Failures are ignored as well, with no message and no change to the row.
	 */
	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// Only R_AllowFriend replies are handled; any other result type is ignored.
		if (result instanceof R_AllowFriend) {
			ToastView toast = new ToastView(context, R.string.nearby_add_success);
			toast.show();
			MessageService service = new MessageService(context);
			// The list is rebuilt from local storage for the logged-in user rather than changing
			// the tapped entry, so the new is_friend value must already be stored there for the
			// row to switch to "added".
			UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
			newFriends = service.getNewFriends(userInfo.user_id);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		public ImageView iv_head_img;
		public TextView tv_nick_name;
		public ImageView iv_sex;
		public TextView tv_time;
		public ImageView iv_national;
		public TextView tv_national;
		public TextView tv_added;
		public TextView tv_unadd;
	}
}
