/*
 * Maps the language choice stored under "language" in the "language" preferences to a Locale:
 * TRADITIONAL_CHINESE, SIMPLIFIED_CHINESE and ENGLISH give fixed locales, and anything else,
 * including the "DEFAULT" fallback, gives Locale.getDefault(). applyLanguage writes that locale
 * into the app's resource configuration, getSavedLocale returns it, and isCurrentLocale compares
 * the two. The mapping appears in both applyLanguage and getSavedLocale, so a new language must be
 * added to both switches.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.seltaria.androidapp.MyApp;

import java.util.Locale;

public class LocaleUtils {


    /**
     * Set only by applyLanguage, from the configuration before the locale is replaced; "" until
     * the first call.
     */
    public static String country = "";

    public static boolean isCurrentLocale() {
        // Locale.equals compares language, country and variant, so a configured en_US does not
        // equal the saved Locale.ENGLISH.
        return MyApp.getInstance()
                .getResources()
                .getConfiguration().locale.equals(getSavedLocale());
    }

    /**
     * 设置当前地区
     */
    public static void applyLanguage() {
        String language = MyApp.getInstance().getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("language", "DEFAULT");
        Resources resources = MyApp.getInstance().getResources();
        // Captured before the switch; for example a zh_TW configuration with ENGLISH saved leaves
        // country "TW" while the locale becomes English.
        country = resources.getConfiguration().locale.getCountry();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        switch (language) {
            case "TRADITIONAL_CHINESE":
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "SIMPLIFIED_CHINESE":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ENGLISH":
                configuration.locale = Locale.ENGLISH;
                break;
            default:
                configuration.locale = Locale.getDefault();
        }
        // Applies the changed locale to the application's Resources, which later string lookups
        // through it use.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * 获取当前地区
     */
    public static Locale getSavedLocale() {
        String language = MyApp.getInstance().getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("language", "DEFAULT");
        Locale locale;
        switch (language) {
            case "TRADITIONAL_CHINESE":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "SIMPLIFIED_CHINESE":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ENGLISH":
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 获取当前地区名称
     */
    public static String getSavedLanguage() {
        // Returns the raw stored name, or "DEFAULT" when nothing is saved.
        return MyApp.getInstance().getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("language", "DEFAULT");
    }

}
