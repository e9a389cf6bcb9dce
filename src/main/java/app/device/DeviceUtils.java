/*
 * Android device helpers. They check for at least 50 MB of free external storage and warn the user
 * with a toast otherwise. They read the Android ID with a fixed fallback, return the stored device
 * id and the brand/model string, and show, hide or toggle the soft keyboard for an activity or a
 * view. hasEnoughStorage depends on getAvailableStorageMb, and getDeviceId reads through
 * PreferenceHelper.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;

/**
 * app工具类
 */

public abstract class DeviceUtils {

    /**
     * 检查程序运行空间是否足够
     */
    public static boolean hasEnoughStorage(Context context) {
        // When external storage is not mounted, the method returns false without showing any
        // toast.
        String sdStatus = Environment.getExternalStorageState();
        if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

        }else{
            long leftSpace = getAvailableStorageMb();
            // The threshold is in megabytes as computed by getAvailableStorageMb; below 50 the
            // user gets a long toast and the result is false.
            if (leftSpace < 50) {
                Toast.makeText(context, "设备存储空间不足请释放部分空间", Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备的 Android ID
     */
    public static String getAndroidId(Context context) {
        // Both a thrown exception and a null or empty ID end up as the fixed value
        // "error_default_id", so callers always receive a non-empty string.
        String androidID = "error_default_id";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(androidID)) {
            androidID = "error_default_id";
        }
        return androidID;
    }

    public static String getDeviceId(Context context) {
        // Returns the id stored under "deviceId" in the "config" preferences, or "" when none has
        // been saved.
        return PreferenceHelper.getDeviceId(context);
    }

    /**
     * 获取设备信息 (品牌 型号)
     */
    public static String getDeviceModel() {
        // Stays "" when either Build field is null; otherwise the result is brand and model joined
        // by one space.
        String deviceModel = "";
        try {
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            if(brand != null && model != null) {
                deviceModel = brand + " " + model;
            }
        } catch (Exception e) {

        }
        return deviceModel;
    }

    public static long getAvailableStorageMb() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long AvailableBlocks = stat.getAvailableBlocksLong();
        // Free blocks times block size gives bytes, and integer division by 1024 twice gives whole
        // megabytes rounded down; for example 25600 blocks of 4096 bytes gives 100.
        return (AvailableBlocks * blockSize) / 1024 / 1024;
    }

    public static void hideKeyboard(Activity activity) {
        // peekDecorView does not create the window's view, so an activity without one simply
        // returns without touching the keyboard.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) (context.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Toggling shows the keyboard if it is hidden and hides it if it is shown, so the outcome
        // depends on its current state.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboardForView(Context context, View view) {
        if(view != null) {
            // The view is made focusable and given focus first, and its window token is then used
            // to hide the keyboard.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(Context context, View view) {
        if(view != null) {
            // The view takes focus before showSoftInput is asked to show the keyboard for it.
            view.requestFocus();
            // 显示键盘
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }
}
