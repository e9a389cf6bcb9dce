/*
 * Runs the app's network sync: login, device token, app update check, admin areas, group users,
 * questionnaire configuration and project files, and writes the results to local storage. Each
 * public method builds a URL from the saved API path and this instance's projectId, then sends it
 * through OkHttp or the HttpClient wrapper. Results go back through the SyncCallback, which must
 * be set before any public call because every path uses it without a null check. The fetch methods
 * hand response bodies to private sync helpers, which compare them with local DAO records. Those
 * helpers then download missing or changed files one at a time, blocking the calling thread.
 */
package app.util;

import app.device.GzipUtils;

import app.device.HttpClientHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.ProjectFileItem;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmDeviceStatus;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.questionnary.AddressInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

import app.dao.AddressDatabase;
import app.dao.ErrorLogDao;
import app.dao.ProjectFileDao;
import app.dao.QuestionContactConfigDao;
import app.dao.QuestionNoConfigDao;
import app.dao.QuestionnaireVersionDao;
import app.dao.UserBaseDao;
import app.device.DeviceUtils;
import api.ApiConstants;
import util.HttpClient;
import prefs.AppPrefs;

/**
 * 数据同步服务，负责登录、令牌、问卷配置、地址及项目文件等网络请求与本地保存。
 */
public class SyncService {

    /**
     * Used for preferences, string resources, file paths and the dialog builder, and to start the
     * download service.
     */
    private final Context context;
    /**
     * Every UI-facing result flows through this. Set it with setCallback before calling any
     * request method.
     */
    private SyncCallback callback;
    /**
     * Shared by every xUtils-based DAO that this instance builds lazily.
     */
    private final DbManager.DaoConfig daoConfig;
    /**
     * This and the DAO fields below start null. The first method that needs one creates it, and
     * later calls on this instance reuse it.
     */
    private UserBaseDao userDao;
    /**
     * Used in request URLs and as the filter for every local delete, lookup and save.
     * checkAppUpdate reads the project id from AppPrefs instead.
     */
    private int projectId;
    private QuestionContactConfigDao groupDao;
    private QuestionnaireVersionDao questionnaireDao;
    private QuestionNoConfigDao questionnaireConfigDao;
    private AddressDatabase addressDao;
    private ProjectFileDao fileItemDao;
    private ErrorLogDao logDao;

