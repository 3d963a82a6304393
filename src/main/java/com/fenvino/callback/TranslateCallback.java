package com.fenvino.callback;

/**
 * Reports the language label the user touched.
 */
public interface TranslateCallback {
    void onLanguageTouchListener(String tv_language);
}
