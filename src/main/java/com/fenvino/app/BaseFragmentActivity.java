/*
 * Sets the UI language for every subclass before the activity is created: LanguageSettingUtil is
 * initialised, its current language saved back, and the locale refreshed, all ahead of
 * super.onCreate.
 */
package com.fenvino.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvino.utils.LanguageSettingUtil;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LanguageSettingUtil.init(this);
        LanguageSettingUtil languageSettingUtil = LanguageSettingUtil.get();

        languageSettingUtil.saveLanguage(languageSettingUtil.getLanguage());
        LanguageSettingUtil.get().refreshLanguage();
        super.onCreate(savedInstanceState);
    }
}
