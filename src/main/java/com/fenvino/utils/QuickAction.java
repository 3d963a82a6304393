/*
 * A popup row of text items built once in the constructor around the tracks layout. Each
 * addActionItem appends a TextView whose click closes the popup and reports that item's position
 * and id. The listener is read at click time, so it can be set before or after items are added.
 * removeAllItem empties both the list and the row, so positions restart at 0. show measures the
 * row and places it relative to the anchor.
 */
package com.fenvino.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvino.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu shown over a view (a chat bubble), listing its action items in a row. A tap
 * closes the menu and reports the item's position and action id to the listener.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;

	private PopupWindow popupWindow;

	private LinearLayout tracks;

	private List<ActionItem> items = new ArrayList<ActionItem>();

	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
		tracks = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.c_chat_operate_pop, null);
		// Focusable, so it takes Back and touches; the non-null background together with
		// outside-touchable lets a tap outside close it.
		popupWindow = new PopupWindow(tracks, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void removeAllItem() {
		items.clear();
		tracks.removeAllViews();
	}

	public void addActionItem(ActionItem item) {
		// Captured at add time, so it equals the item's index in items.
		final int pos = items.size();
		final int actionId = item.getActionId();
		items.add(item);
		// Inflated against tracks to get its layout params but not attached; addView below adds
		// it.
		TextView title = (TextView) LayoutInflater.from(context).inflate(
				R.layout.c_chat_operate_item, tracks, false);
		title.setText(item.getTitle());
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, actionId);
				}
			}
		});
		tracks.addView(title);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the menu centred above the anchor, or below it when there is no room above.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Measured with no constraints to get the natural size, since the popup has not been laid
		// out yet.
		tracks.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = tracks.getMeasuredWidth();
		int height = tracks.getMeasuredHeight();
		// For example, an anchor at (100, 500) that is 200x80, with a 150x60 menu, gives x 125 and
		// y 440; with the anchor at y 30, y would be -30, so the menu goes below at 110.
		int x = location[0] + (anchor.getWidth() - width) / 2;
		int y = location[1] - height;
		if (y < 0) {
			y = location[1] + anchor.getHeight();
		}
		// x is clamped at 0, so a menu wider than an anchor at the left edge starts at the
		// screen's left edge.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), y);
	}
}
