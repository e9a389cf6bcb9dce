/*
 * Sets up the process at startup and keeps app-wide state. onCreate initializes third-party SDKs,
 * the WebView data directory and the saved locale, then registers two lifecycle callbacks. One
 * re-applies the locale to each new activity; the other is this class, which tracks live
 * activities and forces the saved font scale onto them. setFontScale pushes a new scale to every
 * tracked activity, recreates it and stores the value in default shared preferences, where
 * getFontScale reads it back. The static instance lets the static methods reach the preferences
 * and the activity list.
 */
package com.norbetec.capi;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;

import app.util.LocaleHelper;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class SurveyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

	/**
	 * Scale last loaded or applied; an activity's configuration is only updated when it differs
	 * from this value.
	 */
	private float fontScale;

    private float deviceScale;

	/**
	 * Activities created and not yet destroyed, in creation order; null until the first
	 * onActivityCreated.
	 */
	private List activities;

	/**
	 * Set in onCreate; until then the static methods return defaults or do nothing.
	 */
	private static SurveyApplication instance;
	
	private SharedPreferences prefs;
	
	/**
	 * String store held in process memory and shared through the application object; its contents
	 * vanish when the process ends.
	 */
	private HashMap cache = new HashMap();
	
	public void put(String key, String value) {
		cache.put(key, value);
	}

	public String get(String key) {
		// Returns null for a key that was never put.
		return (String)cache.get(key);
	}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activities == null) {
            activities = new ArrayList();
        }

        Resources resources = activity.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Forces the app-wide scale onto the new activity, so text sizes follow what
            // setFontScale last chose even if the system font setting differs.
            if (configuration.fontScale != fontScale) {
                configuration.fontScale = fontScale;
                DisplayMetrics metrics = resources.getDisplayMetrics();
                resources.updateConfiguration(configuration, metrics);
            }
        }

        // Added only after its configuration is adjusted; setFontScale later walks this list.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        if (activities != null) {
            activities.remove(activity);
        }
    }

    public static float getFontScale() {
	    if (instance != null) {
            SharedPreferences prefs = instance.prefs;
            // Falls back to 1.0, meaning no enlargement, when no scale has been saved.
            return prefs.getFloat("fontScale", 1.0f);
        } else {
	        return 1.0f;
        }
    }

	public static SurveyApplication getInstance() {
		return instance;
	}


    @Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Privacy consent is given before the map SDK is initialized; a failed initialization is
		// only printed and startup continues.
		SDKInitializer.setAgreePrivacy(this, true);
		SDKInitializer.setApiKey("YOUR_BAIDU_MAP_API_KEY");

		try {
			SDKInitializer.initialize(this);
		} catch (BaiduMapSDKException e) {
			e.printStackTrace();
		}

		x.Ext.init(this);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// Runs early in startup, because the WebView data directory suffix has to be set before
		// this process creates any WebView.
		initWebViewDataDirectory();
		LocaleHelper.applyLocale(this, LocaleHelper.getLocale(this), true);
		// activityCallbacks is a field initialized at construction, so it is already non-null
		// here. It is registered ahead of this class, so each created activity gets the locale
		// before the font scale.
		registerActivityLifecycleCallbacks(activityCallbacks);
        init();
        deviceScale = ScreenUtils.screenDiagonal(this);
    }

    private void init() {
	    instance = this;
        // prefs must be assigned before getFontScale runs, because getFontScale dereferences
        // instance.prefs and would throw if it were still null.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fontScale = getFontScale();
        // Registers this object's own callbacks, which handle the font scale and the activity
        // list.
        registerActivityLifecycleCallbacks(this);
    }

    private void initWebViewDataDirectory() {
        // From Android 9, WebView will not share one data directory between processes, so each
        // process gets its own suffix from its name; earlier versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
    }

    // Re-applies the saved locale to every newly created activity
    Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Skips activities that already carry the saved locale, so it is not applied twice.
			if (!LocaleHelper.isLocaleApplied(activity)) {
				LocaleHelper.applyLocale(activity, LocaleHelper.getLocale(activity),true);
			}
		}

		public void onActivityDestroyed(Activity activity) {}

		public void onActivityPaused(Activity activity) {}

		public void onActivityResumed(Activity activity) {}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

		public void onActivityStarted(Activity activity) {}

		public void onActivityStopped(Activity activity) {}
	};

	/**
	 * Example: with two tracked activities and a saved scale of 1.0, setFontScale(1.3) updates and
	 * recreates both, but saves 1.3 only on the first pass, because the field then equals the new
	 * scale. With no tracked activities, the scale is neither applied nor saved.
	 */
	public static void setFontScale(float scale) {
	    if (instance != null && instance.activities != null) {
            List activities = instance.activities;
            for (Object item : activities) {
                Activity activity = (Activity) item;
                Resources resources = activity.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    configuration.fontScale = scale;
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    resources.updateConfiguration(configuration, metrics);
                    // Recreation rebuilds the activity so its views pick up the new font scale.
                    activity.recreate();
                    SurveyApplication instance = SurveyApplication.instance;
                    if (scale != instance.fontScale) {
                        instance.fontScale = scale;
                        SharedPreferences prefs = instance.prefs;
                        prefs.edit().putFloat("fontScale", scale).apply();
                    }
                }
            }
        }
    }
}
