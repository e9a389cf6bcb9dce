package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file with the app the system offers for it: an .apk is installed (after the
 * user allows installs from this app, asked with REQUEST_CODE), any other file viewed.
 */
public class FileOpener {
    public static final int REQUEST_CODE = 1101;

    private final Activity activity;
    private final String path;

    public FileOpener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void open() {
        boolean apk = path.toLowerCase().endsWith(".apk");
        if (apk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(settings, REQUEST_CODE);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, "com.norbetec.capi.fileprovider", new File(path));
        String type = apk ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
