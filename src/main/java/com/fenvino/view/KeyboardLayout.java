package com.fenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard from its own resizing (the window resizes for the
 * keyboard): much shorter means shown, back to taller means hidden.
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private OnKybdsChangeListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(OnKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of 100 dp or more at the same width is taken as the keyboard.
		int min = (int) (100 * getResources().getDisplayMetrics().density);
		// Skipped cases: the first sizing (oldh 0), any width change such as rotation, and changes
		// under 100 dp, which is 300 px at density 3.
		if (listener == null || oldh == 0 || w != oldw || Math.abs(h - oldh) < min) {
			return;
		}
		// Shrinking means the keyboard opened, and growing means it closed.
		final int state = h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
		// Reported after this layout pass, since the listener changes the views.
		post(new Runnable() {
			@Override
			public void run() {
				listener.onKeyBoardStateChange(state);
			}
		});
	}

	public interface OnKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
