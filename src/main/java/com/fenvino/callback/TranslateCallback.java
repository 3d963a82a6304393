package com.fenvino.callback;

/**
 * Delivers the text translated into the language the user touched.
 */
public interface TranslateCallback {
    void onLanguageTouchListener(String translation);
}
