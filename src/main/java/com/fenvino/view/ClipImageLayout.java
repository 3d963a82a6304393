package com.fenvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Picture cropper: the image can be moved and pinch-zoomed behind a fixed square frame, and
 * {@link #clip()} returns what lies inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

	/** Space between the frame and the left and right edges, in dp. */
	private static final int FRAME_MARGIN_DP = 20;

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final RectF frame = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private boolean placed;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The frame view is added after the image so it draws on top of it.
		addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float s = detector.getScaleFactor();
				// Scaling about the gesture focus keeps the point under the fingers in place.
				matrix.postScale(s, s, detector.getFocusX(), detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** Shows the JPEG (or other encoded image) given as bytes. */
	public void setImageByte(byte[] data) {
		// decodeByteArray returns null for bytes it cannot decode. The view is then left without a
		// picture and nothing is placed.
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		// Cleared so the next layout fits the new picture to the frame. Later layouts leave the
		// user's moves alone.
		placed = false;
		requestLayout();
	}

	/** The part of the picture inside the frame, at screen size. */
	public Bitmap clip() {
		// Only the image view is drawn into the bitmap, so the shading and border are not in the
		// result.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(bitmap));
		// The frame's coordinates are truncated to whole pixels. The result is the frame size in
		// screen pixels, not in the picture's own resolution.
		return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
				(int) frame.width(), (int) frame.height());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = r - l, h = b - t;
		float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
		// The square fits the width less both margins and the full height. At density 2 in
		// 720×1000, margin is 40 and size 640, so the frame is (40, 180, 680, 820).
		float size = Math.min(w - 2 * margin, h);
		frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
		Drawable d = imageView.getDrawable();
		if (!placed && d != null && size > 0) {
			// Start with the picture just covering the frame, centred.
			float scale = Math.max(size / d.getIntrinsicWidth(), size / d.getIntrinsicHeight());
			// The larger factor makes both sides at least size. A 1280×960 picture with size 640
			// gets max(0.5, 0.667) and becomes 853×640.
			matrix.setScale(scale, scale);
			// Centres the picture in the view, which is also the centre of the frame.
			matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2,
					(h - d.getIntrinsicHeight() * scale) / 2);
			imageView.setImageMatrix(matrix);
			placed = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch goes to onTouchEvent here; the child views never receive one.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event before the drag code.
		scaleDetector.onTouchEvent(event);
		// Dragging follows the first finger; a second finger only zooms.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			imageView.setImageMatrix(matrix);
		}
		// Updated on every event, including down, so the first move is measured from where the
		// finger landed.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** Darkens everything outside the frame and outlines it. */
	private class FrameView extends View {
		private final Paint shade = new Paint();
		private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		FrameView(Context context) {
			super(context);
			// Alpha 0xaa is about 67% black.
			shade.setColor(0xaa000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			path.reset();
			// With even-odd fill, the area inside both rectangles stays unfilled, so only the part
			// outside the frame is shaded.
			path.setFillType(Path.FillType.EVEN_ODD);
			path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			path.addRect(frame, Path.Direction.CW);
			canvas.drawPath(path, shade);
			canvas.drawRect(frame, border);
		}
	}
}
