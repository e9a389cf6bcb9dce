/*
 * Shows how much of one sample's data still waits to be uploaded, as five labelled progress bars.
 * loadData reads the sample id from the intent, shows a progress dialog and counts on a background
 * thread. computeProgress fills progressLabels with one label and completed fraction per category,
 * then messages the main-looper handler, which closes the dialog and builds the bars through
 * updateProgressViews. initData must run before initView, which uses the binding. initView must
 * run before loadData, because it sets context and creates the four DAOs the count reads.
 */
package com.norbetec.capi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivitySampleUploadStatusBinding;
import com.norbetec.capi.ui.ProgressView;

import app.util.StatusBarTint;
import app.util.ScreenUtils;
import app.util.DbConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.InterviewAttachDao;
import app.dao.QuestionnaireVersionDao;

import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;

import adt.keys.AdtKeys;

import image.ImageLoader;

public class SampleUploadStatusActivity extends BaseActivity {
    private ActivitySampleUploadStatusBinding binding;
    private QuestionnaireVersionDao questionnaireDao;
    private InterviewAttachDao attachDao;
    private QuestionnaireDao2 sampleDao;
    private QuestionnaireDao uploadStatusDao;
    /**
     * Label text mapped to completed fraction, written by computeProgress on the worker thread and
     * read on the main thread only after the handler message. It is a HashMap, so rows come out in
     * hash order, not in the order the categories were added.
     */
    private final Map progressLabels = new HashMap();
    /**
     * Each inflated bar mapped to the fraction it should show; filled and then read by
     * updateProgressViews.
     */
    private final Map progressViews = new HashMap();
    private Context context;
    /**
     * Bound to the main looper so the view work after the background count runs on the UI thread;
     * any message, whatever its what value, triggers the same dismiss and rebuild.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            updateProgressViews();
        }
    };

    private void updateProgressViews() {
        // Inflates one row per label, sets its text and adds it to contentLayout; each bar is only
        // recorded here and is animated in the second loop.
        for (Map.Entry entry : (Set<Map.Entry>) progressLabels.entrySet()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_samptype, null);
            ProgressView progressView = (ProgressView) itemView.findViewById(R.id.progressview);
            TextView textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText((CharSequence) entry.getKey());
            binding.contentLayout.addView(itemView);
            progressViews.put(progressView, (Float) entry.getValue());
        }
        // Bar length is the fraction times the screen width, e.g. 0.75 on a screen 1080 pixels
        // wide gives 810.
        for (Map.Entry entry : (Set<Map.Entry>) progressViews.entrySet()) {
            ProgressView v = (ProgressView) entry.getKey();
            v.setAnimator((Float) entry.getValue() * ScreenUtils.screenWidth());
        }
    }

    private void computeProgress(String sampleId) {
        // Only rows belonging to the logged-in user's guid are counted, in every query below.
        String userGuid = AppPrefs.getUserGuid(context);

        // Status 0 marks an item as not yet uploaded throughout; the totals sum over the versions
        // returned by findAllForCurrentProject.
        int totalRecords = 0;
        int pendingRecords = 0;
        int totalInterviews = 0;
        int pendingInterviews = 0;
        int totalFiles = 0;
        int filesPendingServer = 0;
        int totalSatisfies = 0;
        int pendingSatisfies = 0;
        int attachesPendingUpload = 0;

        List versionList = questionnaireDao.findAllForCurrentProject();
        for (int i = 0; i < versionList.size(); i++) {
            QuestionnaireVersion version = (QuestionnaireVersion) versionList.get(i);
            String qName = version.getQuestionnaireName();
            // Each questionnaire name maps to three tables through AdtKeys: its data table here,
            // and its interview and session tables below.
            String tableName = AdtKeys.dataKey(qName);
            int counterCount = uploadStatusDao.countTableRows(tableName);
            // A version whose data table has no rows is skipped, so it adds nothing to any total,
            // attachments included.
            if (counterCount <= 0) {
                continue;
            }

            // guidList holds the user's records for this sample; its size is the record total, and
            // those with status 0 are the pending part.
            List guidList = sampleDao.getGuidsBySidAndUser(tableName, sampleId, userGuid);
            int pendingRecordCount = sampleDao.countBySidUserStatus(tableName, sampleId, userGuid, 0);
            totalRecords = totalRecords + guidList.size();
            pendingRecords = pendingRecords + pendingRecordCount;

            // Interview rows, session rows and attachments are each looked up per record guid and
            // added to the running totals.
            for (int j = 0; j < guidList.size(); j++) {
                String dbGuid = (String) guidList.get(j);

                String interviewTable = AdtKeys.adtKey(qName);
                int interviewCount = uploadStatusDao.countByGuid(interviewTable, dbGuid, userGuid);
                int pendingInterviewCount = uploadStatusDao.countByGuidAndStatus(interviewTable, dbGuid, userGuid, 0);
                totalInterviews = totalInterviews + interviewCount;
                pendingInterviews = pendingInterviews + pendingInterviewCount;

                String sessionTable = AdtKeys.sessionKey(qName);
                int satisfyCount = uploadStatusDao.countBySessionGuid(sessionTable, dbGuid, userGuid);
                int pendingSatisfyCount = uploadStatusDao.countBySessionGuidAndStatus(sessionTable, dbGuid, userGuid, 0);
                totalSatisfies = totalSatisfies + satisfyCount;
                pendingSatisfies = pendingSatisfies + pendingSatisfyCount;

                List attaches = attachDao.findByDbGuid(dbGuid);
                int recordPendingUpload = 0;
                int recordPendingServer = 0;
                // One attachment can count twice: once as not uploaded when its status is 0, and
                // once as lacking a server copy when its server path is empty or null.
                for (int k = 0; k < attaches.size(); k++) {
                    InterviewAttach attach = (InterviewAttach) attaches.get(k);
                    if (attach.getUploadStatus() == 0) {
                        recordPendingUpload++;
                    }
                    if (TextUtils.isEmpty(attach.getServerPath())) {
                        recordPendingServer++;
                    }
                }
                totalFiles = totalFiles + attaches.size();
                attachesPendingUpload = attachesPendingUpload + recordPendingUpload;
                filesPendingServer = filesPendingServer + recordPendingServer;
            }
        }

        // Attachments stored under the sample id itself, not under a record guid, are added on top
        // of the per-record ones.
        List sampleAttaches = attachDao.findByDbGuid(sampleId);
        int sampleAttachPendingUpload = 0;
        int sampleAttachPendingServer = 0;
        for (int i = 0; i < sampleAttaches.size(); i++) {
            InterviewAttach attach = (InterviewAttach) sampleAttaches.get(i);
            if (attach.getUploadStatus() == 0) {
                sampleAttachPendingUpload++;
            }
            if (TextUtils.isEmpty(attach.getServerPath())) {
                sampleAttachPendingServer++;
            }
        }

        int finalTotalFiles = totalFiles + sampleAttaches.size();
        int finalPendingFiles = attachesPendingUpload + sampleAttachPendingUpload;
        int finalPendingServerFiles = filesPendingServer + sampleAttachPendingServer;

        // Each fraction starts at 1, so a category with nothing in it shows a full bar instead of
        // dividing by zero; the float cast stops the division from truncating, e.g. 8 records with
        // 2 pending gives 6 / 8 = 0.75 rather than 0.
        float recordProgress = 1f;
        if (totalRecords > 0) {
            recordProgress = (float) (totalRecords - pendingRecords) / totalRecords;
        }
        // The total and pending counts are written into the label text, which is also the map key.
        String recordLabel = getResources().getString(R.string.question_data) + ":" + totalRecords + ";        "
                + getResources().getString(R.string.sample_stay_upload) + ":" + pendingRecords;
        progressLabels.put(recordLabel, recordProgress);

        float questionProgress = 1f;
        if (totalInterviews > 0) {
            questionProgress = (float) (totalInterviews - pendingInterviews) / totalInterviews;
        }
        String questionLabel = getResources().getString(R.string.Questionnaire_records) + ":" + totalInterviews + ";        "
                + getResources().getString(R.string.sample_stay_upload) + ":" + pendingInterviews;
        progressLabels.put(questionLabel, questionProgress);

        float satisfyProgress = 1f;
        if (totalSatisfies > 0) {
            satisfyProgress = (float) (totalSatisfies - pendingSatisfies) / totalSatisfies;
        }
        String satisfyLabel = getResources().getString(R.string.contact_detail) + ":" + totalSatisfies + ";        "
                + getResources().getString(R.string.sample_stay_upload) + ":" + pendingSatisfies;
        progressLabels.put(satisfyLabel, satisfyProgress);

        float fileProgress = 1f;
        if (finalTotalFiles > 0) {
            fileProgress = (float) (finalTotalFiles - finalPendingFiles) / finalTotalFiles;
        }
        String fileLabel = getResources().getString(R.string.file_attach) + ":" + finalTotalFiles + ";        "
                + getResources().getString(R.string.sample_stay_upload) + ":" + finalPendingFiles;
        progressLabels.put(fileLabel, fileProgress);

        // Here the guard tests the pending count, not the total; a nonzero pending count comes
        // from counted attachments, so finalTotalFiles is then at least that large and not zero.
        // With no file lacking a server path the bar stays full; 10 files with 4 missing a path
        // give 6 / 10 = 0.6.
        float fileServerProgress = 1f;
        if (finalPendingServerFiles > 0) {
            fileServerProgress = (float) (finalTotalFiles - finalPendingServerFiles) / finalTotalFiles;
        }
        String serverLabel = getResources().getString(R.string.file_data) + ":" + finalTotalFiles + ";        "
                + getResources().getString(R.string.sample_stay_upload) + ":" + finalPendingServerFiles;
        progressLabels.put(serverLabel, fileServerProgress);

        // Sent once, after all five entries are in the map; the handler then touches the views on
        // the main thread.
        handler.sendEmptyMessage(0);
    }

    private void startComputeProgress(String sampleId) {
        computeProgress(sampleId);
    }

    /**
     * Runs on the worker thread started by loadData and passes the id through unchanged.
     */
    private void loadUploadStatus(String sid) {
        String sampleId = sid;
        startComputeProgress(sampleId);
    }

