package com.fenvino.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text field that can show an icon (a country flag) before its text. It is filled by pickers and
 * lets every touch pass to the row around it, which opens the picker.
 */
public class PictureEditText extends EditText {

	public PictureEditText(Context context) {
		super(context);
	}

	public PictureEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Appends the drawable as an image, sized to the text, followed by a space. The text is kept
	 * as the image's source only; the caller appends the visible name itself.
	 */
	public void insertIcon(int drawableRes, String text) {
		Drawable drawable = getResources().getDrawable(drawableRes);
		int h = getLineHeight();
		// The width keeps the drawable's aspect ratio: line height 40 and a 30×20 flag give 60×40.
		// With no intrinsic height, the icon is a square h×h.
		int w = drawable.getIntrinsicHeight() > 0
				? h * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : h;
		drawable.setBounds(0, 0, w, h);
		// The span covers only the first space. The second stays as a visible gap before the name.
		SpannableString icon = new SpannableString("  ");
		// text is kept as the ImageSpan's source, returned by getSource(); it is never displayed.
		icon.setSpan(new ImageSpan(drawable, text), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		append(icon);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignoring touches means no cursor or keyboard appears from a tap, and the tap is left to
		// the parent row.
		return false;
	}
}
