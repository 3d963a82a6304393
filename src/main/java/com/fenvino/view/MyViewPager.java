package com.fenvino.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvino.utils.ScreenUtils;

/**
 * Vertical drags shorter than a threshold are swallowed here, so the pager only sees moves
 * whose Y distance from the down point is large enough.
 */
public class MyViewPager extends ViewPager {
	private Context context;
	private int lasty=0;

	public MyViewPager(Context context) {
		super(context);
		this.context=context;
	}

	public MyViewPager(Context context, AttributeSet attrs){
		super(context, attrs);	
		this.context=context;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { 
			lasty = (int) ev.getY(); 
			return super.dispatchTouchEvent(ev); 
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) { 
		     int y = (int) ev.getY(); 
		     // During a move the gesture passes through only once it has travelled more than a
		     // third of the screen width vertically; smaller moves return false and never reach
		     // the pager.
		     if(Math.abs(lasty-y)>ScreenUtils.getScreenWidth(context)/3){
		 		return super.dispatchTouchEvent(ev); 
		     }
			
		}else{
		     // Up, cancel and other actions always pass through, so the pager and its children
		     // finish every gesture whose down they received.
			return super.dispatchTouchEvent(ev);
		}
		return false; 
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

}
