/*
 * Converts between dp and pixels and reads screen size metrics. Most methods read
 * Resources.getSystem(), which gives system display metrics with no app context. dpToPx and
 * screenDiagonal instead use the given Context's resources or its window's default display.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, density 2.75 and 10
     * dp give 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the unrounded float product, so callers that need whole pixels must round it
     * themselves.
     */
    public static float dpToPxSystem(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density;
    }

    public static int screenHeight() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int screenWidth() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float screenDiagonal(Context context) {
        // 屏幕对角线尺寸（英寸）
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Physical size comes from pixel counts divided by each axis's dpi. For example, 1080 px
        // at 400 dpi is 2.7 inches and 1920 px at 400 dpi is 4.8 inches, giving a diagonal of
        // sqrt(7.29 + 23.04), about 5.51 inches.
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        return (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    }

    public static int screenWidthDp()  {
        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        // The cast truncates rather than rounds: 1080 px at density 2.75 is 392.7, which becomes
        // 392 dp.
        return (int) (screenWidth() / density);
    }

}
