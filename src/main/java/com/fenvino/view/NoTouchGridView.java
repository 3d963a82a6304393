package com.fenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height grid that ignores touches, so taps reach the row that holds it.
 */
public class NoTouchGridView extends NoScrollGridView {

	public NoTouchGridView(Context context) {
		super(context);
	}

	public NoTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false means neither the grid nor its cells take the touch. The whole gesture
		// goes to the parent, and cells cannot be tapped.
		return false;
	}
}
