package api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norbetec.capi.SurveyApplication;

import prefs.AppPrefs;

/**
 * The app version and the server addresses. The API path and the file-server upload URL are the
 * settings AppPrefs keeps (prefs "path" apiPath, "filePath" UploadFilePath); the hosts below are
 * only their defaults.
 */
public abstract class ApiConstants {
    // Placeholders: the release build's hosts are not in the source.
    private static final String DEFAULT_API_PATH = "http://api-server.example";
    private static final String DEFAULT_UPLOAD_PATH = "http://file-server.example/api/Upload";
    private static final String DEFAULT_CAPTIVE_CHECK_URL = "http://g.cn/generate_204";

    /** The file server's chunked-upload endpoint, from the UploadFilePath setting. */
    public static String uploadUrl = uploadPath();
    public static String UPLOAD_FILE_URL = uploadUrl;

    /** Re-reads the upload setting, which may have changed since the class loaded. */
    public static void init() {
        uploadUrl = uploadPath();
        UPLOAD_FILE_URL = uploadUrl;
    }

    private static String uploadPath() {
        String path = AppPrefs.getUploadFilePath(app());
        return TextUtils.isEmpty(path) ? defaultUploadPath() : path;
    }

    private static Context app() {
        return SurveyApplication.getInstance();
    }

    public static String getAppVersion() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String appVersion() {
        return getAppVersion();
    }

    public static boolean isBetaVersion() {
        return false;
    }

    /** False: a newer server version must be installed. */
    public static boolean isOptionalUpdate() {
        return false;
    }

    public static String defaultApiPath() {
        return DEFAULT_API_PATH;
    }

    public static String getDefaultDomain() {
        return defaultApiPath();
    }

    public static String getBaseUrl() {
        return AppPrefs.getApiPath(app());
    }

    public static String defaultUploadPath() {
        return DEFAULT_UPLOAD_PATH;
    }

    public static String getDefaultFilePath() {
        return defaultUploadPath();
    }

    /** Captive-portal probe: prefs "path" key captiveCheckUrl. */
    public static String captiveCheckUrl() {
        return AppPrefs.openPrefs(app(), "path").getString("captiveCheckUrl", DEFAULT_CAPTIVE_CHECK_URL);
    }

    /** Web pages under the API path; format arguments: projectId, userGuid, groupId. */
    public static String leaderCheckPath() {
        return "/CAPI/LeaderPad/CheckByPad?ProjectId=%d&UserGuid=%s&GroupId=%d";
    }

    public static String leaderDistributionPath() {
        return "/CAPI/LeaderPad/DistributionByPad?ProjectId=%d&UserGuid=%s&GroupId=%d";
    }
}
