/*
 * A box that shows the same text in two stacked text views and lets the user switch between them
 * with a button. After the first layout, and again on every setText, the two views' heights are
 * compared. If the long view is taller, the short one is shown and the button appears with the
 * down icon. Otherwise only the long view is shown and the button is hidden. Each click swaps
 * which view is visible, the button's label and icon, and flips isShowShortText.
 */
package com.fenvino.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.app.R;

/**
 * 文本展开收缩控件
 * 
 */

public class ShinkTextView extends RelativeLayout {
	/**
	 * 内容没展开时显示的文本控件 这个控件是放在FrameLayout里面的
	 */
	private TextView tv_shrink_short;
	/**
	 * 内容全部展开时显示的文本控件 这个控件是放在FrameLayout里面的
	 */
	private TextView tv_shrink_long;

	/**
	 * 装载 tv_shrink_short 和 tv_shrink_long 的 FrameLayout布局
	 */
	private FrameLayout fl_shrink;

	/**
	 * 是否初始化完成
	 */
	private boolean isInit = false;
	/**
	 * 是否显示了短内容
	 */
	private boolean isShowShortText = true;
	/**
	 * 控制文本展开或收回的按钮
	 */
	private TextView bt_more = null;
	/**
	 * 展开 按钮 上显示的文字
	 */
	private String moreText = null;
	/**
	 * 收回按钮上显示的文字
	 */
	private String lessText = null;
	/**
	 * 收回按钮上的图标
	 */
	private Drawable up_img = null;
	/**
	 * 展开按钮上的图标
	 */
	private Drawable down_img = null;

	public ShinkTextView(Context context) {
		super(context);
		initView(context);
	}

	public ShinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ShinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated with attachToRoot false and then added by hand, so the child gets
		// layout params from its own root attributes.
		View view = LayoutInflater.from(context).inflate(
				R.layout.shrink_text_layout, this, false);
		tv_shrink_short = (TextView) view.findViewById(R.id.tv_shrink_short);
		tv_shrink_long = (TextView) view.findViewById(R.id.tv_shrink_long);
		fl_shrink = (FrameLayout) view.findViewById(R.id.fl_shrink);
		bt_more = (TextView) view.findViewById(R.id.bt_more);

		moreText = context.getResources().getString(R.string.list_text_more);
		lessText = context.getResources().getString(R.string.list_text_less);
		up_img = context.getResources().getDrawable(R.drawable.up_img);
		down_img = context.getResources().getDrawable(R.drawable.down_img);
		addView(view);

		// Heights are zero until layout has run, so the first comparison waits for a pre-draw
		// pass. isInit keeps the measuring to that single pass, though the listener stays
		// registered and runs before every frame.
		ViewTreeObserver vto = fl_shrink.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!isInit) {
					if (mesureDescription(tv_shrink_short, tv_shrink_long)) {
						bt_more.setVisibility(View.VISIBLE);
						bt_more.setCompoundDrawablesWithIntrinsicBounds(null,
								null, down_img, null);
					} else {
						bt_more.setVisibility(View.GONE);
					}
					isInit = true;
				}
				// Returning true lets the current frame draw.
				return true;
			}
		});
		bt_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_more:
					// isShowShortText must match the visible view; it is only flipped after both
					// views, the label and the icon have been swapped.
					if (isShowShortText) {
						tv_shrink_short.setVisibility(View.GONE);
						tv_shrink_long.setVisibility(View.VISIBLE);
						bt_more.setText(lessText);
						bt_more.setCompoundDrawablesWithIntrinsicBounds(null,
								null, up_img, null);
					} else {
						tv_shrink_short.setVisibility(View.VISIBLE);
						tv_shrink_long.setVisibility(View.GONE);
						bt_more.setText(moreText);
						bt_more.setCompoundDrawablesWithIntrinsicBounds(null,
								null, down_img, null);
					}

					isShowShortText = !isShowShortText;
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Measurement here uses whatever heights the views had at the most recent layout pass. Only
	 * the branch where the long view is taller resets the state to collapsed with the "more"
	 * label.
	 */
	public void setText(String text) {

		tv_shrink_short.setText(text);
		tv_shrink_long.setText(text);
		if (mesureDescription(tv_shrink_short, tv_shrink_long)) {
			isShowShortText = true;
			bt_more.setText(moreText);
			bt_more.setVisibility(View.VISIBLE);
			bt_more.setCompoundDrawablesWithIntrinsicBounds(null, null,
					down_img, null);
		} else {
			bt_more.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns true only when the long view is strictly taller. It also shows the matching view as
	 * a side effect. Example: short 60 px and long 120 px returns true with the short view
	 * visible; equal heights, or both 0 before layout, return false with the long view visible.
	 */
	private boolean mesureDescription(TextView shortView, TextView LongView) {
		// mesure shortView
		boolean result = false;
		int desc_short_view_height = shortView.getHeight();

		// mesure longView
		int desc_long_view_height = LongView.getHeight();

		if (desc_long_view_height > desc_short_view_height) {
			shortView.setVisibility(View.VISIBLE);
			LongView.setVisibility(View.GONE);
			result = true;
		} else {
			shortView.setVisibility(View.GONE);
			LongView.setVisibility(View.VISIBLE);
		}
		return result;
	}
}
