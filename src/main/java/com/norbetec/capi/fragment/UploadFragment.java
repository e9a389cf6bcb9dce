/*
 * Shows how many local records still wait for upload and how many are done, and starts a full
 * upload after the user confirms an estimated traffic size. onCreateView creates the binding, and
 * onViewCreated then builds the DAOs and registers two receivers. Each onResume reloads the
 * questionnaire table list, recounts every category and redraws the count texts and dot
 * indicators. While an upload runs, the upload receiver's callbacks move counts from pending to
 * completed and show progress and errors. The uploading flag is shared by the click handler, both
 * receivers and onResume, and it is what blocks a second start.
 */
package com.norbetec.capi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.adapter.UploadMsgAdapter;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive;
import com.norbetec.capi.databinding.FragmentUploadBinding;
import com.gardedex.audit.ADTSession;
import com.gardedex.bean.BaseQuestionData;
import com.gardedex.bean.QuestionTable;
import com.gardedex.bean.UploadADTEntity;

import app.util.NetworkUtils;
import app.util.SampleSyncHelper;
import app.util.ScreenUtils;
import app.util.DbConfigs;

import app.dao.GpsSampleDao;
import app.dao.SampleDataDao;
import app.dao.InterviewAttachDao;
import app.dao.ErrorLogDao;
import app.dao.SampleQuestionnaireCompleteDao;

import app.database.QuestionnaireDao;
import app.database.QuestionTableDao;
import app.database.QuestionnaireDao2;

import adt.keys.AdtKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import prefs.AppPrefs;

