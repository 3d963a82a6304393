/*
 * Builds and shows AlertDialogs from the stored context. One form takes an optional title, message
 * and button texts with their listeners. The other offers a new version, and its confirm button
 * starts InstallAppTask with the given url. Both return the builder after the dialog is already
 * shown.
 */
package com.fenvino.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenvino.app.R;

public class VersionDialog extends Dialog {
	private Context mContext; 

	public VersionDialog(Context context) {
		super(context);
		this.mContext = context; 
	}

	/**
	 * 弹出显示dialog
	 */
	public AlertDialog.Builder show(String dialogTitle, String dialogContent, String sure,
			String cancel, DialogInterface.OnClickListener sureListener,
			DialogInterface.OnClickListener cancelListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Each part is added only when its text is non-empty, so empty sure and cancel texts give
		// a dialog with no buttons.
		if (!TextUtils.isEmpty(dialogTitle))

			builder.setTitle(dialogTitle);
		if (!TextUtils.isEmpty(dialogContent))

			builder.setMessage(dialogContent);

		if (!TextUtils.isEmpty(sure))
			builder.setPositiveButton(sure, sureListener);

		if (!TextUtils.isEmpty(cancel))
			builder.setNegativeButton(cancel, cancelListener);

		// Calling show on the returned builder would open a second dialog.
		builder.create().show();

		return builder;

	}

	public AlertDialog.Builder show(final String url, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(R.string.my_new_version);

		builder.setMessage(message);

		builder.setPositiveButton(R.string.str_sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 下载安装
						new InstallAppTask(mContext, mContext.getResources().getString(
								R.string.my_new_version), url).execute();
					}
				});

		builder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					// An empty handler is enough, because AlertDialog dismisses itself after a
					// button click.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.create().show();

		return builder;

	}
}
