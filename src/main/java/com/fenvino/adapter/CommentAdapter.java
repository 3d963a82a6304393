/*
 * Renders comments from an R_Comments wrapper: avatar, name, content and day. When reply_user is
 * non-empty the content is prefixed with a reply label and that user. Tapping a row hands its
 * comment to an optional OnClickCommentItemListener set through setCommentItem. setData, setItem
 * and removeItem change the held data and redraw, and the HttpReqCallBack methods do nothing.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.app.R;
import com.fenvino.bean.R_AddFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Comments;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.Tools;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter implements HttpReqCallBack {
	private Context context;
	private R_Comments r_Comments;
	/**
	 * May be null, in which case row taps are ignored.
	 */
	private OnClickCommentItemListener commentItem;

	public CommentAdapter(Context context, R_Comments r_Comments) {
		this.context = context;
		this.r_Comments = r_Comments;
	}

	public void setCommentItem(OnClickCommentItemListener commentItem) {
		this.commentItem = commentItem;
	}

	@Override
	public int getCount() {
		// A null wrapper or a null result list gives zero rows.
		return r_Comments != null && r_Comments.result != null ? r_Comments.result
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return r_Comments != null && r_Comments.result != null ? r_Comments.result
				.get(position) : null;
	}

	/**
	 * Removes the first element equal to the given comment. The wrapper and its list must exist,
	 * or this throws.
	 */
	public void removeItem(R_Comments.Comment comment) {
		r_Comments.result.remove(comment);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null argument keeps the old data but still triggers a redraw.
	 */
	public void setData(R_Comments r_Comments) {
		if (r_Comments != null) {
			this.r_Comments = r_Comments;
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the end of the list. If there is no data yet, it builds a wrapper first: an
	 * adapter made with null gets a one-item list, and getCount becomes 1.
	 */
	public void setItem(R_Comments.Comment comment) {
		if (r_Comments != null && r_Comments.result != null) {
			r_Comments.result.add(comment);
		} else {
			r_Comments = new R_Comments();
			r_Comments.result = new ArrayList<R_Comments.Comment>();
			r_Comments.result.add(comment);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.b_comment_content, null);
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_nick_name = (TextView) convertView
					.findViewById(R.id.tv_nick_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		R_Comments.Comment comment = r_Comments.result.get(position);
		UserInfo user = comment.user;
		// Reads comment.user directly, so every comment must carry a non-null user.
		BitmapUtil.displayhead(holder.iv_head, comment.user.avatar, context);
		holder.tv_nick_name.setText(user.note_name);
		// The prefix needs reply_user to be both non-null and non-empty. For example, reply_user
		// "u1" and content "hi" display as the str_replay text followed by "u1:hi".
		if (comment.reply_user != null && !"".equals(comment.reply_user)) {
			holder.tv_content.setText(context.getResources().getString(
					R.string.str_replay)
					+ comment.reply_user + ":" + comment.content);
		} else {
			holder.tv_content.setText(comment.content);
		}
		holder.tv_time.setText(Tools.getDisplayDay(comment.create_time,
				context));
		// The click target is the inner ll_item layout, rebound on each bind to the current
		// comment.
		holder.ll_item.setOnClickListener(new ItemOnClickListener(comment));
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_head;
		public TextView tv_nick_name;
		public TextView tv_content;
		public TextView tv_time;
		public LinearLayout ll_item;
	}

	private class ItemOnClickListener implements View.OnClickListener {
		private R_Comments.Comment comment;

		public ItemOnClickListener(R_Comments.Comment comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			if (commentItem != null)
				commentItem.setOnClickCommentItemListener(comment);
		}
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {

	}

	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
	}

	@Override
	public void onSuccess(R_BaseBean result) {
		// R_AddFriend replies are matched, but nothing is done with them.
		if (result instanceof R_AddFriend) {

		}
	}

	/**
	 * Implementers receive the comment of the tapped row.
	 */
	public interface OnClickCommentItemListener {
		public void setOnClickCommentItemListener(R_Comments.Comment comment);
	}
}
