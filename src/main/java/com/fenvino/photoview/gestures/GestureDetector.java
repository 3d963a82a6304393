/*
 * Contract for a touch handler that consumes MotionEvents, reports whether a scale gesture is in
 * progress, and forwards results to an OnGestureListener.
 */
package com.fenvino.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	public boolean isScaling();

	public boolean onTouchEvent(MotionEvent ev);

	public void setOnGestureListener(OnGestureListener listener);
}
