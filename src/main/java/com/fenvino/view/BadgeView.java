package com.fenvino.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red count badge. A count of "0" hides it.
 */
public class BadgeView extends TextView {

	/** Corner the badge belongs to (2 = top right); the layout places the view itself. */
	private int badgePosition;

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		GradientDrawable background = new GradientDrawable();
		// A radius far larger than half the height gives fully round ends, so a short count
		// becomes a circle and a long one a pill.
		background.setCornerRadius(100);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// The horizontal padding is 1.5 × 4 dp = 6 dp. At density 2, pad is 8 px and each side
		// gets 12 px.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad + pad / 2, 0, pad + pad / 2, 0);
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/** Puts the count on the badge and shows it, or hides it for "0". */
	public void setText(String count, BadgeView badge) {
		badge.setText(count);
		// The comparison is exact: "00" or " 0" still shows the badge, and so does null.
		if ("0".equals(count)) {
			badge.hide();
		} else {
			badge.show();
		}
	}
}
