package com.norbetec.capi.client.services.uploadservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norbetec.capi.bean.model.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads every pending row of the given types, not only one sample's: each UploadBean names a
 * type (and a questionnaire); a bean without SQL takes its type's upload query. The all-done
 * broadcast carries the caller's code as "uploadCode".
 */
public class UploadAllDataService extends UploadOneDataService {

    public static final Launcher launcher = new Launcher();

    public static class Launcher {
        public void startService(Context context, List<UploadBean> uploadBeans) {
            start(context, uploadBeans);
        }

        public void startServiceWithCode(Context context, List<UploadBean> uploadBeans, int code) {
            UploadAllDataService.startServiceWithCode(context, uploadBeans, code);
        }
    }

    public static void start(Context context, List<UploadBean> uploadBeans) {
        startServiceWithCode(context, uploadBeans, 0);
    }

    public static void startWithCode(Context context, List<UploadBean> uploadBeans, int code) {
        startServiceWithCode(context, uploadBeans, code);
    }

    public static void startServiceWithCode(Context context, List<UploadBean> uploadBeans, int code) {
        Intent intent = new Intent(context, UploadAllDataService.class);
        intent.putParcelableArrayListExtra("uploadBeans", new ArrayList<>(uploadBeans));
        intent.putExtra("uploadCode", code);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        uploadCode = intent.getIntExtra("uploadCode", 0);
        ArrayList<UploadBean> uploadBeans = intent.getParcelableArrayListExtra("uploadBeans");
        for (UploadBean bean : uploadBeans) {
            // Files go only where no server path is stored yet, as in the one-sample upload.
            if (bean.isAttachFiles() && TextUtils.isEmpty(bean.getSqlStr())) {
                bean.setSqlStr("select * from InterviewAttach where ServerPath = '' or ServerPath is null");
            }
        }
        try {
            uploadBeans(uploadBeans);
        } catch (Exception e) {
            broadcastError("回传失败：" + e, "");
            broadcastAllDone();
        }
    }
}
