/*
 * Overlay of six language labels used during a drag gesture to pick a target language for
 * translating a text. startInAnimation flips the labels in and shows the view,
 * changeAnimationState enlarges the label under the finger as the caller feeds it points, and
 * startOutAnimation flips them out and hides the view. If the release point is over a label and a
 * TranslateCallback is set, it sends a TranslateModel request for the text, and onSuccess passes
 * the first translated string to the callback. Points are matched against each label's bounds in
 * window coordinates, so callers must pass x and y in that space. The shared position field keeps
 * the highlight from restarting on every move.
 */
package com.fenvino.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Translate;
import com.fenvino.bean.S_Translate;
import com.fenvino.callback.TranslateCallback;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.TranslateModel;
import com.fenvino.utils.DataTools;

/**
 * 语言转换视图层
 * 
 */
public class LgzRelativeLayout extends RelativeLayout implements HttpReqCallBack{

	/**
	 * Label indexes used by position and getPosition run 1 to 6 in this order: korean, russian,
	 * spain, china, english, french.
	 */
	private TextView tv_korean, tv_russian, tv_spain, tv_china, tv_english,
			tv_french;
	/**
	 * The label currently scaled up, from 1 to 6. 0 means none has been highlighted since the
	 * view last opened; startInAnimation resets it along with the scale.
	 */
	private int position;
	private Context context;
	private TranslateCallback callback;

	public LgzRelativeLayout(Context context) {
		super(context);

		this.context = context;
		initView();
	}

