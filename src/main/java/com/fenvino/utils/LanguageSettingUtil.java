package com.fenvino.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenvino.cache.ACache;

import java.util.Locale;

/**
 * The app language chosen by the user ("zh", "en-rUS", "fr", "es" or "ko"; "zh" until one is
 * saved), kept in ACache under "language". {@link #init(Context)} binds the shared instance to
 * the context whose resources {@link #refreshLanguage()} updates, together with the
 * application's.
 */
public class LanguageSettingUtil {

	private static final String KEY = "language";

	/**
	 * get() returns null until init has run once.
	 */
	private static LanguageSettingUtil instance;

	private Context context;

	private LanguageSettingUtil() {
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new LanguageSettingUtil();
		}
		// Each init rebinds the shared instance to the latest context.
		instance.context = context;
	}

	public static LanguageSettingUtil get() {
		return instance;
	}

	public String getLanguage() {
		String language = ACache.get(context).getAsString(KEY);
		return language == null ? "zh" : language;
	}

	public void saveLanguage(String language) {
		ACache.get(context).put(KEY, language);
	}

	/**
	 * Applies the saved language as the locale of the resources configuration.
	 */
	public void refreshLanguage() {
		String language = getLanguage();
		// Example: "en-rUS" gives Locale("en", "US"). "fr" has no "-r" and gives Locale("fr").
		int region = language.indexOf("-r");
		Locale locale = region < 0 ? new Locale(language) : new Locale(
				language.substring(0, region), language.substring(region + 2));
		update(context.getResources(), locale);
		Resources appResources = context.getApplicationContext().getResources();
		// The application's resources are updated too, so text loaded through either context uses
		// the same language.
		if (appResources != context.getResources()) {
			update(appResources, locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void update(Resources resources, Locale locale) {
		// Copies the current configuration so that only the locale changes.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * The device language (as stored at start-up under "system_language") as a translation
	 * target code: zh, en, kor, ru, spa or fra; other languages give en.
	 */
	public static String getSystemLanguage(Context context) {
		String language = ACache.get(context).getAsString("system_language");
		// zh and ru are the same in both forms. A missing value gives en.
		if ("zh".equals(language) || "ru".equals(language)) {
			return language;
		} else if ("ko".equals(language)) {
			return "kor";
		} else if ("es".equals(language)) {
			return "spa";
		} else if ("fr".equals(language)) {
			return "fra";
		}
		return "en";
	}
}
