package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for PermissionHelper: with(context).permission(s).request(listener)
 * asks the system through a window-less fragment of the activity and reports to the listener.
 */
public class PermissionManager {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionManager permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionManager permissions(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onFinished(permissions, true);
        } else if (context instanceof Activity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = denied.toArray(new String[0]);
            fragment.all = permissions;
            fragment.listener = listener;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "permission")
                    .commitAllowingStateLoss();
        } else {
            listener.onDenied(denied, false);
        }
    }

    /** Opens the app's page in the system settings, where the user grants what was refused. */
    public static void openSettings(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        List<String> all;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            boolean always = false;
            if (names.length == 0) {
                for (String permission : permissions) {
                    denied.add(permission);
                }
            }
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                    always |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onFinished(all, true);
            } else {
                listener.onDenied(denied, always);
            }
        }
    }
}