	public LgzRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initView();
	}

	public LgzRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initView();
	}
	
	public void setTranslateListener(TranslateCallback callback){
		this.callback = callback;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.c_lgz_select,
				null);
		addView(view);
		tv_korean = (TextView) view.findViewById(R.id.tv_korean);
		tv_russian = (TextView) view.findViewById(R.id.tv_russian);
		tv_spain = (TextView) view.findViewById(R.id.tv_spain);
		tv_china = (TextView) view.findViewById(R.id.tv_china);
		tv_english = (TextView) view.findViewById(R.id.tv_english);
		tv_french = (TextView) view.findViewById(R.id.tv_french);

	}

	/**
	 * Clears any scale left from a previous drag and sets position to 0 before the labels rotate
	 * from -90 to 0 degrees on X over 500 ms. The view is set visible in the same call, so the
	 * flip plays as it appears.
	 */
	@SuppressLint("NewApi")
	public void startInAnimation() {
		resetAnimationState();
		position = 0;

		ObjectAnimator korean = ObjectAnimator.ofFloat(tv_korean, "rotationX",
				-90, 0).setDuration(500);
		korean.start();
		ObjectAnimator russian = ObjectAnimator.ofFloat(tv_russian, "rotationX",
				-90, 0).setDuration(500);
		russian.start();
		ObjectAnimator spain = ObjectAnimator.ofFloat(tv_spain, "rotationX",
				-90, 0).setDuration(500);
		spain.start();
		ObjectAnimator china = ObjectAnimator.ofFloat(tv_china, "rotationX",
				-90, 0).setDuration(500);
		china.start();
		ObjectAnimator english = ObjectAnimator.ofFloat(tv_english, "rotationX",
				-90, 0).setDuration(500);
		english.start();
		ObjectAnimator french = ObjectAnimator.ofFloat(tv_french, "rotationX",
				-90, 0).setDuration(500);
		french.start();
		setVisibility(View.VISIBLE);
	}

	/**
	 * x and y are the release point in window coordinates and query is the text to translate. All
	 * six labels rotate back to -90 degrees over 500 ms.
	 */
	@SuppressLint("NewApi")
	public void startOutAnimation(int x, int y, String query) {
		ObjectAnimator korean = ObjectAnimator.ofFloat(tv_korean, "rotationX",
				0, -90).setDuration(500);
		korean.start();
		ObjectAnimator russian = ObjectAnimator.ofFloat(tv_russian, "rotationX",
				0, -90).setDuration(500);
		russian.start();
		ObjectAnimator spain = ObjectAnimator.ofFloat(tv_spain, "rotationX",
				0, -90).setDuration(500);
		spain.start();
		ObjectAnimator china = ObjectAnimator.ofFloat(tv_china, "rotationX",
				0, -90).setDuration(500);
		china.start();
		ObjectAnimator english = ObjectAnimator.ofFloat(tv_english, "rotationX",
				0, -90).setDuration(500);
		english.start();
		ObjectAnimator french = ObjectAnimator.ofFloat(tv_french, "rotationX",
				0, -90).setDuration(500);
		french.start();
		// A request is sent only when a callback is set and the point lies on a label; a release
		// elsewhere just hides the view.
		if(callback!=null && getPosition(x, y)>0){
			S_Translate s_Translate = new S_Translate();
			// The label index, 1 to 6, is what DataTools.getTranslateVlaue turns into the
			// request's target value.
			s_Translate.to = DataTools.getTranslateVlaue(getPosition(x, y));
			s_Translate.q = query;
			TranslateModel translateModel = new TranslateModel(context, s_Translate);
			translateModel.requestServerInfo(this);
		}
		// The 500 ms delay matches the flip-out duration, so the view is hidden only after the
		// labels have turned away. Handler() binds to the calling thread's Looper, so this must
		// run on a thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		}, 500);
	}

	/**
	 * Labels are tested in index order and the first one whose bounds hold the point wins. A point
	 * outside all six changes nothing, so the last label stays enlarged. When the point enters a
	 * different label, all scales are reset and that label grows from 1 to 1.1 over 200 ms; a
	 * repeat call on the same label does nothing because position already matches.
	 */
	@SuppressLint("NewApi")
	public void changeAnimationState(int x, int y) {
		Rect rect_korean = new Rect(), rect_russian = new Rect(), rect_spain = new Rect(), rect_china = new Rect(), rect_english = new Rect(), rect_french = new Rect();
		getLocationRect(tv_korean, rect_korean);
		getLocationRect(tv_russian, rect_russian);
		getLocationRect(tv_spain, rect_spain);
		getLocationRect(tv_china, rect_china);
		getLocationRect(tv_english, rect_english);
		getLocationRect(tv_french, rect_french);

		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1,
				1.1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1,
				1.1f);

		if (rect_korean.contains(x, y)) {
			if (position != 1) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_korean, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 1;
			}
		} else if (rect_russian.contains(x, y)) {
			if (position != 2) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_russian, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 2;
			}
		} else if (rect_spain.contains(x, y)) {
			if (position != 3) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_spain, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 3;
			}
		} else if (rect_china.contains(x, y)) {
			if (position != 4) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_china, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 4;
			}
		} else if (rect_english.contains(x, y)) {
			if (position != 5) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_english, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 5;
			}
		} else if (rect_french.contains(x, y)) {
			if (position != 6) {
				resetAnimationState();
				ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(
						tv_french, pvhX, pvhY).setDuration(200);
				scale.start();
				position = 6;
			}
		}
	}
	
	/**
	 * Uses the same window-space bounds and test order as changeAnimationState, and returns 1 to 6
	 * for the label under the point or -1 when it is over none.
	 */
	private int getPosition(int x,int y){
		Rect rect_korean = new Rect(), rect_russian = new Rect(), rect_spain = new Rect(), rect_china = new Rect(), rect_english = new Rect(), rect_french = new Rect();
		getLocationRect(tv_korean, rect_korean);
		getLocationRect(tv_russian, rect_russian);
		getLocationRect(tv_spain, rect_spain);
		getLocationRect(tv_china, rect_china);
		getLocationRect(tv_english, rect_english);
		getLocationRect(tv_french, rect_french);
		if (rect_korean.contains(x, y)) {
			return 1;
		} else if (rect_russian.contains(x, y)) {
			return 2;
		} else if (rect_spain.contains(x, y)) {
			return 3;
		} else if (rect_china.contains(x, y)) {
			return 4;
		} else if (rect_english.contains(x, y)) {
			return 5;
		} else if (rect_french.contains(x, y)) {
			return 6;
		}
		return -1;
	}

	private void resetAnimationState() {
		// Single-value holders animate from each label's current scale to 1, and with a zero
		// duration this happens at once on all six labels.
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1);
		ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(tv_korean,
				pvhX, pvhY).setDuration(0);
		scale.start();
		ObjectAnimator scale_russian = ObjectAnimator.ofPropertyValuesHolder(
				tv_russian, pvhX, pvhY).setDuration(0);
		scale_russian.start();
		ObjectAnimator scale_spain = ObjectAnimator.ofPropertyValuesHolder(
				tv_spain, pvhX, pvhY).setDuration(0);
		scale_spain.start();
		ObjectAnimator scale_china = ObjectAnimator.ofPropertyValuesHolder(
				tv_china, pvhX, pvhY).setDuration(0);
		scale_china.start();
		ObjectAnimator scale_english = ObjectAnimator.ofPropertyValuesHolder(
				tv_english, pvhX, pvhY).setDuration(0);
		scale_english.start();
		ObjectAnimator scale_french = ObjectAnimator.ofPropertyValuesHolder(
				tv_french, pvhX, pvhY).setDuration(0);
		scale_french.start();
	}

	private void getLocationRect(View v, Rect r) {
		// Builds the rect from the view's top-left in window coordinates plus its current width
		// and height. Rect.contains counts left and top as inside but not right and bottom, so a
		// point on a label's right or bottom edge misses it.
		int[] location = new int[2]; 
		v.getLocationInWindow(location);
		r.left = location[0]; 
		r.top = location[1];
		r.bottom = r.top + v.getHeight();
		r.right = r.left + v.getWidth();
	}

	@Override
	public void paramIllegal(String msg, R_BaseBean result) {
		
	}

	/**
	 * Failures are ignored; the labels have already flipped out and the view hides on its timer.
	 */
	@Override
	public void onFailure(int error, String msg, R_BaseBean result) {
		
	}

	@Override
	public void onSuccess(R_BaseBean result) {
	
		// Only the first entry of trans_result is passed on; a null result or an empty list sends
		// nothing to the callback.
		R_Translate r_Translate = (R_Translate)result;
		if(r_Translate.result!=null 
				&& r_Translate.result.trans_result!=null  
				&& r_Translate.result.trans_result.size()>0){
			callback.onLanguageTouchListener(r_Translate.result.trans_result.get(0).dst);
		}
	}
}
