/*
 * A dialog in the app's dialog style showing the progress_view layout, with its message taken from
 * a string resource.
 */
package com.fenvino.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvino.app.R;

/**
 * Wait dialog: a spinner with a message (layout progress_view).
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int msgRes) {
		super(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
		((TextView) view.findViewById(R.id.progress_message)).setText(msgRes);
		setContentView(view);
		// A touch outside does not close it; Back can still cancel, since cancelable is left at
		// its default.
		setCanceledOnTouchOutside(false);
	}
}
