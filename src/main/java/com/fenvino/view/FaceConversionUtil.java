package com.fenvino.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * The emoji set of the face panel and their display in chat text. Emoji are plain Unicode
 * characters, so the text sent is the text typed; here they are only drawn a little larger.
 */
public class FaceConversionUtil {

	/** Emoji size relative to the surrounding text. */
	private static final float FACE_SIZE = 1.3f;

	private static final String[] FACES = {
			"😀", "😁", "😂", "😃", "😄", "😅", "😆",
			"😉", "😊", "😋", "😎", "😍", "😘", "🙂",
			"🤔", "😐", "🙄", "😏", "😥", "😮", "😴",
			"😌", "😜", "😝", "😒", "😔", "😭", "😡",
			"👍", "👎", "👏", "🙏", "🌹", "🎉" };

	/**
	 * Created when the class loads. All callers share this one instance.
	 */
	private static final FaceConversionUtil instance = new FaceConversionUtil();

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		return instance;
	}

	/** The emoji in panel order. */
	public String[] getFaces() {
		// This is the array itself, not a copy, so changing it changes the panel and matching
		// everywhere.
		return FACES;
	}

	/** The text with every emoji of the set marked for display; other text is unchanged. */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannable = new SpannableString(str);
		// The scan goes left to right. Where several faces match at one position, the first in
		// FACES wins.
		for (int i = 0; i < str.length(); i++) {
			for (String face : FACES) {
				if (str.startsWith(face, i)) {
					spannable.setSpan(new RelativeSizeSpan(FACE_SIZE), i, i + face.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Together with the loop's i++, this lands just past the face, so its later
					// chars are not tested again.
					i += face.length() - 1;
					break;
				}
			}
		}
		return spannable;
	}
}
