/*
 * Reads and writes values in private SharedPreferences, in the file named "config" by default. The
 * device id and user GUID both default to "" when absent. saveDeviceId is the only writer here.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置保存
 */

public abstract class PreferenceHelper {
    public static SharedPreferences getPreferences(Context context, String preferenceName) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getConfigPreferences(Context context) {
        return getPreferences(context, "config");
    }

    public static String getDeviceId(Context context) {
        // Returns "" rather than null when no device id has been stored.
        return getConfigPreferences(context).getString("deviceId", "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // I/O failure is not reported.
        getConfigPreferences(context).edit().putString("deviceId", deviceId).apply();
    }

    public static String getUserGuid(Context context) {
        return getConfigPreferences(context).getString("UserGuid", "");
    }
}