    /**
     * Only stores arguments and picks the DAO config. No I/O happens until a request method runs.
     */
    public SyncService(int projectId, Context context) {
        this.projectId = projectId;
        this.context = context;
        this.daoConfig = DbConfigs.capiConfig();
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Affects only requests and syncs started after this call.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    // ----------------- 登录与令牌 -----------------

    public void login(String userName, final String endUserPwd, String sn) {
        // The serial number is appended to the password before encryption, and the same sn is
        // later passed to the signature and to onResult.
        String realPwd = endUserPwd + sn;
        try {
            // The DES key is the user name padded by CommonUtils.padWithZeros to length 8. The
            // resulting bytes are read back as UTF-8 text to go into the query string.
            realPwd = new String(DesCrypto.encryptDes(realPwd, CommonUtils.padWithZeros(userName, 8)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            callback.showError("加密失败");
        }
        String ip = NetworkUtils.getClientIp(context);
        // Values are placed into the query with String.format and are not URL-encoded here.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/Login?AccountName=%s&Pwd=%s&ClientType=%s&Version=%s&AppIP=%s",
                userName, realPwd, EmDeviceStatus.InterviewApp.value, ApiConstants.getAppVersion(), ip);
        Random rand = new Random();
        // nextInt(Integer.MAX_VALUE) gives a non-negative nonce from 0 up to Integer.MAX_VALUE
        // minus 1.
        int nonce = rand.nextInt(Integer.MAX_VALUE);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String imeiId = DeviceUtils.getDeviceId(context);
        // The signature uses the same nonce, timestamp and device id sent in the headers below, so
        // these variables must not be recomputed between the two uses.
        String sign = RoleUtil.computeSign(sn, nonce, timestamp, imeiId);
        // newBuilder derives a client from the shared holder's client, so only the 30-second
        // timeouts differ for this call.
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Only the header carries the account name in lowercase. The URL and the DES key use
        // userName as typed.
        Request request = new Request.Builder()
                .addHeader("imeiid", imeiId)
                .addHeader("timestamp", timestamp)
                .addHeader("accountName", userName.toLowerCase())
                .addHeader("nonce", String.valueOf(nonce))
                .addHeader("signature", sign)
                .url(url)
                .build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so SyncCallback
        // implementations receive calls off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.showError("连接服务器失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body in one pass. It cannot be read again, which is
                    // why res is kept and passed on.
                    String res = response.body().string();
                    try {
                        JSONObject jsonObject = ResponseParser.toJsonObject(res);
                        if (jsonObject.optBoolean("Status")) {
                            try {
                                // On Status true, the raw response text and the serial number are
                                // handed over unparsed. Any exception thrown inside onResult is
                                // reported as a login parsing failure.
                                callback.onResult(res, sn);
                            } catch (Exception e) {
                                callback.showError(context.getString(R.string.login_failed_parsing_exception));
                            }
                        } else {
                            String msg = jsonObject.optString("Msg");
                            callback.showError(msg);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged. The callback gets neither
                        // a result nor an error in that case.
                        e.printStackTrace();
                    }
                    response.body().close();
                } else {
                    // For a non-200 code the error text is the status code and body joined by a
                    // colon, for example "500:Server error". Nothing is reported when the body is
                    // null.
                    if (response.body() != null) {
                        String res = response.body().string();
                        int code = response.code();
                        callback.showError(code + ":" + res);
                        response.body().close();
                    }
                }
            }
        });
    }

    public void fetchToken(String apiPath) {
        // The loading indicator is shown before the request. Every outcome below reports through
        // showError or onStep, and none of them hides it here.
        callback.showLoading(true, context.getString(R.string.logging_in));
        Random rand = new Random();
        int nonce = rand.nextInt(Integer.MAX_VALUE);
        // The token is requested by device id alone. Unlike login, no account name or signature is
        // sent.
        String url = String.format(apiPath + "/api/CAPI/UserBase/GetToken?imei=%s", DeviceUtils.getDeviceId(context));
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // The device id is fetched again for the header and the timestamp is taken inline. This
        // request has no signature header, so these values are not tied to anything else.
        Request request = new Request.Builder()
                .addHeader("imeiid", DeviceUtils.getDeviceId(context))
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .addHeader("nonce", String.valueOf(nonce))
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.showError(context.getString(R.string.fail_link_examine_yournetwork));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = ResponseParser.toJsonObject(response.body().string());
                        if (jsonObject.optBoolean("Status")) {
                            String token = jsonObject.optString("Data");
                            // A successful token is delivered as step 6 with the Data string as
                            // the message.
                            callback.onStep(6, token);
                        } else {
                            String msg = jsonObject.optString("Msg");
                            callback.showError(msg);
                        }
                    } catch (JSONException e) {
                        callback.showError(context.getString(R.string.analysis_fail));
                    }
                    response.body().close();
                } else {
                    // Unlike login, the body is read here without a null check and shown without
                    // the status code.
                    String res = response.body().string();
                    callback.showError(res);
                    response.body().close();
                }
            }
        });
    }

    // ----------------- HTTP 接口同步 -----------------

    public void checkAppUpdate() {
        // Created here because both dialog button handlers below write an update log entry through
        // it.
        if (logDao == null) {
            logDao = new ErrorLogDao(context);
        }
        // AppType and AppCode are fixed in the query. The project id comes from AppPrefs rather
        // than the projectId field.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/InterviewAPP/GetAppVersion?AppType=2&AppCode=SurveyApp&ProjectId=%d&IMEI=%s",
                AppPrefs.getProjectId(context), DeviceUtils.getDeviceId(context));
        OkHttpClient client = HttpClientHolder.getClient().newBuilder().build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // 检查更新失败时静默忽略
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optBoolean("Status")) {
                            JSONObject appVersionBean = jsonObject.optJSONObject("Data");
                            if (appVersionBean != null) {
                                String versionCode = appVersionBean.optString("Version");
                                // This is plain string inequality, not an ordering. Any server
                                // version that differs from the running one, higher or lower,
                                // produces a dialog.
                                if (!TextUtils.isEmpty(versionCode) && !versionCode.equals(ApiConstants.getAppVersion())) {
                                    final String downloadPath = FilePaths.externalDataDir(context) + "/app";
                                    File folder = new File(downloadPath);
                                    // The target is versionCode.apk inside the app folder. A
                                    // version string that would resolve outside that folder makes
                                    // resolveInside throw, which ends in the generic
                                    // internal-error message.
                                    final File app = resolveInside(folder, versionCode + ".apk");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    // optString returns an empty string for a missing field, so
                                    // Long.parseLong throws NumberFormatException. That is caught
                                    // below as an internal error.
                                    final long fileSize = Long.parseLong(appVersionBean.optString("FileSize"));
                                    final String downloadUrl = appVersionBean.optString("FilePath");
                                    final String description = appVersionBean.optString("VersionDescription");
                                    // A file is treated as already downloaded only when it exists
                                    // and its length equals the server's FileSize in bytes.
                                    // Downloads finish under the .apk name only after a successful
                                    // rename, so an unfinished download never matches.
                                    if (app.exists() && app.length() == fileSize) {
                                        builder.setMessage(context.getString(R.string.app_version) + "：" + versionCode + "\n" + context.getString(R.string.description) + description)
                                                .setTitle("新版本App已下载")
                                                .setCancelable(false)
                                                .setPositiveButton("直接安装", (dialog, which) -> {
                                                    // Step 5 carries the absolute APK path, the same
                                                    // step downloadApp reports after a finished
                                                    // download.
                                                    callback.onStep(5, app.getAbsolutePath());
                                                })
                                                .setNegativeButton("重新下载", (dialog, which) -> {
                                                    logDao.saveLog(EmLogType.LoginLog.value, "更新app，当前版本号：" + ApiConstants.getAppVersion() + "服务器版本号：" + versionCode, "");
                                                    // The redownload goes through downloadApp in this
                                                    // class, while the other branch starts
                                                    // AppDownloadService instead.
                                                    downloadApp(downloadUrl, fileSize, versionCode);
                                                });
                                        // A builder keeps a single negative button, so for
                                        // optional updates this call replaces the redownload
                                        // button with a plain cancel.
                                        if (ApiConstants.isOptionalUpdate()) {
                                            builder.setNegativeButton(context.getString(R.string.cancel), null);
                                        }
                                    } else {
                                        builder.setMessage(context.getString(R.string.app_version) + "：" + versionCode + "\n" + context.getString(R.string.description) + description)
                                                .setTitle(context.getString(R.string.download_hint))
                                                .setCancelable(false)
                                                .setPositiveButton(context.getString(R.string.confirm), (dialog, which) -> {
                                                    logDao.saveLog(EmLogType.LoginLog.value, "更新app，当前版本号：" + ApiConstants.getAppVersion() + "服务器版本号：" + versionCode, "");
                                                    // The confirm action logs the update and starts the
                                                    // service. No URL, size or version is passed in the
                                                    // Intent.
                                                    context.startService(new android.content.Intent(context, com.norbetec.capi.client.services.AppDownloadService.class));
                                                });
                                        if (ApiConstants.isOptionalUpdate()) {
                                            builder.setNegativeButton(context.getString(R.string.cancel), null);
                                        }
                                    }
                                    // The builder is not shown here. The callback decides how and
                                    // on which thread to create the dialog.
                                    callback.showDialog(builder);
                                }
                            }
                        } else {
                            String msg = jsonObject.optString("Msg");
                            callback.showError(msg);
                        }
                    }
                } catch (JSONException e) {
                    callback.showError(context.getString(R.string.analysis_exception));
                } catch (Exception e) {
                    callback.showError(context.getString(R.string.app_internal_error));
                }
            }
        });
    }

    public void fetchAdminArea() {
        // The loading message is shown before the request. This method never hides it.
        callback.showLoading(true, "正在获取地址信息");
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/GetAdminArea?ProjectId=%s&UserGuid=%s",
                String.valueOf(projectId), AppPrefs.getUserGuid(context));
        // HttpClient.get passes the body to onSuccess or a message and status code to onError. The
        // call goes through the app's wrapper, not an OkHttp client built here.
        HttpClient.get(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject res = ResponseParser.toJsonObject(body);
                    String data = res.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        // Data is a base64 string of gzip-compressed JSON. Only a non-empty result
                        // after decompression is saved.
                        String s = GzipUtils.decompressBase64(data);
                        if (!TextUtils.isEmpty(s)) {
                            saveAddresses(s);
                        } else {
                            // Empty or undecodable address data is reported as an error with an
                            // empty message.
                            callback.showError("");
                        }
                    } else {
                        callback.showError("");
                    }
                    // onDone with style 3 is sent whenever no exception occurred, including after
                    // the empty-data errors above.
                    callback.onDone(true, 3);
                } catch (Exception e) {
                    callback.showError(context.getString(R.string.analysis_exception));
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                callback.showError(message);
            }
        });
    }

    public void fetchGroupUsers(int group) {
        callback.showLoading(true, "正在获取小组信息");
        // The int group fits the %s placeholder because String.format calls toString on any
        // argument.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/capi/UserBase/GetGroupUser?ProjectId=%d&GroupId=%s", projectId, group);
        HttpClient.get(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // An empty body or a literal "[]" is skipped without any callback, so neither
                // onDone nor an error is sent for an empty group.
                if (!TextUtils.isEmpty(body) && !body.equals("[]")) {
                    try {
                        // onDone with style 4 is sent only after the local user table has been
                        // rewritten without error.
                        syncUsers(body);
                        callback.onDone(true, 4);
                    } catch (JSONException e) {
                        callback.showError(e.toString());
                    }
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                callback.showError(message);
            }
        });
    }

    public void fetchQuestionnaireConfig(boolean dialog) {
        // The loading message appears only when dialog is true. The flag is also read inside the
        // callback below.
        if (dialog) {
            callback.showLoading(true, context.getResources().getString(R.string.now_examine_questionnaire_version));
        }
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/Questionnaire/GetQuestionnaireConfig?ProjectID=%s",
                this.projectId);
        HttpClient.get(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (TextUtils.isEmpty(body)) {
                    callback.showError(context.getResources().getString(R.string.get_questionnaire_fail));
                } else {
                    try {
                        syncQuestionnaires(body);
                        // Without a dialog, a successful sync is followed by showError with an
                        // empty message, sent after syncQuestionnaires has already sent its own
                        // onDone or error.
                        if (!dialog) {
                            callback.showError("");
                        }
                    } catch (JSONException e) {
                        callback.showError(context.getResources().getString(R.string.analysis_exception));
                    }
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                callback.showError(message);
            }
        });
    }

    public void fetchProjectFiles() {
        callback.showLoading(true, "正在获取文件信息");
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/GetProjectSourceFileList?ProjectId=%s&AppProduct=2",
                projectId);
        HttpClient.get(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // syncProjectFiles sends onDone with style 1 itself. Only parse failures are
                    // reported from here.
                    syncProjectFiles(body);
                } catch (JSONException e) {
                    callback.showError(e.toString());
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                callback.showError(message);
            }
        });
    }

    // ----------------- 私有帮助方法 -----------------

    private void syncUsers(String res) throws JSONException {
        // Removes every stored user of this project, then writes back the parsed list without the
        // signed-in user. A response that fails to parse throws before the delete, so existing
        // rows stay.
        if (userDao == null) {
            userDao = new UserBaseDao(daoConfig, context);
        }
        List<UserBase> users = ResponseParser.parseUserBases(res, projectId);
        userDao.deleteByProjectId(projectId);
        for (UserBase u : users) {
            // Each parsed user must have a non-null guid, since equals is called on it. The
            // current user's own record is never stored in this table.
            if (!u.getUserGuid().equals(AppPrefs.getUserGuid(context))) {
                userDao.saveOrUpdateUser(u);
            }
        }
    }

    /**
     * Rewrites the contact-group and question-number configs for the project, then reconciles
     * questionnaire versions by name. For example, with local {A v1, B v2} and online {A v2, C
     * v1}, A and C are downloaded and B's record is deleted.
     */
    private void syncQuestionnaires(String res) throws JSONException {
        if (groupDao == null) {
            groupDao = new QuestionContactConfigDao(daoConfig, context);
        }
        if (questionnaireConfigDao == null) {
            questionnaireConfigDao = new QuestionNoConfigDao(daoConfig, context);
        }
        if (questionnaireDao == null) {
            questionnaireDao = new QuestionnaireVersionDao(daoConfig, context);
        }
        // An empty body never reaches onDone. It reports a server error instead.
        if (!TextUtils.isEmpty(res)) {
            List<QuestionnaireVersion> questionnaireVersions = ResponseParser.parseQuestionnaireVersions(res, context);
            List groups = ResponseParser.parseContactConfigs(res, context);
            // Both config tables are fully replaced: project rows are deleted first, then every
            // parsed row is saved, with no comparison to the old data.
            groupDao.deleteByProjectId(projectId);
            groupDao.saveAll(groups);

            List questionNoConfigs = ResponseParser.parseQuestionNoConfigs(res);
            questionnaireConfigDao.deleteByProjectId(projectId);
            questionnaireConfigDao.saveAll(questionNoConfigs);

            List<QuestionnaireVersion> local = questionnaireDao.findByProject(projectId);
            List<QuestionnaireVersion> needDownload = new ArrayList<>();
            Map<String, QuestionnaireVersion> localMap = new HashMap<>();
            List<String> online = new ArrayList<>();
            for (QuestionnaireVersion localItem : local) {
                // Names are the matching key. If two local rows share a name, the later one wins
                // in the map.
                localMap.put(localItem.getQuestionnaireName(), localItem);
            }
            for (QuestionnaireVersion qv : questionnaireVersions) {
                online.add(qv.getQuestionnaireName());
                QuestionnaireVersion localItem = localMap.get(qv.getQuestionnaireName());
                if (localItem != null) {
                    // Any version difference triggers a download. Local versions must be non-null.
                    if (!localItem.getVersion().equals(qv.getVersion())) {
                        needDownload.add(qv);
                    } else {
                        // The path is formed by plain concatenation. It names the same file that
                        // downloadQuestionnaire writes only when xmlDir ends with a separator.
                        String fullPath = FilePaths.xmlDir(context, projectId) + qv.getQuestionnaireName() + ".xml";
                        File questionnaireFile = new File(fullPath);
                        if (!questionnaireFile.exists()) {
                            needDownload.add(qv);
                        } else {
                            // The version and file already match, so only the database row is
                            // refreshed from the server copy.
                            questionnaireDao.deleteByName(qv.getQuestionnaireName(), qv.getProjectId());
                            questionnaireDao.save(qv);
                        }
                    }
                } else {
                    needDownload.add(qv);
                }
            }
            // Local records whose name no longer appears online lose their database row. Their XML
            // files are left on disk.
            for (QuestionnaireVersion localItem : local) {
                if (!online.contains(localItem.getQuestionnaireName())) {
                    questionnaireDao.deleteByName(localItem.getQuestionnaireName(), localItem.getProjectId());
                }
            }
            if (!needDownload.isEmpty()) {
                // Downloads run in order, one at a time. The first failure returns without onDone,
                // leaving later entries undownloaded. Each failure has already reported its own
                // error.
                for (int i = 0; i < needDownload.size(); i++) {
                    boolean flag = downloadQuestionnaire(needDownload.get(i));
                    if (!flag) {
                        return;
                    }
                }
                callback.onDone(true, 2);
            } else {
                callback.onDone(true, 2);
            }
        } else {
            callback.showError(context.getResources().getString(R.string.server_internal_error));
        }
    }

    /**
     * Parses the decompressed address JSON array into AddressInfo rows. The stored addresses are
     * replaced only when at least one row was parsed, so an empty array keeps the old data.
     */
    private void saveAddresses(String addrRes) throws JSONException {
        if (addressDao == null) {
            addressDao = new AddressDatabase(context);
        }
        JSONArray jsonArray = new JSONArray(addrRes);
        List<AddressInfo> list = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            AddressInfo cc = new AddressInfo();
            JSONObject addr = jsonArray.optJSONObject(j);
            // Each element supplies four id and name pairs (AId/AName, PId/PName, MId/MName,
            // CId/CName), mapped in that order onto state, province, municipality and county.
            cc.setStateId(addr.optString("AId"));
            cc.setStateName(addr.optString("AName"));
            cc.setProvinceId(addr.optString("PId"));
            cc.setProvinceName(addr.optString("PName"));
            cc.setMunicipalityId(addr.optString("MId"));
            cc.setMunicipalityName(addr.optString("MName"));
            cc.setCountyId(addr.optString("CId"));
            cc.setCountyName(addr.optString("CName"));
            list.add(cc);
        }
        if (!list.isEmpty()) {
            addressDao.clearAddresses();
            addressDao.saveAddresses(list);
        }
    }

    /**
     * Reconciles project files by file name. Any item whose version changed, that is new, or whose
     * folder is empty is downloaded, and onDone with style 1 is sent only if every download
     * succeeds.
     */
    private void syncProjectFiles(String res) throws JSONException {
        if (fileItemDao == null) {
            fileItemDao = new ProjectFileDao(daoConfig);
        }
        List<ProjectFileItem> projectFileItems = ResponseParser.parseProjectFiles(res, projectId);
        List<ProjectFileItem> localItems = fileItemDao.listByProjectId(projectId);
        Map<String, ProjectFileItem> localMap = new HashMap<>();
        for (ProjectFileItem localItem : localItems) {
            localMap.put(localItem.getFileName(), localItem);
        }
        List<ProjectFileItem> needDownload = new ArrayList<>();
        for (ProjectFileItem onlineItem : projectFileItems) {
            ProjectFileItem localItem = localMap.get(onlineItem.getFileName());
            if (localItem != null) {
                // A version mismatch is enough to download again, whatever is on disk.
                if (!localItem.getVersion().equals(onlineItem.getVersion())) {
                    needDownload.add(onlineItem);
                } else {
                    // With matching versions, this only checks whether the project's question-db
                    // folder holds any file at all, not this particular file name.
                    String fullPath = FilePaths.questionDbPath(context, projectId);
                    File questionnaireFileFolder = new File(fullPath);
                    File[] files = questionnaireFileFolder.listFiles();
                    // listFiles returns null when the folder is missing or unreadable, so all
                    // three conditions lead to a download.
                    if (!questionnaireFileFolder.exists() || files == null || files.length == 0) {
                        needDownload.add(onlineItem);
                    }
                }
            } else {
                needDownload.add(onlineItem);
            }
        }
        if (!needDownload.isEmpty()) {
            // An empty-message showError is sent before and after the download batch.
            callback.showError("");
            for (ProjectFileItem item : needDownload) {
                // Stops at the first failed file. Files already downloaded keep their updated
                // records, and onDone is not sent.
                boolean flag = downloadProjectFile(item);
                if (!flag) {
                    return;
                }
            }
            callback.showError("");
            callback.onDone(true, 1);
        } else {
            callback.onDone(true, 1);
        }
    }

    /**
     * Streams the APK to versionCode.app in the app folder, then renames it to versionCode.apk.
     * Step 5 is reported only after the rename succeeds.
     */
    private void downloadApp(final String url, final long fileSize, final String versionCode) {
        callback.showProgress(context.getString(R.string.downloading), 0);
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // A one-element array, so the anonymous callback can set a value that the finally block
        // reads.
        final boolean[] flag = {false};
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.showError(context.getString(R.string.download_failure));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        String savePath = FilePaths.externalDataDir(context) + "/app";
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Writing under a .app name keeps a partial download from looking like a
                        // finished APK to the check in checkAppUpdate.
                        File app = resolveInside(file, versionCode + ".app");
                        fos = new FileOutputStream(app);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            sum += len;
                            fos.write(buf, 0, len);
                            // Progress is reported while the count of whole kilobytes is a
                            // multiple of 200. For example, sum 204800 gives 200 KB, and 200 % 200
                            // is 0, so it reports. Short reads can report more than once in the
                            // same window.
                            if ((sum / 1024) % 200 == 0) {
                                // fileSize must be nonzero because it divides. For example, 204800
                                // bytes of a 1024000-byte file gives 204800*100/1024000 = 20
                                // percent.
                                final long progress = sum * 100 / fileSize;
                                callback.showProgress("", (int) progress);
                            }
                        }
                        fos.flush();
                        // Any older APK with this version name is deleted first, so the rename has
                        // a free target.
                        File apkFile = resolveInside(file, versionCode + ".apk");
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        // flag is set only if the rename succeeds. A failed rename falls through
                        // to the download-failure error in finally.
                        boolean result = app.renameTo(apkFile);
                        if (result) {
                            flag[0] = true;
                            callback.onStep(5, apkFile.getAbsolutePath());
                        }
                    } finally {
                        try {
                            if (response.body() != null) {
                                response.body().close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            callback.showError(context.getString(R.string.download_failure));
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            callback.showError(context.getString(R.string.download_failure));
                        }
                        // Any path that did not reach a successful rename, including an exception
                        // thrown while reading, ends in a download-failure message.
                        if (!flag[0]) {
                            callback.showError(context.getString(R.string.download_failure));
                        }
                    }
                } else {
                    callback.showError(context.getString(R.string.download_failure));
                }
            }
        });
    }

    /**
     * Downloads one project file synchronously with execute(), blocking the calling thread. It
     * returns true only after a 200 response has been written to disk and its record saved, and
     * false after any reported error.
     */
    private boolean downloadProjectFile(ProjectFileItem fileItem) {
        if (fileItemDao == null) {
            fileItemDao = new ProjectFileDao(daoConfig);
        }
        callback.showProgress("正在下载" + fileItem.getFileName(), 0);
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(fileItem.getFileUrl())
                .build();
        try {
            // execute() blocks until headers arrive or the 10-second timeouts expire. Connection
            // errors land in the outer IOException catch.
            Response response = client.newCall(request).execute();
            int code = response.code();
            if (code == 200) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                try {
                    is = Objects.requireNonNull(response.body()).byteStream();
                    long sum = 0;
                    String savePath = FilePaths.questionDbPath(context, projectId);
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The server-supplied file name is checked so the target stays inside the
                    // project's question-db folder. A path that escapes it throws IOException.
                    File fileDb = resolveInside(file, fileItem.getFileName());
                    if (fileDb.exists()) {
                        fileDb.delete();
                        fileDb.createNewFile();
                    }
                    fos = new FileOutputStream(fileDb);
                    // The body is streamed to disk in 1024-byte chunks, not held in memory.
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);
                        // Progress is reported whenever whole kilobytes written are a multiple of
                        // 20. For example, 20480 bytes of a 102400-byte file gives 20 percent.
                        // getFileSize must be nonzero.
                        if ((sum / 1024) % 20 == 0) {
                            final long progress = sum * 100 / fileItem.getFileSize();
                            callback.showProgress("", (int) progress);
                        }
                    }
                    fos.flush();
                    response.body().close();
                    // A zip archive is unpacked into the same folder, and the archive itself is
                    // then deleted. Other files stay under their own name.
                    if (fileItem.getFileName().endsWith(".zip")) {
                        ZipExtractor.unzip(fileDb, file);
                        fileDb.delete();
                    }
                    // An existing record for this project and file name is updated in place, which
                    // keeps its stored identity. Otherwise the online item is saved as new.
                    ProjectFileItem findItem = fileItemDao.findByProjectAndFileName(projectId, fileItem.getFileName());
                    if (findItem != null) {
                        findItem.setVersion(fileItem.getVersion());
                        findItem.setFileSize(fileItem.getFileSize());
                        findItem.setFileUrl(fileItem.getFileUrl());
                        fileItemDao.save(findItem);
                    } else {
                        fileItemDao.save(fileItem);
                    }
                } catch (Throwable t) {
                    callback.showError(context.getString(R.string.download_failure));
                    throw t;
                } finally {
                    try {
                        if (response.body() != null) {
                            response.body().close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        callback.showError(context.getString(R.string.download_failure));
                    }
                }
                // Reached only when the try block finished without throwing. Errors from closing
                // streams are reported but do not change the result.
                return true;
            } else {
                String errRes = "";
                if (response.body() != null) {
                    errRes = response.body().string();
                    response.body().close();
                }
                callback.showError(errRes);
            }
        } catch (IOException e) {
            callback.showError("连接服务器失败");
        }
        return false;
    }

    /**
     * Fetches one questionnaire synchronously, decodes it and writes name.xml into the project's
     * XML folder, then replaces its version record. It returns false on any failure after
     * reporting an error.
     */
    private boolean downloadQuestionnaire(QuestionnaireVersion qv) {
        if (questionnaireDao == null) {
            questionnaireDao = new QuestionnaireVersionDao(daoConfig, context);
        }
        callback.showLoading(true, context.getResources().getString(R.string.now_download) + qv.getQuestionnaireName());

        String qName = qv.getQuestionnaireName();
        // The questionnaire name goes into the query unencoded, together with the saved user guid
        // and this project id.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/capi/Questionnaire/GetGZipQuestionnaireXmlData?UserGuid=%s&QName=%s&ProjectID=%s",
                AppPrefs.getUserGuid(context), qName, projectId);
        try {
            // The wrapper's call is run synchronously, so this blocks the calling thread until the
            // response arrives.
            Response response = HttpClient.newCall(context, url, null).execute();
            if (response.code() == 200) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                ByteArrayOutputStream bos = null;
                try {
                    is = response.body().byteStream();
                    bos = new ByteArrayOutputStream();
                    // The whole base64 body is buffered in memory, because it must be decoded in
                    // one piece before it can be unzipped.
                    while ((len = is.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                    // The body is base64 text of gzip data. Base64.DEFAULT also accepts line
                    // breaks within the text.
                    byte[] bytes = Base64.decode(bos.toByteArray(), Base64.DEFAULT);
                    File file = new File(FilePaths.xmlDir(context, projectId));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The XML file name comes from the questionnaire name, and resolveInside
                    // rejects names that would leave the XML folder.
                    File xml = resolveInside(file, qName + ".xml");
                    if (xml.exists()) {
                        xml.delete();
                    }
                    // The old file was deleted first, so after this call the folder holds only the
                    // newly decompressed XML under this name.
                    GzipUtils.gunzipToFile(bytes, xml);
                    // The database record is replaced only after the file has been written. A
                    // failure above leaves the old record, so the next sync still sees a version
                    // mismatch or a missing file.
                    questionnaireDao.deleteByName(qv.getQuestionnaireName(), projectId);
                    questionnaireDao.save(qv);
                } catch (Exception e) {
                    // Any exception in decoding, writing or saving the record makes this method
                    // return false. The calling loop in syncQuestionnaires then stops.
                    callback.showError(context.getResources().getString(R.string.download_questionnaire_fail_try_again));
                    return false;
                } finally {
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (response.body() != null) {
                            response.body().close();
                        }
                    } catch (IOException e) {
                        callback.showError(context.getResources().getString(R.string.download_questionnaire_fail_try_again));
                    }
                }
                return true;
            } else {
                callback.showError(context.getResources().getString(R.string.download_questionnaire_fail_try_again));
            }
        } catch (IOException e) {
            callback.showError("连接服务器失败");
        }
        return false;
    }

    /**
     * Resolves name under base and refuses any result that escapes it. For example, base /data/app
     * and name ../x.apk resolve to /data/x.apk, which fails the check and throws IOException.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended before the prefix test, so a sibling such as /data/appx/a does
        // not pass as being inside /data/app. A base that already ends in a separator, such as the
        // root, is not doubled.
        if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        // The returned File is the uncanonicalized base-plus-name path, which is checked to lie
        // inside base.
        return target;
    }

    /**
     * Every method is a no-op by default, so callers override only the events they handle.
     * OkHttp-based requests call these from worker threads.
     */
    public abstract static class SyncCallback {
        public void showLoading(boolean flag, String msg) {
        }

        public void showError(String msg) {
        }

        public void showDialog(AlertDialog.Builder builder) {
        }

        /**
         * Receives the raw login response text and the serial number used to build the password.
         */
        public void onResult(String res, String sn) {
        }

        /**
         * The int identifies which sync finished: 1 for project files, 2 for questionnaires, 3 for
         * addresses and 4 for group users. refresh is always true in this class.
         */
        public void onDone(boolean refresh, int style) {
        }

        public void showProgress(String msg, int progress) {
        }

        /**
         * Used with action 5 for a ready APK path and action 6 for a fetched token.
         */
        public void onStep(int action, String msg) {
        }
    }
}
