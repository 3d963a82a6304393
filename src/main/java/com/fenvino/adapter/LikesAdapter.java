/*
 * Shows the users who liked something, one row per entry in the R_Likes result list given at
 * construction. Each row has an avatar, note name, country flag and name, and an add-friend icon.
 * Tapping the icon for a user whose is_friend is 0 shows a toast, sends an add-friend request
 * through AddFriendModel with this adapter as the HttpReqCallBack, and redraws the list. None of
 * the three callback methods changes any state.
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
import com.fenvino.bean.R_AddFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Likes;
import com.fenvino.bean.S_AddFriend;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.AddFriendModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.ToastView;

public class LikesAdapter extends BaseAdapter implements HttpReqCallBack {
	private Context context;
	private R_Likes r_Likes;

	public LikesAdapter(Context context, R_Likes r_Likes) {
		this.context = context;
		this.r_Likes = r_Likes;

	}

	@Override
	public int getCount() {

		// A null R_Likes and a null result list both count as an empty list, so the list view
		// shows no rows instead of failing.
		if (r_Likes == null || r_Likes.result == null) {
			return 0;
		}

		return r_Likes.result.size();
	}

	@Override
	public Object getItem(int position) {

		if (r_Likes == null || r_Likes.result == null) {
			return null;
		}

		return r_Likes.result.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHodler;

		// Child views are looked up only when a row is inflated; a recycled row gets its holder
		// back from the view tag.
		if (contentView == null) {
			viewHodler = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.b_trend_likes_content, null);
			viewHodler.iv_head_img = (ImageView) contentView.findViewById(R.id.iv_head_img);
			viewHodler.tv_nick_name = (TextView) contentView.findViewById(R.id.tv_nick_name);
			viewHodler.iv_national = (ImageView) contentView.findViewById(R.id.iv_national);
			viewHodler.tv_national = (TextView) contentView.findViewById(R.id.tv_national);
			viewHodler.iv_add = (ImageView) contentView.findViewById(R.id.iv_add);
			contentView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) contentView.getTag();
		}

		// getView reads r_Likes.result directly, without the null checks in getCount, because it
		// is only asked for positions below the count getCount returned.
		UserInfo info = r_Likes.result.get(position).user;

		BitmapUtil.displayhead(viewHodler.iv_head_img, info.avatar, context);
		viewHodler.tv_nick_name.setText(info.note_name);
		viewHodler.iv_national.setImageResource(National.getBanner(info.country));
		viewHodler.tv_national.setText(info.country);
		// The add icon is chosen by DataTools from the user's is_friend value, so a redraw
		// reflects whatever that field holds now.
		viewHodler.iv_add.setImageResource(DataTools.getAddImage(info.is_friend));
		// A new listener is attached on every bind, so a recycled row acts on the user it now
		// shows and not the one it was first inflated for.
		viewHodler.iv_add.setOnClickListener(new MyOnClickListener(info, viewHodler.iv_add));
		return contentView;
	}

	private class ViewHolder {
		public ImageView iv_head_img;
		public TextView tv_nick_name;
		public ImageView iv_national;
		public TextView tv_national;
		public ImageView iv_add;
	}

	/**
	 * Holds the user and the add icon of one bound row; only the user is read on click.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		UserInfo info;
		ImageView iv_add;

		public MyOnClickListener(UserInfo info, ImageView iv_add) {
			this.info = info;
			this.iv_add = iv_add;
		}

		@Override
		public void onClick(View v) {

			// Only is_friend equal to 0 triggers a request; any other value makes the tap do
			// nothing. The toast is shown before the request is sent, whatever its outcome.
			if (info.is_friend == 0) {
				ToastView tv = new ToastView(context, R.string.nearby_add_success);
				tv.show();
				addFriend(info);
				// The redraw rebinds every visible row, so each icon is chosen again from its
				// user's current is_friend.
				LikesAdapter.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The request body carries only the target user's id, and the reply comes back to this
	 * adapter's callback methods.
	 */
	private void addFriend(UserInfo info) {
		S_AddFriend addFriend = new S_AddFriend();
		addFriend.id = info.user_id;
		AddFriendModel request = new AddFriendModel(context, addFriend);
		request.requestServerInfo(this);
	}

	@Override
	public void paramIllegal(String reason, R_BaseBean result) {

	}

	@Override
	public void onFailure(int code, String reason, R_BaseBean result) {

	}

	@Override
	public void onSuccess(R_BaseBean result) {
		boolean isAdd = result instanceof R_AddFriend;
	}
}
