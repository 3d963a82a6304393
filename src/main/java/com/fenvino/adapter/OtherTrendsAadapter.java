/*
 * Binds other users' posts (Activity beans) to rows showing profile, country flag, expandable
 * text, time, distance, like state and a picture grid. Likes are optimistic: a tap flips the
 * bean's liked flag and count, redraws, and sends the request with this adapter as the callback.
 * onFailure undoes that change on the bean carried by the result, while onSuccess keeps it. The
 * list grows at either end through addActivites, and entries are replaced or removed by matching
 * id. mExpanded remembers, per row position, whether a post's text is expanded.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenvino.adapter.bean.National;
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Like;
import com.fenvino.bean.R_UnLike;
import com.fenvino.bean.S_Like;
import com.fenvino.bean.S_UnLike;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.SendLikeModel;
import com.fenvino.modelimpl.SendUnLikeModel;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.Tools;
import com.fenvino.view.NoScrollGridView;

import java.util.List;

public class OtherTrendsAadapter extends BaseAdapter implements
		HttpReqCallBack {

	private List<Activity> activities;
	private Context context;
	/**
	 * Keys are row positions, as passed to ExpandableTextView.setText in getView, not post ids.
	 */
	private SparseBooleanArray mExpanded;

	public OtherTrendsAadapter(Context context, List<Activity> activities) {
		this.context = context;
		this.activities = activities;
		mExpanded = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		if (activities == null || activities.size() == 0) {
			return 0;
		}
		return activities.size();
	}
	
	/**
	 * Returns null for a null or empty list, so callers must check before reading fields;
	 * getLastItem does the same at the other end.
	 */
	public Activity getFristItem() {
		if (activities == null || activities.size() == 0) {
			return null;
		}
		return activities.get(0);
	}
	
	public Activity getLastItem() {
		if (activities == null || activities.size() == 0) {
			return null;
		}
		return activities.get(activities.size() - 1);
	}

	@Override
	public Object getItem(int position) {
		// A negative position gives null, but a position at or past the size still goes to
		// List.get.
		if (activities == null || activities.size() == 0 || position < 0) {
			return null;
		}
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * tag must be non-null. With tag equal to GlobalTools.NEXT the batch goes in front, otherwise
	 * at the end: for [c, d] and batch [a, b], NEXT gives [a, b, c, d] and anything else gives [c,
	 * d, a, b]. With no list yet, the passed list is adopted by reference. Unlike removeActivity
	 * and updateActivity, this does not call notifyDataSetChanged, so the caller must.
	 */
	public void addActivites(List<Activity> activities, String tag) {
		if (this.activities != null) {
			if(tag.equals(GlobalTools.NEXT)) {
				this.activities.addAll(0, activities);
			} else {
				// getCount equals the list size here, so this appends.
				this.activities.addAll(getCount(), activities);
			}
		} else {
			this.activities = activities;
		}
	}

	public void removeActivity(Activity activity) {
		if (activities == null || activity == null) {
			return;
		}
		// Only the first entry with a matching id goes. The break right after remove also ends the
		// for-each before its iterator could run on a modified list. Every id compared must be
		// non-null.
		for (Activity tmp : activities) {
			if (tmp.id.equals(activity.id)) {
				activities.remove(tmp);
				break;
			}
		}
		// Redraws even when no entry matched.
		notifyDataSetChanged();
	}

	public void updateActivity(Activity activity) {
		if (activities == null || activity == null) {
			return;
		}
		for (int i = 0; i < activities.size(); i++) {
			Activity tmp = activities.get(i);
			// Replaces the first match at the same index i, keeping the order of the other
			// entries.
			if (tmp.id.equals(activity.id)) {
				activities.remove(tmp);
				activities.add(i, activity);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.nearby_trends_content, parent, false);
			viewHolder.iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
			viewHolder.tv_nickname = (TextView) contentView
					.findViewById(R.id.tv_nickname);
			viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
			viewHolder.stv_content = (ExpandableTextView) contentView
					.findViewById(R.id.expand_text_view);
			viewHolder.iv_banner = (ImageView) contentView
					.findViewById(R.id.iv_banner);
			viewHolder.tv_nation_lgz = (TextView) contentView
					.findViewById(R.id.tv_nation_lgz);
			viewHolder.tv_distance = (TextView) contentView
					.findViewById(R.id.tv_distance);
			viewHolder.iv_like_img = (ImageView) contentView
					.findViewById(R.id.iv_like_img);
			viewHolder.tv_like_count = (TextView) contentView
					.findViewById(R.id.tv_like_count);
			viewHolder.iv_comment = (ImageView) contentView
					.findViewById(R.id.iv_comment);
			viewHolder.gv_picture = (NoScrollGridView) contentView
					.findViewById(R.id.gv_picture);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Each post must carry a user; its avatar, nickname, sex and country are read without null
		// checks.
		Activity activity = activities.get(position);

		BitmapUtil.displayhead(viewHolder.iv_head, activity.user.avatar,
				context);
		viewHolder.tv_nickname.setText(activity.user.nickname);
		viewHolder.iv_sex.setImageResource(DataTools
				.getSexImageByKey(activity.user.sex));
		viewHolder.iv_banner.setImageResource(National
				.getBanner(activity.user.country));
		viewHolder.tv_nation_lgz.setText(National
				.getCountry(activity.user.country));
		// Passing mExpanded and the position lets a recycled view restore that row's expanded or
		// collapsed state.
		viewHolder.stv_content.setText(activity.content, mExpanded, position);
		viewHolder.tv_time.setText(Tools.getDisplayDay(activity.create_time,
				context));
		viewHolder.tv_distance.setText(Tools.getDisplayDistance(
				Integer.valueOf(activity.distance), context));
		// Turned into a String because setText with an int would treat it as a resource id.
		viewHolder.tv_like_count.setText(activity.like_count + "");
		viewHolder.iv_like_img
				.setImageResource(DataTools.getLikeImage(activity.liked));
		// A new listener per bind, so a tap acts on the bean now shown in this row.
		viewHolder.iv_like_img.setOnClickListener(new MyOnClickListener(
				activity));

		// 适配图片
		PicTureAdapter picTureAdapter = new PicTureAdapter(context,
				activity.pictures);
		// A new PicTureAdapter is built on every bind and also kept as the grid's tag.
		viewHolder.gv_picture.setAdapter(picTureAdapter);
		viewHolder.gv_picture.setTag(picTureAdapter);

		return contentView;
	}

	private class ViewHolder {
		public ImageView iv_head;
		public TextView tv_nickname;
		public TextView tv_time;
		public ImageView iv_sex;
		public ExpandableTextView stv_content;
		public ImageView iv_banner;
		public TextView tv_nation_lgz;
		public TextView tv_distance;
		public ImageView iv_like_img;
		public TextView tv_like_count;
		public ImageView iv_comment;
		public NoScrollGridView gv_picture;

	}

	@Override
	public void paramIllegal(String reason, R_BaseBean result) {
	}

	@Override
	public void onFailure(int code, String reason, R_BaseBean result) {
		if (result instanceof R_Like) {
			R_Like like = (R_Like) result;
			like.activity.like_count--;
			like.activity.liked = 0;
		} else if (result instanceof R_UnLike) {
			R_UnLike unlike = (R_UnLike) result;
			unlike.activity.like_count++;
			unlike.activity.liked = 1;
		}
		notifyDataSetChanged();
	}

	@Override
	public void onSuccess(R_BaseBean result) {
	}

	// 点赞
	private void sendLike(Activity activity) {
		// The count and flag change on the bean itself before the request, so the redraw below
		// shows the like at once. The request reports back to onFailure or onSuccess on this
		// adapter.
		S_Like s_Like = new S_Like();
		s_Like.activity = activity;
		s_Like.activity.like_count++;
		s_Like.activity.liked = 1;
		SendLikeModel model = new SendLikeModel(context, s_Like);
		model.requestServerInfo(this);
		notifyDataSetChanged();
	}

	// 取消点赞
	private void sendUnLike(Activity activity) {
		// Mirror of sendLike: lowers the count and clears the flag before the request, and
		// onFailure restores both if it fails.
		S_UnLike s_UnLike = new S_UnLike();
		s_UnLike.activity = activity;
		s_UnLike.activity.like_count--;
		s_UnLike.activity.liked = 0;
		SendUnLikeModel model = new SendUnLikeModel(context, s_UnLike);
		model.requestServerInfo(this);
		notifyDataSetChanged();
	}

	private class MyOnClickListener implements View.OnClickListener {

		private Activity activity;

		public MyOnClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only a liked value of 1 counts as liked; any other value takes the like path.
			if (activity.liked == 1) {
				sendUnLike(activity);
			} else {
				sendLike(activity);
			}
		}
	}

}
