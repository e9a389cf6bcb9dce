/*
 * Applies a Locale to the app's Resources and keeps the chosen language code in AppPrefs under
 * LANGUAGE. The saved code can be turned back into a Locale later and compared with the current
 * configuration.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import prefs.AppPrefs;

import java.util.Locale;

/**
 * Locale响应
 */

public abstract class LocaleHelper {
    /**
     * 实现切换多语言的代码
     *
     * @param context   上下文
     * @param newLocale 切换的目标语言
     */
    public static void applyLocale(Context context, Locale newLocale, boolean isRecord) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Resources read after this call use newLocale. The language is stored only when isRecord
        // is true.
        config.setLocale(newLocale);
        resources.updateConfiguration(config, dm);
        if (isRecord) {
            saveLanguage(context, newLocale);
        }
    }

    public static String getSavedLanguage(Context context) {
        return (String) AppPrefs.getValue(context, "LANGUAGE", Locale.getDefault().getLanguage());
    }

    public static Locale getLocale(Context context) {
        String locale = (String) AppPrefs.getValue(context, "LANGUAGE", Locale.getDefault().getLanguage());
        // Only Chinese and English are allowed. Any other saved or default code, for example "fr",
        // is replaced by "zh".
        if (!locale.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && !locale.equals(Locale.ENGLISH.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE.getLanguage();
        }
        return new Locale(locale);
    }

    public static boolean isLocaleApplied(Context context) {
        // Compares only language codes, so a current zh_CN or zh_TW configuration both match a
        // saved "zh". Unlike getLocale, the saved value is not narrowed to the two supported
        // languages here.
        return context.getResources().getConfiguration().locale.getLanguage().equals(getSavedLanguage(context));
    }

    public static void saveLanguage(Context context, Locale locale) {
        AppPrefs.putValue(context, "LANGUAGE", locale.getLanguage());
    }
}