public class UploadFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by startUpload and cleared by an end code from the service, a lost network, an offline
     * tap or any resume; while it is true, the start button only shows a toast.
     */
    private boolean uploading = false;

    /**
     * 上传接收器
     */
    private AbstractUploadServiceReceive uploadReceiver;

    private Context context;

    /**
     * Always true, so the familyNum click always gathers unuploaded ids from the tables.
     */
    private final boolean enabled = true;

    /**
     * 待上传数据总数
     */

    private int pendingUploadCount;

    /**
     * 已上传的数据总数
     */

    private int completedUploadCount;

    /**
     * Assigned in onCreateView; every method that touches views reads it, so none of them may run
     * before that.
     */
    private FragmentUploadBinding binding;
    private SampleDataDao uploadDataDao;
    private ConnectionReceiver connectionReceiver;
    private GpsSampleDao sampleDao;
    private SampleQuestionnaireCompleteDao fileDao;

    private InterviewAttachDao interviewAttachDao;
    /**
     * Used only for countPendingUpload, whose result is added as one more record count in
     * estimateUploadSizeMb.
     */
    private ErrorLogDao fileSizeCalculator;
    /**
     * Read in initViews and again at the end of each onResume; the per-table count queries filter
     * by it.
     */
    private String currentUserId;


    /**
     * Raw list of QuestionTable rows loaded in onResume; every loop over it casts each element, so
     * the counting methods and the familyNum click rely on onResume having filled it.
     */
    private ArrayList tableList;
    private QuestionTableDao tableRepository;
    private int pendingAttachFileCount;

    /**
     * 待上传的样本
     */
    private int pendingSampleCount;
    private int completedInterviewCount;
    private int pendingInterviewCount;
    /**
     * Recreated for each table inside the loops; the field just holds the most recent instance.
     */
    private QuestionnaireDao2 questionDb;

    private int completedAttachCount;
    private int pendingAdtCount;
    private int pendingDataCount;
    private int completedDataCount;
    private int pendingFileCount;
    private int completedFileCount;
    /**
     * Created in initViews and replaced for each non-empty table in countPendingItems;
     * refreshCountsForTables reuses whichever instance is current.
     */
    private QuestionnaireDao attachmentDb;
    /**
     * Error lines collected during one upload and shown in uploadErrorMsg; startUpload empties it.
     */
    private String logText = "";


    /**
     * Puts the given int into the argument bundle under the key "info".
     */
    public static UploadFragment newInstance(int info) {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        args.putInt("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 统计待上传数据
     */
    public void countPendingItems() {
        // Only the two pending totals are reset here; the completed totals are summed separately
        // in refreshCountsForTables.
        pendingDataCount = 0;
        pendingAdtCount = 0;
        for (Object value : tableList) {
            QuestionTable entry = (QuestionTable) value;
            questionDb = new QuestionnaireDao2(context);

            // A table with no rows is skipped entirely, including its ADT and session lookups.
            if (questionDb.countRows(entry.getTableName()) > 0) {
                pendingDataCount += questionDb.countUnfinished(entry.getTableName(), currentUserId, true);
                // Drops ".db" to get the base name the AdtKeys helpers take, e.g. a dbName of
                // "survey.db" gives "survey".
                String dbName = entry.getDbName().replace(".db", "");
                String adtKey = AdtKeys.adtKey(dbName);
                String sessionKey = AdtKeys.sessionKey(dbName);
                attachmentDb = new QuestionnaireDao(context);

                // The ADT count is added for every non-empty table, but the session count only
                // when the session table has rows of its own.
                pendingAdtCount += attachmentDb.countUnuploaded(adtKey, currentUserId, true);
                if (attachmentDb.countTableRows(sessionKey) > 0) {
                    pendingAdtCount += attachmentDb.countUnuploaded(sessionKey, currentUserId, true);
                }
            }
        }
        // Each category's dot is visible only while its pending count is above zero.
        if (pendingAdtCount == 0) binding.pointViewAdt.setVisibility(View.GONE);
        else binding.pointViewAdt.setVisibility(View.VISIBLE);

        if (pendingDataCount == 0) binding.pointViewData.setVisibility(View.GONE);
        else binding.pointViewData.setVisibility(View.VISIBLE);
    }

    // 0 hides the spinner, any other value shows it
    private void setLoadingVisible(int state) {
        // Loaded on every call but used only in the show branch; the linear interpolator keeps the
        // spin speed constant.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.upload_progressbar_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if (state == 0) {
            binding.rotateButton.setVisibility(View.GONE);
            binding.rotateButton.clearAnimation();
        } else {
            binding.rotateButton.setVisibility(View.VISIBLE);
            binding.rotateButton.startAnimation(rotateAnimation);
        }
    }

    private void registerConnectionReceiver() {
        // Listens for the system connectivity broadcast; registration is skipped when there is no
        // activity, and onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionReceiver();
        if (getActivity() != null)
            getActivity().registerReceiver(connectionReceiver, filter);

    }

    /**
     * 估算上传流量（MB）
     * 规则：每条数据流量 * 待同步数量 + 附件文件剩余大小
     */
    private float estimateUploadSizeMb() {

        // Pending count from the error-log DAO, treated like any other record in the estimate.
        long dataCount = fileSizeCalculator.countPendingUpload();

        // Every pending record is counted at 500 bytes whatever its type; attachment files are
        // added by their remaining size instead.
        long allCount = pendingAdtCount + pendingDataCount + pendingInterviewCount + pendingUploadCount + pendingSampleCount
                + pendingAttachFileCount + dataCount;

        long totalFileBytes = 0;
        // 文件流量（本地文件大小）
        List<InterviewAttach> all = interviewAttachDao.findWithoutServerPath();
        // Only attachments without a server path are counted, and a missing local file adds
        // nothing.
        for (InterviewAttach attach : all) {
            File file = new File(attach.getLocalPath());
            if (file.exists()) {
                // 去已上传的部分
                long haveUploadSize = attach.getUploadCount();
                long length = file.length();
                // Subtracts the bytes already sent, so a 3,000,000 byte file with 1,000,000
                // uploaded adds 2,000,000.
                long leftUploadSize = length - haveUploadSize;
                totalFileBytes += leftUploadSize;

            }
        }

        // 每条数据估算500Byte
        long dataBytes = allCount * 500;
        // E.g. 10 records give 5,000 bytes; with 2,000,000 file bytes the total is 2,005,000
        // bytes, which is about 1.91 MB after the two divisions by 1024.
        float totalBytes = totalFileBytes + dataBytes;

        float v = totalBytes / 1024F / 1024F;
        // Results below 0.01 MB are raised to 0.01, so an empty queue still prints 0.01MB rather
        // than 0.00MB.
        if (v < 0.01) return 0.01f;
        return v;
    }

    public void initReceivers() {
        // The upload receiver is built and registered first, then the connectivity receiver; each
        // registration needs getActivity() to be non-null.
        initUploadReceiver();
        registerConnectionReceiver();
    }

    private void initUploadReceiver() {
        uploadReceiver = new AbstractUploadServiceReceive() {


            @Override
            public void onUploadFailed(String e, String msg) {
                // After the base class has handled the call, a null error text is dropped.
                super.onUploadFailed(e, msg);
                if (e == null) return;
                // Text containing any of these network failure markers gets the localized retry
                // hint prepended, giving hint + ":" + original text.
                if (e.contains("SocketTimeoutException")
                        || e.contains("Adapter is detached")
                        || e.contains("Socket is closed")
                        || e.contains("UnknownHostException")
                        || e.contains("ETIMEDOUT")
                        || e.contains("HttpHostConnectException")
                        || e.contains("Socket closed")
                        || e.contains("timed out")) {
                    e = getResources().getString(R.string.fail_link_server_tryed_again) + ":" + e;
                }

                // Empty texts and the literal "null" add no line; any other error is appended on a
                // new line and the whole log is shown again.
                if (!TextUtils.isEmpty(e) && !e.equals("null")) {
                    logText += "\n" + e;
                    binding.uploadErrorMsg.setText(logText);
                }
            }

            @Override
            public void onUploadProgress(String entityClassName, String tag, long finishedCount, long total) {
                super.onUploadProgress(entityClassName, tag, finishedCount, total);

                // E.g. 3 of 4 finished gives 75%; a finished count past total is clamped to 100.
                // With a total of 0 the double division gives NaN or infinity, which the cast and
                // clamp turn into 0% or 100%.
                double percent = (double) finishedCount / total * 100;
                int percentDone = (int) percent;
                if (percentDone > 100) percentDone = 100;
                String percentStr = percentDone + "%";
                binding.progressNum.setText(percentStr);
                // Dispatches on the entity class name to move progress from a pending counter to
                // its completed counter; most branches move one item per callback and only while
                // pending is above zero.
                if (entityClassName.equals(BaseQuestionData.class.getName())) {
                    if (pendingDataCount > 0) {
                        pendingDataCount--;
                        completedDataCount++;
                    }
                } else if (entityClassName.equals(UploadADTEntity.class.getName())) {
                    if (pendingAdtCount > 0) {
                        // Moves finishedCount items at once, so pending 5 with finishedCount 8
                        // drops to -3 and is clamped to 0, while completed still grows by 8.
                        pendingAdtCount -= finishedCount;
                        completedAttachCount += finishedCount;
                        if (pendingAdtCount < 0) pendingAdtCount = 0;
                    }
                } else if (entityClassName.equals(ADTSession.class.getName())) {
                    if (pendingAdtCount > 0) {
                        pendingAdtCount--;
                        completedAttachCount++;
                    }
                } else if (entityClassName.equals(InterviewAttach.class.getName())) {
                    if (pendingInterviewCount > 0) {
                        pendingInterviewCount--;
                        completedInterviewCount++;
                    }
                } else if (entityClassName.equals(Data.class.getName())) {
                    if (pendingUploadCount > 0) {
                        pendingUploadCount = 0;
                        completedUploadCount++;
                    }
                } else if (entityClassName.equals("AttachFiles")) {
                    if (pendingFileCount > 0) {
                        pendingFileCount--;
                        completedFileCount++;
                    }
                }
                binding.uploadMsg.setText(getString(R.string.now_upload) + ":" + tag);

                // Re-reads the database for the two attachment categories, then redraws every
                // count and dot.
                updateCountsFor(entityClassName);
            }

            @Override
            public void onUploadStart(String tag) {
                super.onUploadStart(tag);

                binding.uploadMsg.setText(getString(R.string.now_upload) + ":" + tag);
            }


            @Override
            public void onUploadErrorCode(int uploadServiceCode, boolean isFromWelcome) {
                // Any end code resets the spinner, both texts and the uploading flag; neither the
                // code value nor isFromWelcome is inspected.
                setLoadingVisible(0);
                binding.uploadMsg.setText(getString(R.string.upload_complete));
                binding.progressNum.setText(getResources().getString(R.string.start));
                uploading = false;
            }
        };

        // Registered against the activity, so it has to be unregistered there; onDestroyView and
        // onDestroy both do so.
        if (getActivity() != null)
            uploadReceiver.registerUploadReceiver(getActivity());
    }

    public void initViews() {
        // Wires click listeners on the binding, so it must run after onCreateView; the context
        // kept here is the hosting activity.
        context = getActivity();
        // Every xUtils-backed DAO below shares this one DaoConfig.
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        uploadDataDao = new SampleDataDao(config, context);
        interviewAttachDao = new InterviewAttachDao(config, context);
        sampleDao = new GpsSampleDao(config, context);
        fileDao = new SampleQuestionnaireCompleteDao(config, context);
        binding.startBtn.setOnClickListener(this);
        fileSizeCalculator = new ErrorLogDao(context);

        currentUserId = AppPrefs.getUserGuid(context);
        tableRepository = new QuestionTableDao(context);

        // This first instance is the one refreshCountsForTables uses until countPendingItems
        // replaces it.
        attachmentDb = new QuestionnaireDao(context);
        binding.sampleNoUploadTv.setOnClickListener(this);
        binding.familyNum.setOnClickListener(this);
        binding.attachFileTv.setOnClickListener(this);
    }

    public void refreshCountsForTables() {
        // Mirrors countPendingItems but sums uploaded rows; only the completed totals are reset
        // here.
        completedDataCount = 0;
        completedAttachCount = 0;
        for (Object value : tableList) {
            QuestionTable entry = (QuestionTable) value;
            questionDb = new QuestionnaireDao2(context);

            if (questionDb.countRows(entry.getTableName()) > 0) {
                completedDataCount += questionDb.countUploaded(entry.getTableName(), currentUserId, true);
                String dbName = entry.getDbName().replace(".db", "");
                String adtKey = AdtKeys.adtKey(dbName);
                String sessionKey = AdtKeys.sessionKey(dbName);
                completedAttachCount += attachmentDb.countUploaded(adtKey, currentUserId, true);
                if (attachmentDb.countTableRows(sessionKey) > 0)
                    completedAttachCount += attachmentDb.countUploaded(sessionKey, currentUserId, true);
            }
        }
    }

    private void setCountText(TextView sampleCountTv, int count) {
        sampleCountTv.setText(String.valueOf(count));
    }

    private void refreshCounts() {
        // Interview attachments are split by upload state, and file counts are split by whether a
        // server path is set.
        pendingInterviewCount = interviewAttachDao.findNotUploaded().size();
        completedInterviewCount = interviewAttachDao.findUploaded().size();

        pendingFileCount = interviewAttachDao.findWithoutServerPath().size();
        completedFileCount = interviewAttachDao.findWithServerPath().size();

        // pendingSampleCount and pendingAttachFileCount feed only estimateUploadSizeMb; no view
        // shows them.
        pendingSampleCount = sampleDao.findNotUploaded().size();
        pendingAttachFileCount = fileDao.findByUploadStatus(EmUploadStatus.Upload.value).size();

        // Samples are split by EmUploadStatus: Upload means waiting and UploadSuccess means done.
        pendingUploadCount = uploadDataDao.findByUploadStatus(EmUploadStatus.Upload.value).size();
        completedUploadCount = uploadDataDao.findByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        if (pendingUploadCount == 0) binding.pointViewSample.setVisibility(View.GONE);
        else binding.pointViewSample.setVisibility(View.VISIBLE);

        if (pendingFileCount == 0) binding.pointViewFile.setVisibility(View.GONE);
        else binding.pointViewFile.setVisibility(View.VISIBLE);

        if (pendingInterviewCount == 0) binding.pointViewFileLog.setVisibility(View.GONE);
        else binding.pointViewFileLog.setVisibility(View.VISIBLE);

        // The data and ADT totals shown here are the ones countPendingItems and
        // refreshCountsForTables last computed, which is why onResume calls those first.
        setCountText(binding.familyNum, pendingDataCount);
        setCountText(binding.adtTv, pendingAdtCount);
        setCountText(binding.attachNum, pendingInterviewCount);
        setCountText(binding.attachFileTv, pendingFileCount);
        setCountText(binding.sampleNoUploadTv, pendingUploadCount);

        setCountText(binding.sampleTvUpload, completedUploadCount);
        setCountText(binding.dataTvUpload, completedDataCount);
        setCountText(binding.adtTvUpload, completedAttachCount);

        setCountText(binding.fileTvUpload, completedFileCount);
        setCountText(binding.fileLogTvUpload, completedInterviewCount);
    }

    /**
     * Only the two attachment categories are re-read from the database; the other counters keep
     * the values onUploadProgress adjusted.
     */
    private void updateCountsFor(String entityClassName) {
        if (entityClassName.equals(InterviewAttach.class.getName())) {
            pendingInterviewCount = interviewAttachDao.findNotUploaded().size();
        }

        if (entityClassName.equals("AttachFiles")) {
            pendingFileCount = interviewAttachDao.findWithoutServerPath().size();
        }

        if (pendingUploadCount == 0) binding.pointViewSample.setVisibility(View.GONE);
        else binding.pointViewSample.setVisibility(View.VISIBLE);

        if (pendingFileCount == 0) binding.pointViewFile.setVisibility(View.GONE);
        else binding.pointViewFile.setVisibility(View.VISIBLE);

        if (pendingInterviewCount == 0) binding.pointViewFileLog.setVisibility(View.GONE);
        else binding.pointViewFileLog.setVisibility(View.VISIBLE);

        // Unlike refreshCounts, this also redraws the ADT and data dots, because the progress
        // callbacks change those counters.
        if (pendingAdtCount == 0) binding.pointViewAdt.setVisibility(View.GONE);
        else binding.pointViewAdt.setVisibility(View.VISIBLE);

        if (pendingDataCount == 0) binding.pointViewData.setVisibility(View.GONE);
        else binding.pointViewData.setVisibility(View.VISIBLE);

        setCountText(binding.familyNum, pendingDataCount);
        setCountText(binding.adtTv, pendingAdtCount);
        setCountText(binding.attachNum, pendingInterviewCount);
        setCountText(binding.attachFileTv, pendingFileCount);
        setCountText(binding.sampleNoUploadTv, pendingUploadCount);

        setCountText(binding.sampleTvUpload, completedUploadCount);
        setCountText(binding.dataTvUpload, completedDataCount);
        setCountText(binding.adtTvUpload, completedAttachCount);

        setCountText(binding.fileTvUpload, completedFileCount);
        setCountText(binding.fileLogTvUpload, completedInterviewCount);
    }

    private void onUploadConfirmed(DialogInterface dialog, int which) {
        // Clears the traffic estimate that onResume put in uploadMsg before the upload starts.
        binding.uploadMsg.setText("");
        startUpload();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.startBtn) {
            // A network type of -1 counts as offline; this check comes before the uploading check,
            // so an offline tap shows only the offline toast.
            if (NetworkUtils.getNetworkType(context) == -1) {
                Toast.makeText(context, getResources().getString(R.string.not_network), Toast.LENGTH_SHORT).show();
                uploading = false;
                return;
            }
            // Blocks a second start until the earlier upload has reported its end.
            if (uploading) {
                Toast.makeText(context, getResources().getString(R.string.uploading_data), Toast.LENGTH_SHORT).show();
                return;
            }
            // 在本地计算本次上传大致消耗多少流量
            float size = estimateUploadSizeMb();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Above 20 MB the message also suggests Wi-Fi; the amount is formatted to two
            // decimals, e.g. 1.91MB, and colored through Html.fromHtml.
            String msg = size > 20 ? String.format("预计消耗流量：<font color='#FF7053'>%.2fMB</font>,建议连接wifi回传", size) : String.format("预计消耗流量：<font color='#FF7053'>%.2fMB</font>", size);
            // Only the positive button starts the upload; the null listener on cancel just closes
            // the dialog.
            builder.setMessage(Html.fromHtml(msg))
                    .setTitle(getString(R.string.hint))
                    .setPositiveButton(getString(R.string.upload), (dialog, which) -> onUploadConfirmed(dialog, which))
                    .setNegativeButton(getString(R.string.cancel), null).create().show();

        } else if (id == R.id.sampleNoUploadTv) {
            // Each count label opens a popup listing its waiting items; this one lists samples
            // still in Upload status.
            List<Data> uploadDatas = uploadDataDao.findByUploadStatus(EmUploadStatus.Upload.value);
            List<?> allList = new ArrayList<>(uploadDatas);
            showMessagePopup(allList);
        } else if (id == R.id.familyNum) {
            List allList = new ArrayList();
            if (enabled) {
                for (Object value : tableList) {
                    QuestionTable entry = (QuestionTable) value;
                    questionDb = new QuestionnaireDao2(context);

                    // Collects unuploaded ids from every table that has rows; if there are none,
                    // nothing appears, because showMessagePopup returns on an empty list.
                    if (questionDb.countRows(entry.getTableName()) > 0)
                        allList.addAll(questionDb.getUnuploadedSids(entry.getTableName()));
                }
            }
            showMessagePopup(new ArrayList<>(allList));
        } else if (id == R.id.attachFileTv) {
            List<InterviewAttach> attachs = interviewAttachDao.findWithoutServerPath();
            showMessagePopup(new ArrayList(attachs));
        }

    }

    /**
     * 显示待上传的数据ID
     */
    private void showMessagePopup(List list) {
        // An empty list shows no popup at all.
        if (list.isEmpty()) return;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_msg, null);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        UploadMsgAdapter adapter = new UploadMsgAdapter(list, getContext());
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.setAdapter(adapter);
        // Width is the screen width minus 40, and height is 150 converted by dpToPx; the popup
        // sits 5 dp above the bottom of rootLayout.
        PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.screenWidth() - 40, ScreenUtils.dpToPx(context, 150F));
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.translucence));
        // With a background drawable set, outside-touchable lets a tap outside the popup dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(binding.rootLayout, Gravity.BOTTOM, 0, ScreenUtils.dpToPx(requireContext(), 5F));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here and read everywhere else, which is why initViews runs
        // afterwards from onViewCreated.
        binding = FragmentUploadBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Does something only if onDestroyView has not already unregistered and nulled the
        // receiver.
        if (uploadReceiver != null && getActivity() != null)
            uploadReceiver.unregisterUploadReceiver(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration done from onViewCreated; the upload receiver is removed here
        // too, so onDestroy only removes one that is still registered.
        requireActivity().unregisterReceiver(connectionReceiver);
        if (uploadReceiver != null && getActivity() != null) {
            uploadReceiver.unregisterUploadReceiver(getActivity());
            uploadReceiver = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume clears the flag and reloads tableList before any counting.
        uploading = false;
        tableList = tableRepository.queryTables();
        // With no tables, the data and ADT dots are hidden and the per-table totals are not
        // recomputed.
        if (!tableList.isEmpty()) {
            countPendingItems();
            refreshCountsForTables();
        } else {
            binding.pointViewData.setVisibility(View.GONE);
            binding.pointViewAdt.setVisibility(View.GONE);
        }

        // Runs after the per-table methods so that their totals are the ones displayed.
        refreshCounts();

        // The estimate sums the counters, so it runs after all of them are refreshed; the Wi-Fi
        // hint is never added here.
        float size = estimateUploadSizeMb();
        String msg = String.format("预计消耗流量：<font color='#FF7053'>%.2fMB</font>", size);
        binding.uploadMsg.setText(Html.fromHtml(msg));
        // Re-read after the counting above, so those queries used the guid from initViews or from
        // the previous resume.
        currentUserId = AppPrefs.getUserGuid(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initReceivers(); // 统一初始化所有 receiver
    }

    /**
     * An inner class, so that it can clear the outer uploading flag when connectivity is lost.
     */
    public class ConnectionReceiver extends BroadcastReceiver {
        //网络发生变化时触发
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 23 and above, an active network with capabilities counts as connected; no
            // active network, or one without capabilities, clears uploading and shows a long
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (manager == null) return;
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                    if (networkCapabilities != null) return;
                    else {
                        uploading = false;
                        Toast.makeText(context, getResources().getString(R.string.network_disconnected), Toast.LENGTH_LONG).show();
                    }
                } else {
                    uploading = false;
                    Toast.makeText(context, getResources().getString(R.string.network_disconnected), Toast.LENGTH_LONG).show();
                }

            } else {
                // Before API 23, a null NetworkInfo returns without a toast; only a network that
                // is present but disconnected resets uploading.
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo == null) return;
                boolean connected = networkInfo.isConnected();
                if (connected) return;
                uploading = false;
                Toast.makeText(context, getResources().getString(R.string.network_disconnected), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 开始上传逻辑
     */
    private void startUpload() {
        // 更新时间
        AppPrefs.setLastTime(context, System.currentTimeMillis());
        // Clears the error log and its view, shows the spinner at 0% and sets uploading before
        // handing off; progress then arrives through uploadReceiver.
        this.logText = "";
        binding.uploadErrorMsg.setText("");
        setLoadingVisible(1);
        binding.progressNum.setText("0%");

        uploading = true;
        // The upload runs outside this fragment, which learns of its progress and end only through
        // the upload receiver's callbacks.
        SampleSyncHelper.startUploadAll(context);

    }

}
