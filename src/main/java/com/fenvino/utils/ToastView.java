/*
 * Builds a short toast from the toast_view layout and puts the message in its toast_text view.
 */
package com.fenvino.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvino.app.R;

/**
 * Short toast with the app's own look (layout toast_view).
 */
public class ToastView extends Toast {

	public ToastView(Context context, int msgRes) {
		// The resource id is turned into its string first, so both constructors share the text
		// path below.
		this(context, context.getResources().getString(msgRes));
	}

	public ToastView(Context context, String msg) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(msg);
		setView(view);
		setDuration(Toast.LENGTH_SHORT);
	}
}
