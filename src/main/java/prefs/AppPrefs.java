/*
 * Gives static, typed access to app settings held in Android SharedPreferences. Most values live
 * in the private "config" file, with separate "path", "AIChat" and "filePath" files, one file per
 * login name, and any file by name through getNamedPrefs. Every write goes through apply(), so
 * later reads in the process see the new value at once while the disk write happens in the
 * background. Each getter supplies its own default for a missing key.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.QuestionnaireActivity2;
import com.norbetec.capi.activity.SampleDetailInfoActivity;
import com.norbetec.capi.fragment.BaiduMapFragment;
import com.norbetec.capi.fragment.SampleInfoFragment;
import com.norbetec.capi.fragment.SystemSettingFragment;

import app.adapter.SampleInfoAdapter;

public abstract class AppPrefs {
    /**
     * Opens a preference file in private mode; Android returns the same cached instance for a
     * given name within the process, so the calls here share one in-memory state per file rather
     * than reloading it.
     */
    public static SharedPreferences openPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the "config" file that most methods below use; openPrefs(context, "config") and the
     * direct getSharedPreferences calls in putValue and getValue reach the same file.
     */
    public static SharedPreferences getConfigPrefs(Context context) {
        return openPrefs(context, "config");
    }

    public static void setLanguage(Context context, int language) {
        openPrefs(context, "config").edit().putInt("language", language).apply();
    }

    /**
     * -1 stands for no language chosen yet, since nothing is stored until setLanguage runs.
     */
    public static int getLanguage(Context context) {
        return openPrefs(context, "config").getInt("language", -1);
    }

    public static SharedPreferences getNamedPrefs(Context context, String name) {
        return openPrefs(context, name);
    }

    /**
     * The API path lives in its own "path" file, apart from "config", so replacing or clearing the
     * config file leaves it in place.
     */
    public static void setApiPath(Context context, String path) {
        openPrefs(context, "path").edit().putString("apiPath", path).apply();
    }

    public static String getApiPath(Context context) {
        return openPrefs(context, "path").getString("apiPath", "");
    }

    public static void setLastTime(Context context, long time) {
        openPrefs(context, "config").edit().putLong("lastTime", time).apply();
    }

    /**
     * Lazily stamps the first read: when the stored value is 0, whether absent or saved as 0, it
     * saves the current time and returns it. The second read sees that time because apply()
     * updates the in-memory copy at once, and prefs is the same cached instance that setLastTime
     * writes to.
     */
    public static long getLastTime(Context context) {
        SharedPreferences prefs = openPrefs(context, "config");
        if (prefs.getLong("lastTime", 0) == 0) {
            setLastTime(context, System.currentTimeMillis());
        }
        return prefs.getLong("lastTime", 0);
    }

    public static void setRefreshDate(Context context, long time) {
        openPrefs(context, "config").edit().putLong("refreshDate", time).apply();
    }

    public static long getRefreshDate(Context context) {
        return openPrefs(context, "config").getLong("refreshDate", 0);
    }

    public static void setSignToken(String token, Context context) {
        openPrefs(context, "config").edit().putString("SIGNTOKEN", token).apply();
    }

    /**
     * An empty string means no token has been saved.
     */
    public static String getSignToken(Context context) {
        return openPrefs(context, "config").getString("SIGNTOKEN", "");
    }

    /**
     * Only ever stores true; setFlagValue is needed to clear a flag. getFlagValue, getConfigFlag
     * and getNamedFlag all read these same config keys with a false default.
     */
    public static void markFlag(Context context, String key) {
        getConfigPrefs(context).edit().putBoolean(key, true).apply();
    }

    public static boolean getFlagValue(Context context, String key) {
        return getConfigPrefs(context).getBoolean(key, false);
    }

    public static void setFlagValue(Context context, String key, boolean value) {
        getConfigPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Chooses the editor method from the runtime type of value; any other type is stored as its
     * toString() text, so a Double 2.5 is saved as the string "2.5". A null value matches no
     * instanceof test and fails at value.toString() with a NullPointerException.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void setConfigFlag(Context context, String key, boolean value) {
        openPrefs(context, "config").edit().putBoolean(key, value).apply();
    }

    public static boolean getConfigFlag(Context context, String key) {
        return getConfigPrefs(context).getBoolean(key, false);
    }

    public static boolean getNamedFlag(Context context, String key) {
        return openPrefs(context, "config").getBoolean(key, false);
    }

    /**
     * Mirrors putValue, keyed on the type of defValue, which must match how the key was stored:
     * SharedPreferences throws ClassCastException on a mismatch, such as an int read with a String
     * default. Other types, such as Double, or a null default return null, so a value putValue
     * saved as text must be read back with a String default.
     */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        }
        return null;
    }

    public static void setSoundsPath(Context context, String path) {
        getConfigPrefs(context).edit().putString("soundsPath", path).apply();
    }

    public static String getSoundsPath(Context context) {
        return getConfigPrefs(context).getString("soundsPath", "");
    }

    public static void setTableShowType(Context context, int type) {
        getConfigPrefs(context).edit().putInt("table_show_type", type).apply();
    }

    public static int getTableShowType(Context context) {
        return getConfigPrefs(context).getInt("table_show_type", 1);
    }

    /**
     * Both coordinates go through one editor and one apply(), so readers never see a new latitude
     * paired with an old longitude.
     */
    public static void setMapLocation(Context context, String lat, String lng) {
        getConfigPrefs(context).edit().putString("map_lat", lat).putString("map_lng", lng).apply();
    }

    public static String getMapLat(Context context) {
        return getConfigPrefs(context).getString("map_lat", "");
    }

    public static String getMapLng(Context context) {
        return getConfigPrefs(context).getString("map_lng", "");
    }

    public static void setLoginName(Context context, String name) {
        getConfigPrefs(context).edit().putString("loginName", name).apply();
    }

    public static String getLoginName(Context context) {
        return getConfigPrefs(context).getString("loginName", "");
    }

    /**
     * Writes into a preference file named after loginName rather than config, so each login keeps
     * its own pair; pwd is stored under "oldSid" and name under "oldAddress".
     */
    public static void saveOldAddress(Context context, String pwd, String loginName, String name) {
        SharedPreferences prefs = openPrefs(context, loginName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("oldSid", pwd);
        editor.putString("oldAddress", name);
        editor.apply();
    }

    public static void setLoginSetDay(Context context, String day) {
        getConfigPrefs(context).edit().putString("loginSetDay", day).apply();
    }

    public static String getLoginSetDay(Context context) {
        return getConfigPrefs(context).getString("loginSetDay", "");
    }

    public static void setUserGuid(Context context, String guid) {
        getConfigPrefs(context).edit().putString("UserGuid", guid).apply();
    }

    public static String getUserGuid(Context context) {
        return getConfigPrefs(context).getString("UserGuid", "");
    }

    public static void setGroupId(Context context, int id) {
        getConfigPrefs(context).edit().putInt("groupId", id).apply();
    }

    public static int getGroupId(Context context) {
        return getConfigPrefs(context).getInt("groupId", 0);
    }

    public static void setProjectId(Context context, int id) {
        getConfigPrefs(context).edit().putInt("projectId", id).apply();
    }

    /**
     * Missing ids read differently: a missing projectId gives -1 while a missing groupId gives 0.
     */
    public static int getProjectId(Context context) {
        return getConfigPrefs(context).getInt("projectId", -1);
    }

    /**
     * Stores the same flag under the simple class name of each of seven imported classes, in one
     * apply(). Renaming any of those classes changes its key, so the value saved under the old
     * name is no longer read.
     */
    public static void setActivityFlags(Context context, boolean flag) {
        openPrefs(context, "config").edit().putBoolean(MainActivity2.class.getSimpleName(), flag).
                putBoolean(SampleInfoFragment.class.getSimpleName(), flag).
                putBoolean(SystemSettingFragment.class.getSimpleName(), flag).
                putBoolean(BaiduMapFragment.class.getSimpleName(), flag).
                putBoolean(SampleDetailInfoActivity.class.getSimpleName(), flag).
                putBoolean(QuestionnaireActivity2.class.getSimpleName(), flag).
                putBoolean(SampleInfoAdapter.class.getSimpleName(), flag).apply();

    }

    /**
     * Chat counters live in a separate "AIChat" file and read 0 when absent.
     */
    public static void setChatInt(Context context, String key, int value) {
        context.getSharedPreferences("AIChat", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getChatInt(Context context, String key) {
        return context.getSharedPreferences("AIChat", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static String getRoleDes(Context context) {
        return context.getSharedPreferences("AIChat", Context.MODE_PRIVATE).getString("RoleDes", "");
    }

    public static void setRoleDes(Context context, String des) {
        context.getSharedPreferences("AIChat", Context.MODE_PRIVATE).edit().putString("RoleDes", des).apply();
    }

    public static void setUploadFilePath(Context context, String path) {
        context.getSharedPreferences("filePath", Context.MODE_PRIVATE).edit().putString("UploadFilePath", path).apply();
    }

    public static String getUploadFilePath(Context context) {
        return context.getSharedPreferences("filePath", Context.MODE_PRIVATE).getString("UploadFilePath", "");
    }

    public static void setFenceCode(Context context, String code) {
        getConfigPrefs(context).edit().putString("fence_code", code).apply();
    }

    public static String getFenceCode(Context context) {
        return getConfigPrefs(context).getString("fence_code", "");
    }

    /**
     * Defaults to 1024 * 300 = 307200 when no size has been saved.
     */
    public static long getBlockSize(Context context) {
        return getConfigPrefs(context).getLong("BlockSize", 1024 * 300);
    }

    public static void setBlockSize(Context context, long size) {
        getConfigPrefs(context).edit().putLong("BlockSize", size).apply();
    }

    public static void setTransMap(Context context, int code) {
        getConfigPrefs(context).edit().putInt("transMap", code).apply();
    }

    public static int getTransMap(Context context) {
        return getConfigPrefs(context).getInt("transMap", 0);
    }

    /**
     * Reads an int "day" key with a default of 1; putValue with an Integer value writes a matching
     * entry.
     */
    public static int getDay(Context context) {
        return openPrefs(context, "config").getInt("day", 1);
    }

    /**
     * Defaults to true, so this reports a first entry until setFirstEnter stores false.
     */
    public static boolean isFirstEnter(Context context) {
        return getConfigPrefs(context).getBoolean("isFirstEnter", true);
    }

    public static void setFirstEnter(Context context, boolean flag) {
        getConfigPrefs(context).edit().putBoolean("isFirstEnter", flag).apply();
    }

    public static void setC111Set(Context context, boolean flag) {
        getConfigPrefs(context).edit().putBoolean("IsSet_C111", flag).apply();
    }

    public static boolean isC111Set(Context context) {
        return getConfigPrefs(context).getBoolean("IsSet_C111", false);
    }
}
