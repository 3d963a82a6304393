package com.fenvino.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input box. Emoji from the face panel are appended as text; deleting removes a whole emoji.
 */
public class ChatEditText extends EditText {

	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Deletes the emoji, or else the one character, before the cursor of the given box. */
	public void deleteFace(ChatEditText editText) {
		Editable text = editText.getText();
		int end = editText.getSelectionStart();
		// A cursor at 0 has nothing before it. A missing cursor (-1) is also caught here.
		if (end <= 0) {
			return;
		}
		// The default is one whole code point, so a surrogate-pair character is never cut in half.
		int start = end - Character.charCount(Character.codePointBefore(text, end));
		for (String face : FaceConversionUtil.getInstace().getFaces()) {
			if (face.length() <= end && text.subSequence(end - face.length(), end).toString().equals(face)) {
				// Keeps the longest face that ends at the cursor.
				start = Math.min(start, end - face.length());
			}
		}
		text.delete(start, end);
	}
}
