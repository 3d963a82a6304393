/*
 * Modal dialog for picking the app language from five buttons and saving it with a confirm button.
 * Each language button resets all five backgrounds, highlights itself and stores its language code
 * in a field. The confirm button saves that code through LanguageSettingUtil, asks it to refresh
 * the language, and dismisses the dialog. Because neither the back key nor a touch outside closes
 * it, the confirm button, or a call to dismiss, is the way out.
 */
package com.fenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenvino.app.R;
import com.fenvino.utils.LanguageSettingUtil;

public class LanguageSetDialog {

	public Button btn_china, btn_english, btn_french, btn_spain, btn_korean;
	public Button btn_sure;
	/**
	 * If confirm is pressed before any language button, this default is what gets saved.
	 */
	private String language = "zh"; //语言默认为中文
	private Context context = null;
	private LanguageSettingUtil languageSetting;
	private Dialog mDialog;

	public LanguageSetDialog(Context cxt){
		View dialogView = LayoutInflater.from(cxt).inflate(
				R.layout.language_set, null);
		// Runs before LanguageSettingUtil.get() below, so the instance it returns has a context.
		LanguageSettingUtil.init(cxt);
		context = cxt;
		languageSetting = LanguageSettingUtil.get();
		btn_china = (Button)dialogView.findViewById(R.id.btn_china);
		btn_english = (Button)dialogView.findViewById(R.id.btn_english);
		btn_french = (Button)dialogView.findViewById(R.id.btn_french);
		btn_spain = (Button)dialogView.findViewById(R.id.btn_spain);
		btn_korean = (Button)dialogView.findViewById(R.id.btn_korean);
		btn_sure = (Button)dialogView.findViewById(R.id.btn_sure);
		mDialog = new Dialog(cxt, R.style.dialog);  
		Window window = mDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(dialogView);  
		mDialog.setCanceledOnTouchOutside(false);
		// Consuming the back key here means it never closes the dialog, both on key down and key
		// up.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		// The listener field is set by its initializer before this constructor body runs, so it is
		// not null here.
		btn_china.setOnClickListener(listener);
		btn_english.setOnClickListener(listener);
		btn_french.setOnClickListener(listener);
		btn_spain.setOnClickListener(listener);
		btn_korean.setOnClickListener(listener);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saved first so that refreshLanguage works with the new choice, then the dialog
				// closes.
				languageSetting.saveLanguage(language);
				LanguageSettingUtil.get().refreshLanguage();
				mDialog.dismiss();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears every highlight first, so only the button tapped just now stays selected.
			resetBg();
			switch (v.getId()) {
			case R.id.btn_china:
				language = "zh";
				btn_china.setBackgroundResource(R.drawable.shape_top_corner_select);
				break;
			case R.id.btn_english:
				language = "en-rUS";
				btn_english.setBackgroundResource(R.drawable.shape_uncorner_select);
				break;
			case R.id.btn_french:
				language = "fr";
				btn_french.setBackgroundResource(R.drawable.shape_uncorner_select);
				break;
			case R.id.btn_spain:
				language = "es";
				btn_spain.setBackgroundResource(R.drawable.shape_uncorner_select);
				break;
			case R.id.btn_korean:
				language = "ko";
				btn_korean.setBackgroundResource(R.drawable.shape_bottom_corner_select);
				break;
			default:
				language = "zh";
				break;
			}
		}
	};
	
	/**
	 * The first and last buttons get the top-rounded and bottom-rounded shapes and the middle ones
	 * the square shape, matching the selected versions set in the listener.
	 */
	public void resetBg(){
		btn_china.setBackgroundResource(R.drawable.shape_top_corner);
		btn_english.setBackgroundResource(R.drawable.shape_uncorner);
		btn_french.setBackgroundResource(R.drawable.shape_uncorner);
		btn_spain.setBackgroundResource(R.drawable.shape_uncorner);
		btn_korean.setBackgroundResource(R.drawable.shape_bottom_corner);
	}
	
	public void show(){
		mDialog.show();
	}
	
	public void dismiss(){
		mDialog.dismiss();
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		mDialog.setOnDismissListener(listener);
	}
	
}
