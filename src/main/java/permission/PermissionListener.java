package permission;

import java.util.List;

/**
 * The outcome of a PermissionManager request: onFinished when every permission asked for is
 * granted, onDenied with the ones refused (permissionAlwaysDenied when the system will not ask
 * again).
 */
public interface PermissionListener {
    void onFinished(List<String> permissions, boolean allrequiredGranted);

    void onDenied(List<String> permissions, boolean permissionAlwaysDenied);
}
