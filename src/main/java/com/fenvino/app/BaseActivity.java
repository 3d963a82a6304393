package com.fenvino.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvino.utils.LanguageSettingUtil;
import com.fenvino.utils.ToastView;

/**
 * Base of the plain (non-fragment) screens: applies the saved language before the screen is
 * created and offers the message dialog and toast the screens show. It sets no content itself.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same language setup as BaseFragmentActivity, before super.onCreate so the saved locale
		// is in place before the subclass inflates its layout.
		LanguageSettingUtil.init(this);
		// init runs first, with this activity; get and refreshLanguage come after it.
		LanguageSettingUtil languageSettingUtil = LanguageSettingUtil.get();
		languageSettingUtil.saveLanguage(languageSettingUtil.getLanguage());
		LanguageSettingUtil.get().refreshLanguage();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows a modal message; the flags choose the cancel and the confirm button, both of which
	 * just close it.
	 */
	public void showDialog(Context context, String msg, boolean negative, boolean positive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		if (negative) {
			builder.setNegativeButton(R.string.str_cancel, null);
		}
		if (positive) {
			builder.setPositiveButton(R.string.str_sure, null);
		}
		// With both flags false, the dialog shows only the message and is closed by back or a
		// touch outside it.
		builder.show();
	}

	public void showDialog(Context context, int msgRes, boolean negative, boolean positive) {
		// The text is resolved through the given context, so it follows that context's language.
		showDialog(context, context.getString(msgRes), negative, positive);
	}

	public void showToast(Context context, int msgRes) {
		new ToastView(context, msgRes).show();
	}
}
