package com.fenvino.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvino.app.R;

/**
 * Message dialog with up to two buttons (layout dialog_layout). Both buttons close the dialog
 * until the caller sets its own click listeners on {@link #negative} / {@link #positive}.
 */
public class MyDialog extends Dialog {

	public View negative;

	public View positive;

	public MyDialog(Context context, int msgRes, boolean showNegative, boolean showPositive) {
		super(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText(msgRes);
		negative = view.findViewById(R.id.no);
		positive = view.findViewById(R.id.yes);
		// Default action for both buttons. A listener set by the caller replaces it, so the caller
		// has to dismiss the dialog itself if needed.
		View.OnClickListener close = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		negative.setOnClickListener(close);
		positive.setOnClickListener(close);
		// GONE rather than INVISIBLE, so a hidden button takes no space.
		negative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
		positive.setVisibility(showPositive ? View.VISIBLE : View.GONE);
		setContentView(view);
	}
}
