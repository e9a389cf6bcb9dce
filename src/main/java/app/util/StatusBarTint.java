/*
 * Configures an activity's status bar. apply always makes the bar transparent with content laid
 * out behind it. It then optionally paints a colour and adds a status-bar-high background View at
 * the top of the decor view. Chained setters collect the settings on an instance, and nothing
 * changes until apply is called. Padding the content view by the status bar height keeps the
 * activity's views from sitting under the bar.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 实现透明的StatusBar设计
 */

public class StatusBarTint {
    private final Activity activity;
    private Drawable background;
    /**
     * -1 means no colour has been chosen; apply calls applyColor only for other values.
     */
    private int color = -1;
    /**
     * Read only by applyBackground, to decide whether the content is padded below the added
     * status-bar view.
     */
    private boolean translucent;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    private void applyColor(Activity activity, int color) {
        ViewGroup contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Pushes the content down by the status bar height, because applyTranslucent has let it
        // extend under the bar.
        contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
        activity.getWindow().setStatusBarColor(color);
    }

    private void applyBackground(Activity activity, Drawable drawable) {
        View statusBarView = new View(activity);
        // The added View spans the full width at the status bar's height, so it sits behind the
        // transparent bar at the top of the decor view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setBackground(drawable);
        ((ViewGroup) this.activity.getWindow().getDecorView()).addView(statusBarView, layoutParams);
        ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // When translucent is false the padding is reset to 0, so the content starts at the very
        // top, under the bar.
        if (translucent) {
            contentView.setPadding(0, StatusBarTint.getStatusBarHeight(this.activity), 0, 0);
        } else {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    private void applyTranslucent(final Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect. LAYOUT_FULLSCREEN with LAYOUT_STABLE lays the content out
        // from the top of the screen, behind the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. An identifier of 0 means there is no such
        // resource, and the method returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Uses the same lookup as getNavigationBarHeight, but any exception is printed and 0 is
        // returned, so callers pad by 0 instead of failing.
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static StatusBarTint of(Activity context) {
        StatusBarTint systemBarTint = new StatusBarTint(context);
        return new StatusBarTint(context);
    }

    /**
     * Order matters: transparency is set first and the background runs last. applyBackground adds
     * a new View on every call, so calling apply twice adds two background views.
     */
    public void apply() {
        StatusBarTint.this.applyTranslucent(activity);
        if (this.color != -1) {
            this.applyColor(activity, this.color);
        }
        if (background != null) {
            StatusBarTint.this.applyBackground(activity, background);
        }
    }

    public StatusBarTint setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public StatusBarTint setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

}
