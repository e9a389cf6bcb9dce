package com.norbetec.capi.client.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;

import app.util.FilePaths;
import app.device.HttpClientHolder;

import app.device.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConstants;

import prefs.AppPrefs;

public class AppDownloadService extends IntentService {

    public AppDownloadService() {
        super(UploadAllDataService.class.getName());
    }

    private static File resolveInDir(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("文件名无效");
        }
        return target;
    }

    private void downloadApk(String url, long size, String version) throws IOException {
        OkHttpClient httpClient2 = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Response response = httpClient2.newCall(new Request.Builder().url(url).build()).execute();
        if (!(response.code() == 200)) {
            throw new RuntimeException("下载失败");
        }
        byte[] bytes = new byte[1024];
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = response.body().byteStream();
            String savePath = FilePaths.externalDataDir(this) + "/app";
            File file = new File(savePath);
            if(!file.exists()) {
                file.mkdirs();
            }
            File apkFile = resolveInDir(file, version + ".app");
            if (!apkFile.exists()) {
                //创建新的文件对象
                apkFile.createNewFile();
            }
            fos = new FileOutputStream(apkFile);
            int len = 0; //len：每次读取的长度
            while ((len = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            //强制将缓冲区的数据立即清空-->写到文件中(文件的最终大小)
            fos.flush();
            File dstFile = resolveInDir(file, version + ".apk");
            if (dstFile.exists()) {
                dstFile.delete();
            }
            if (apkFile.length() == size) {
                apkFile.renameTo(dstFile);
            } else {
                apkFile.delete();
                throw new RuntimeException("文件下载失败");
            }
        } finally {
            if (response.body() != null) {
                response.body().close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("50", "chfs", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "50").build();
            startForeground(3, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        String url = String.format(AppPrefs.getApiPath(this) + "/api/CAPI/InterviewAPP/GetAppVersion?AppType=2&AppCode=SurveyApp&ProjectId=%d&IMEI=%s",AppPrefs.getProjectId(this), DeviceUtils.getDeviceId(this));
        OkHttpClient httpClient1 = HttpClientHolder.getClient().newBuilder().build();
        Request request = new Request.Builder().url(url).build();
        try {
            final Response response = httpClient1.newCall(request).execute();
            if (response.code() == 200) {
                String res = response.body().string();
                JSONObject resJson = new JSONObject(res);
                if (resJson.optBoolean("Status")) {
                    JSONObject dataJson = resJson.optJSONObject("Data");
                    if (dataJson != null) {
                        String version = dataJson.optString("Version");
                        if (!(TextUtils.isEmpty(version) || version.equals(ApiConstants.getAppVersion()))) {
                            String savePath = FilePaths.externalDataDir(this) + "/app";
                            File apk = resolveInDir(new File(savePath), version + ".apk");
                            long fileSize = Long.parseLong(dataJson.optString("FileSize"));
                            String path = dataJson.optString("FilePath");
                            if (apk.exists() && apk.length() == fileSize) {
                                stopSelf();
                            } else {
                                downloadApk(path,fileSize,version);
                            }
                        }
                    }
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
        }
    }
}
