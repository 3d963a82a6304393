/*
 * Keeps one shared instance for reading the screen size from an Activity's display metrics and for
 * dimming an Activity's window by setting its alpha. getScreen_height also stores the height it
 * reads in screen_height.
 */
package com.fenvino.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class Helper {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Helper helper;
	
	public int screen_height;
	public int screen_width;
	
	/**
	 * Reads the display metrics each time it is called, so a rotation shows up on the next call.
	 */
	public int getScreen_height(Activity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return screen_height = outMetrics.heightPixels;
	}
	public int getScreen_width(Activity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Unlike getScreen_height, this leaves screen_width unchanged.
		return outMetrics.widthPixels;
	}
	public static Helper getInstance(){
		if(helper == null){
			helper = new Helper();
		}
		return helper;
	}

	/**
	 * 改变背景透明度
	 * @param bgAlpha
	 * @param context
	 */
	public void backgroundAlpha(float bgAlpha,Activity context){
		// Adds FLAG_DIM_BEHIND and then sets the window alpha, where 1.0f is opaque and, for
		// example, 0.5f is half transparent.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
		lp.alpha = bgAlpha; 
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * onDismiss has an empty body, so a dismiss does nothing.
	 */
	class PoponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
		}
	}
}
