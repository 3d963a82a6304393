/*
 * Shows a feed of activities, each with its author's avatar, nickname, sex, country, post time,
 * distance, expandable text, like count and a grid of pictures. The list can grow at either end
 * through addActivites, and single entries can be removed or replaced by id. Tapping the like icon
 * updates the activity on screen at once and sends a like or unlike request with this adapter as
 * the callback. If the request fails, onFailure reverses the change using the activity carried in
 * the result bean.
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

public class MyTrendsAadapter extends BaseAdapter implements HttpReqCallBack {

	private Context context;
	private List<Activity> activities;

	/**
	 * Expanded or collapsed state of each row's text, keyed by row position and handed to every
	 * ExpandableTextView in setText, so the state persists when a row view is recycled.
	 */
	private SparseBooleanArray mExpanded;

	public MyTrendsAadapter(Context context, List<Activity> activities) {
		this.context = context;
		this.activities = activities;
		this.mExpanded = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		if (activities == null || activities.size() == 0) {
			return 0;
		}
		return activities.size();
	}

	/**
	 * Returns null when the list is null or empty; getLastItem does the same for the other end.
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
		if (activities == null || activities.size() == 0) {

			return null;
		}
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it affect the rows
	 * shown.
	 */
	public List<Activity> getActivities() {

		return activities;
	}

	/**
	 * next ： 添加在头部
	 * @param activities
	 * @param position
	 */
	public void addActivites(List<Activity> activities, String position) {
		// With no list held yet, the passed list is adopted as it is, so later adds write into the
		// caller's list. NEXT inserts the batch at index 0 in its given order; any other value
		// appends at getCount(), which equals the size here. position must not be null once a list
		// is held. Nothing is redrawn here, so the caller must call notifyDataSetChanged.
		if (this.activities != null) {
			if (position.equals(GlobalTools.NEXT)) {
				this.activities.addAll(0, activities);
			} else {
				this.activities.addAll(getCount(), activities);
			}
		} else {
			this.activities = activities;
		}
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			// Inflating with parent and false applies the parent's layout params without attaching
			// the row, which the list view attaches itself.
			contentView = LayoutInflater.from(context).inflate(R.layout.nearby_trends_content, parent, false);
			viewHolder.iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
			viewHolder.tv_nickname = (TextView) contentView.findViewById(R.id.tv_nickname);
			viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
			viewHolder.stv_content = (ExpandableTextView) contentView.findViewById(R.id.expand_text_view);
			viewHolder.iv_banner = (ImageView) contentView.findViewById(R.id.iv_banner);
			viewHolder.tv_nation_lgz = (TextView) contentView.findViewById(R.id.tv_nation_lgz);
			viewHolder.tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
			viewHolder.iv_like_img = (ImageView) contentView.findViewById(R.id.iv_like_img);
			viewHolder.tv_like_count = (TextView) contentView.findViewById(R.id.tv_like_count);
			viewHolder.iv_comment = (ImageView) contentView.findViewById(R.id.iv_comment);
			viewHolder.gv_picture = (NoScrollGridView) contentView.findViewById(R.id.gv_picture);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Every field is set again on each bind, so nothing from a recycled row's earlier activity
		// stays on screen.
		Activity activity = activities.get(position);
		BitmapUtil.displayhead(viewHolder.iv_head, activity.user.avatar, context);
		viewHolder.tv_nickname.setText(activity.user.nickname);
		viewHolder.iv_sex.setImageResource(DataTools.getSexImageByKey(activity.user.sex));

		viewHolder.iv_banner.setImageResource(National.getBanner(activity.user.country));
		viewHolder.tv_nation_lgz.setText(National.getCountry(activity.user.country));

		// 收略 textview
		viewHolder.stv_content.setText(activity.content, mExpanded, position);

		viewHolder.tv_time.setText(Tools.getDisplayDay(activity.create_time, context));
		viewHolder.tv_distance.setText(Tools.getDisplayDistance(Integer.valueOf(activity.distance), context));
		viewHolder.tv_like_count.setText(activity.like_count + "");
		viewHolder.iv_like_img.setImageResource(DataTools.getLikeImage(activity.liked));
		// The listener holds this row's Activity object, so a click changes that same object,
		// which the redraw then shows.
		viewHolder.iv_like_img.setOnClickListener(new MyOnClickListener(activity));
		// A new picture adapter is made on each bind. It is also stored as the grid's tag, so code
		// holding the grid view can reach it.
		PicTureAdapter ad = new PicTureAdapter(context, activity.pictures);
		viewHolder.gv_picture.setAdapter(ad);
		viewHolder.gv_picture.setTag(ad);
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
	public void onFailure(int code, String reason, R_BaseBean bean) {

		// The class of the result bean tells which request failed, and the change made before
		// sending is undone on the activity it carries. Example: liked 0 and count 5, then
		// sendLike gives 1 and 6, and failure gives back 0 and 5.
		if (bean instanceof R_Like) {
			R_Like like = (R_Like) bean;
			like.activity.like_count -= 1;
			like.activity.liked = 0;

		} else if (bean instanceof R_UnLike) {

			R_UnLike unlike = (R_UnLike) bean;
			unlike.activity.like_count += 1;
			unlike.activity.liked = 1;

		}

		// Runs even when the bean is neither type, so a failure always causes a redraw.
		this.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(R_BaseBean result) {

	}

	private class MyOnClickListener implements View.OnClickListener {

		private Activity activity;

		public MyOnClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only liked equal to 1 counts as liked; any other value sends a like.
			if (activity.liked == 1) {
				sendUnLike(activity);
			} else {
				sendLike(activity);
			}
		}
	}

	/**
	 * Optimistic update: the count and the flag change at once on the shown Activity, and
	 * onFailure reverses them if the request fails. The row is redrawn at once.
	 */
	private void sendLike(Activity activity) {
		S_Like like = new S_Like();
		like.activity = activity;
		like.activity.like_count += 1;
		like.activity.liked = 1;
		notifyDataSetChanged();
		SendLikeModel request = new SendLikeModel(context, like);
		request.requestServerInfo(this);
	}

	/**
	 * Mirror of sendLike: the count drops by one and the flag becomes 0 before the request, and
	 * onFailure adds them back.
	 */
	private void sendUnLike(Activity activity) {
		S_UnLike unLike = new S_UnLike();
		unLike.activity = activity;
		unLike.activity.like_count -= 1;
		unLike.activity.liked = 0;
		notifyDataSetChanged();
		SendUnLikeModel request = new SendUnLikeModel(context, unLike);
		request.requestServerInfo(this);
	}

	public void removeActivity(Activity activity) {

		// A null list or a null activity does nothing, not even a redraw.
		if (activities != null && activity != null) {

			for (Activity act : activities) {
				// Entries are matched by id rather than by reference, so an activity object sent
				// back from another screen still finds its row.
				if (act.id.equals(activity.id)) {
					// Leaving the loop right after removing avoids advancing the for-each iterator
					// over a changed list, which would throw ConcurrentModificationException.
					activities.remove(act);
					break;
				}
			}
			notifyDataSetChanged();
		}
	};

	public void updateActivity(Activity activity) {

		if (activities != null && activity != null) {

			// An index loop lets the new object go in at the same index i, so the order is kept.
			// If no id matches, the list stays the same but it is still redrawn.
			for (int i = 0; i < activities.size(); i++) {
				Activity act = activities.get(i);
				if (act.id.equals(activity.id)) {
					activities.remove(act);
					activities.add(i, activity);
					break;
				}
			}

			notifyDataSetChanged();
		}
	};
}
