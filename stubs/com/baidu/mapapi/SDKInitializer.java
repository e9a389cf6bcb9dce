/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.SDKInitializer (SDK not served): it only
 * remembers what it is given. The application context kept here is what the stand-in
 * BitmapDescriptorFactory and SuggestionSearch read resources and settings from.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static String apiKey;
    private static Context context;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** Stand-in only: the context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
