/*
 * An image that grows and wobbles while a press is held and then settles based on how long the
 * hold lasted. startAnim1 records starttime and runs a rotation wobble together with growth from a
 * quarter to full size. cancelAnim measures the hold, reports a small, middle or big marker to the
 * listener, and cancels the set if it ended before 4000 ms. Cancelling triggers the bounce in
 * startAnim3; a set that runs to its natural end with is_finish true triggers the shrink in
 * startAnim2. Every update from the animators that register this view is forwarded to
 * updatelistener.
 */
package com.fenvino.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvino.app.R;
import com.fenvino.bean.ChatMsgEntity;

public class ThumbImageView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

	private ThumbAnimatorListener listener;
	private ThumbUpdateAnimatorListener updatelistener;
	private ObjectAnimator animator1;
	private ObjectAnimator animator2;
	private ObjectAnimator animator3;
	private ObjectAnimator animator4;
	private ObjectAnimator animator5;
	private ObjectAnimator animator6;
	private long starttime;
	private long endtime;
	AnimatorSet set = new AnimatorSet();
	AnimatorSet set2 = new AnimatorSet();
	AnimatorSet set3 = new AnimatorSet();
	private ChatMsgEntity entity;
	/**
	 * Cleared by cancelAnim before cancelling. AnimatorSet.cancel also fires onAnimationEnd, and
	 * this flag stops that from starting the shrink as well.
	 */
	private boolean is_finish=true;

	public ThumbImageView(Context context) {
		super(context);
	}

	public ThumbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static class ThumbSize {
		public static final String thumb_small = "[thumb_small]";
		public static final String thumb_middle = "[thumb_middle]";
		public static final String thumb_big = "[thumb_big]";

		/**
		 * Exact string match against the three markers; null or any other text returns false.
		 */
		public static boolean containThumb(String result) {
			if (thumb_small.equals(result) || thumb_middle.equals(result)
					|| thumb_big.equals(result)) {
				return true;
			}
			return false;
		}
	}

	public interface ThumbAnimatorListener {
		void onAnimatorFinish(String result, ChatMsgEntity entity);
	}

	public interface ThumbUpdateAnimatorListener {
		void onAnimatorUpdate();
	}

	public void setThumbAnimatorListener(ThumbAnimatorListener listener,
			ChatMsgEntity entity) {
		this.listener = listener;
		this.entity = entity;
	}

	public void setThumbUpdateAnimatorListener(
			ThumbUpdateAnimatorListener updatelistener) {
		this.updatelistener = updatelistener;
	}

	/**
	 * ObjectAnimator's "width" and "height" properties call these setters. They need the view to
	 * already have layout params, or getLayoutParams returns null.
	 */
	public void setWidth(int width) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		setLayoutParams(params);
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void startAnim1(final ThumbImageView imageView) {
		is_finish=true;
		set = new AnimatorSet();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb);
		// 图片的高
		int h = bitmap.getHeight();
		// 图片的宽
		int w = bitmap.getWidth();
		imageView.setHeight(h);
		imageView.setWidth(h);
		starttime = System.currentTimeMillis();
		// With 40 reverse repeats the 100 ms wobble plays 41 times, about 4100 ms. The set
		// therefore ends about 100 ms after the 4000 ms growth animator.
		animator1 = ObjectAnimator.ofFloat(imageView, "rotation", 0f, -5f, 0f,
				5f, 0f);
		animator1.setRepeatCount(40);
		animator1.setRepeatMode(ValueAnimator.REVERSE);

		animator1.setDuration(100);
		animator1.addUpdateListener(this);

		PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("width", w / 4,
				w);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("height", h / 4,
				h);
		animator2 = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX, pvhY);
		animator2.setRepeatCount(0);
		animator2.setDuration(4000);
		animator2.addUpdateListener(this);
		set.playTogether(animator1, animator2);
		set.addListener(new Animator1ListenerAdapter(imageView));
		set.start();
	}

	/**
	 * Example: a 1500 ms hold reports thumb_middle and cancels into the bounce. A 4050 ms hold
	 * reports nothing and does not cancel, so the set ends naturally and shrinks away.
	 */
	public void cancelAnim(ThumbImageView imageView) {
		endtime = System.currentTimeMillis();
		if (listener != null) {
			if (endtime - starttime < 1000) {
				listener.onAnimatorFinish(ThumbSize.thumb_small, entity);
			} else if (endtime - starttime < 2000) {
				listener.onAnimatorFinish(ThumbSize.thumb_middle, entity);
			} else if (endtime - starttime < 4000) {
				listener.onAnimatorFinish(ThumbSize.thumb_big, entity);
			}
		}
		// is_finish must be cleared before cancel(), because the cancel and end callbacks run
		// during that call.
		if (endtime - starttime < 4000) {
			is_finish=false;
			set.cancel();
		}
	}

	private class Animator1ListenerAdapter extends AnimatorListenerAdapter {
		private ThumbImageView imageView;

		public Animator1ListenerAdapter(ThumbImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			startAnim3(imageView);
			super.onAnimationCancel(animation);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if(is_finish){
				startAnim2(imageView);
			}
			super.onAnimationEnd(animation);
		}

	}

	/**
	 * Each property has a single target value, so ObjectAnimator reads the start from getWidth and
	 * getHeight. The view then animates from its current laid-out size to zero over 800 ms.
	 */
	private void startAnim2(ThumbImageView imageView) {
		set2 = new AnimatorSet();
		PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofInt("width", 0);
		PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofInt("height", 0);
		animator3 = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX1,
				pvhY1);
		animator3.setRepeatCount(0);
		animator3.setDuration(800);
		animator3.addUpdateListener(this);
		set2.playTogether(animator3);
		set2.addListener(new Animator2ListenerAdapter(imageView));
		set2.start();
	}

	private class Animator2ListenerAdapter extends AnimatorListenerAdapter {
		private ThumbImageView imageView;

		public Animator2ListenerAdapter(ThumbImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			imageView.clearAnimation();
		}
	}

	private void startAnim3(ThumbImageView imageView) {
		set3 = new AnimatorSet();
		// The bounce is based on the size the view had when the hold was cancelled. Example: h =
		// 100 gives sizes 70, 100, 110, 105, 100, 105, 100 over 400 ms, alongside a 400 ms tilt
		// and a 200 ms sideways shake.
		int h = imageView.getHeight();
		animator4 = ObjectAnimator.ofFloat(imageView, "rotation", 0f, -25f, 0f,
				10f, 0f);
		animator4.setRepeatCount(0);
		animator4.setDuration(400);
		animator5 = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -15f,
				0f, 5f, 0f);
		animator5.setRepeatCount(0);
		animator5.setDuration(200);
		animator5.addUpdateListener(this);

		PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofInt("width",
				(int) (h * 0.7), h, (int) (1.1 * h), (int) (1.05 * h), h,
				(int) (1.05 * h), h);
		PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofInt("height",
				(int) (h * 0.7), h, (int) (1.1 * h), (int) (1.05 * h), h,
				(int) (1.05 * h), h);

		animator6 = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX1,
				pvhY1);
		animator6.setRepeatCount(0);

		animator6.setDuration(400);
		animator6.addUpdateListener(this);

		set3.playTogether(animator4, animator5, animator6);
		set3.addListener(new Animator3ListenerAdapter(imageView));
		set3.start();
	}

	private class Animator3ListenerAdapter extends AnimatorListenerAdapter {
		private ThumbImageView imageView;

		public Animator3ListenerAdapter(ThumbImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			imageView.clearAnimation();
		}
	}

	/**
	 * Sizes the view from the thumb bitmap's dimensions. thumb_big gives full size and
	 * thumb_middle gives half; any other value, including thumb_small or null, falls to the
	 * quarter-size branch.
	 */
	public void setThumbImageResource(String result, ThumbImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb);
		// 图片的高
		int h = bitmap.getHeight();
		// 图片的宽
		int w = bitmap.getWidth();
		if (ThumbSize.thumb_big.equals(result)) {
			imageView.setHeight(h);
			imageView.setWidth(w);
		} else if (ThumbSize.thumb_middle.equals(result)) {
			imageView.setHeight(h / 2);
			imageView.setWidth(w / 2);
		} else {
			imageView.setHeight(h / 4);
			imageView.setWidth(h / 4);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (updatelistener != null) {
			updatelistener.onAnimatorUpdate();
		}
	}
}