    @Override
    public void loadData() {
        // The sample id comes from the "sid" extra; if it is absent, null is passed on to the DAO
        // queries as is.
        String sampleId = getIntent().getStringExtra("sid");
        // The dialog stays up until the handler runs after the count.
        showProgressDialog();
        final String sid = sampleId;
        // The counting runs off the main thread, so the database queries do not block the UI.
        new Thread(() -> loadUploadStatus(sid)).start();
    }

    @Override
    public void initView() {
        StatusBarTint.of(this)
                .setBackground(getResources().getDrawable(R.drawable.title_bg))
                .setTranslucent(true)
                .apply();

        ImageLoader.with(this)
                .load(R.drawable.background1)
                .into(binding.backgroundView);

        // context must be set before loadData starts, as both the count and the row inflation use
        // it.
        context = SampleUploadStatusActivity.this;
        binding.titleBinding.llBack.setVisibility(View.VISIBLE);
        binding.titleBinding.llBack.setOnClickListener(this);
        binding.titleBinding.title.setVisibility(View.VISIBLE);
        binding.titleBinding.title.setText("样本回传状态");

        // The attachment and questionnaire-version DAOs share the capi database config; the other
        // two are built from the context alone.
        DbManager.DaoConfig capiConfig = DbConfigs.capiConfig();
        attachDao = new InterviewAttachDao(capiConfig, context);
        sampleDao = new QuestionnaireDao2(context);
        uploadStatusDao = new QuestionnaireDao(context);
        questionnaireDao = new QuestionnaireVersionDao(capiConfig, context);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Must run before initView, which reads the title views and background view from binding.
        binding = ActivitySampleUploadStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onClickEvent(View view) {
        int viewId = view.getId();
        // ll_back is the title bar back control made visible in initView; it closes the screen.
        if (viewId == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here covers leaving the screen before the background count has
        // finished.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
