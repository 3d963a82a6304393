/*
 * Feeds a list view with entries about another user's action (a comment, a like, a mention) on a
 * status. getView reuses or inflates a row and binds the user's avatar and note name. It then
 * binds a text chosen by the entry's type, the time, and a preview of the status, which is its
 * first picture or else its text. Tapping a row opens B7_SingleTrend with that status as the
 * "trend" extra. The adapter only reads the list; getCount and getItem return 0 or null when it is
 * null.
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

import com.fenvino.app.B7_SingleTrend;
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_Comments;
import com.fenvino.bean.R_NewTrends;
import com.fenvino.bean.UserInfo;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.Tools;

import java.util.List;

public class NewTrendAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference, so changes the caller makes to this list appear here once
	 * notifyDataSetChanged runs.
	 */
	private List<R_NewTrends.NewTrend> newTrends;
	
	public NewTrendAdapter(Context context, List<R_NewTrends.NewTrend> newTrends) {
		this.context = context;
		this.newTrends = newTrends;
	}

	@Override
	public int getCount() {
		return newTrends == null ? 0 : newTrends.size();
	}

	@Override
	public Object getItem(int position) {
		return newTrends == null ? null : newTrends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever entries are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		R_NewTrends.NewTrend newTrend = newTrends.get(position);
		ViewHolder viewHolder;
		// A recycled row carries its ViewHolder in its tag, so findViewById runs once per inflated
		// row rather than on every bind.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, layout params on the row's root in the XML are not applied.
			contentView = LayoutInflater.from(context).inflate(R.layout.b_new_trend_content,null);
			viewHolder.iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
			viewHolder.tv_nickname = (TextView) contentView.findViewById(R.id.tv_nickname);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);				
			viewHolder.iv_original = (ImageView) contentView.findViewById(R.id.iv_original);
			viewHolder.tv_original = (TextView) contentView.findViewById(R.id.tv_original);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}		
		
		// Entries must carry a user; its avatar and note name are read without a null check.
		UserInfo user =  newTrend.user;
		int type = newTrend.type;
		BitmapUtil.display(viewHolder.iv_head, user.avatar, context);
		viewHolder.tv_nickname.setText(user.note_name);
		
		// type is compared with enum ordinals, so reordering the TYPE constants changes which
		// branch an entry takes. Any other value leaves tv_content empty, and so does a
		// COMMENT or COMMENTME entry with no comment.
		viewHolder.tv_content.setText("");
		if (type == GlobalTools.TYPE.COMMENT.ordinal()) {
			R_Comments.Comment comment = newTrend.comment;
			if(comment!=null){
				viewHolder.tv_content.setText(comment.content);
			}
		} else if (type == GlobalTools.TYPE.LIKE.ordinal()) {
			viewHolder.tv_content.setText("❤");
		} else if (type == GlobalTools.TYPE.AT.ordinal()) {
			viewHolder.tv_content.setText(R.string.discover_alert);
		} else if (type == GlobalTools.TYPE.COMMENTME.ordinal()) {
			R_Comments.Comment comment = newTrend.comment;
			if(comment!=null){
				viewHolder.tv_content.setText(comment.content);
			}
		}
				
		viewHolder.tv_time.setText(Tools.getDisplayDay(newTrend.create_time, context));
		// With at least one picture, only the first is shown as the preview and the text is
		// hidden; otherwise the text is shown, and with no status it is empty.
		if (newTrend.status != null && newTrend.status.pictures != null && newTrend.status.pictures.size() > 0) {
			// Visibility is set both ways in each branch because a recycled row may come from the
			// other branch.
			viewHolder.iv_original.setVisibility(View.VISIBLE);
			viewHolder.tv_original.setVisibility(View.GONE);
			BitmapUtil.display(viewHolder.iv_original, newTrend.status.pictures.get(0), context);
		} else {
			viewHolder.iv_original.setVisibility(View.GONE);
			viewHolder.tv_original.setVisibility(View.VISIBLE);
			// Cleared first so a recycled row does not keep an earlier status text when this entry
			// has no status.
			viewHolder.tv_original.setText("");
			if (newTrend.status != null) {
				viewHolder.tv_original.setText(newTrend.status.content);
			}
		}
		
		//点击查看动态
		contentView.setOnClickListener(new OnItemClickListener(newTrend.status, context));
		// Each bind sets a new click listener, replacing the one from the row's previous position.
		return contentView;
	}

	private class ViewHolder {
		public ImageView iv_head;
		public TextView tv_nickname;
		public TextView tv_time;
		public TextView tv_content;
		public ImageView iv_original;
		public TextView tv_original;
	}
	
	/**
	 * Holds the status captured at bind time and starts B7_SingleTrend from the adapter's context
	 * with that status as the "trend" extra.
	 */
	private class OnItemClickListener implements View.OnClickListener {

		Activity activity;
		Context context;
		
		public OnItemClickListener(Activity activity, Context context) {
			this.activity = activity;
			this.context = context;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("trend", activity);
			intent.setClass(context, B7_SingleTrend.class);
			context.startActivity(intent);
		}
		
	}

}
