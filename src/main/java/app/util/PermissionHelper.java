/*
 * Wraps PermissionManager requests so that a refusal never ends the flow silently. Only a full
 * grant invokes the callback. Otherwise a non-cancelable dialog shows the caller's message and
 * offers only to ask again, which calls the same method recursively, or to open the app's settings
 * when the denial is reported as permanent. The single and list variants follow the same
 * branching, so a change to one usually has to be mirrored in the other.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import permission.PermissionListener;
import permission.PermissionManager;

public abstract class PermissionHelper {
    /**
     * Returns an unfinished builder so that each caller can add its own positive button and cancel
     * behaviour before creating the dialog.
     */
    private static AlertDialog.Builder buildDialog(Context context, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title);
        return builder;
    }

    /**
     * Called only once every requested permission is granted; there is no callback for refusal.
     */
    public interface PermissionCallback{
        void onGranted();
    }

    public static void requestPermission(Context context, String permission, PermissionCallback callback, String message) {
        PermissionManager.with(context)
                .permission(permission)
                .request(new PermissionListener() {
                    @Override
                    public void onFinished(List<String> permissions, boolean allrequiredGranted) {
                        // The request finished with something still refused, so the user is
                        // offered a retry that repeats the whole request with the same arguments.
                        if (!allrequiredGranted) {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("重新获取", (dialog, which) -> {
                                        requestPermission(context, permission, callback, message);
                                    })
                                    .setCancelable(false).create().show();
                        } else {
                            // A null callback is allowed; the grant is then simply not reported.
                            if (callback != null) callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean permissionAlwaysDenied) {
                        // For a denial reported as permanent, the button opens system settings for
                        // the refused permissions instead of retrying. After returning from
                        // settings, nothing re-checks the permission or invokes the callback.
                        if (permissionAlwaysDenied) {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("去设置", (dialog, which) -> PermissionManager.openSettings(context, permissions))
                                    .setCancelable(false).create().show();
                        } else {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("重新获取", (dialog, which) -> {
                                        requestPermission(context, permission, callback, message);
                                    })
                                    .setCancelable(false).create().show();
                        }
                    }
                });
    }

    /**
     * Retries re-request the full original list, not only the refused entries in result. The
     * settings button, in contrast, receives only the refused list that the library reports.
     */
    public static void requestPermissions(Context context, List<String> permissions, PermissionCallback callback, String message) {
        PermissionManager.with(context)
                .permissions(permissions)
                .request(new PermissionListener() {
                    @Override
                    public void onFinished(List<String> result, boolean allrequiredGranted) {
                        if (!allrequiredGranted) {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("重新获取", (dialog, which) -> {
                                        requestPermissions(context, permissions, callback, message);
                                    })
                                    .setCancelable(false).create().show();
                        } else {
                            if (callback != null) callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> result, boolean permissionAlwaysDenied) {
                        if (permissionAlwaysDenied) {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("去设置", (dialog, which) -> PermissionManager.openSettings(context, result))
                                    .setCancelable(false).create().show();
                        } else {
                            buildDialog(context, "提示", message)
                                    .setPositiveButton("重新获取", (dialog, which) -> {
                                        requestPermissions(context, permissions, callback, message);
                                    })
                                    .setCancelable(false).create().show();
                        }
                    }
                });
    }
}
