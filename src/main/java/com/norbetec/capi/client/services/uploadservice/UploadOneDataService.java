/*
 * Uploads every pending row tied to one sample id, received as the "Sid" extra, to the server on
 * IntentService's worker thread. onHandleIntent builds an ordered list of UploadBean entries, each
 * pairing an entity class with a SQL query. uploadBeans walks that list, reads each class's
 * UploadAnnotation for database, table and post URL, loads rows by reflection through queryRecords
 * and cursorToList, and hands them to uploadList. Rows are either packed field by field into a
 * binary payload ending in an XOR checksum and posted with signed headers, or, for attachment
 * files, sent as resumable 300 KB multipart chunks. The fields dataClass, entityTag,
 * questionnaireName and uploadAnnotation hold the current bean's context across these calls, so
 * they must be set before anything is encoded or posted, and every status goes out as a broadcast
 * on one shared action.
 */
package com.norbetec.capi.client.services.uploadservice;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.norbetec.capi.activity.LoginAgainActivity;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataCheckSampleGPS;
import com.norbetec.capi.bean.ErrorLog;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.SampleFilingRecord;
import com.norbetec.capi.bean.SampleQuestionnaireComplete;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.enumm.EmAttachType;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.bean.model.PostFileInfo;
import com.norbetec.capi.bean.model.UploadBean;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.google.gson.Gson;
import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.audit.ADTSession;
import com.gardedex.bean.BaseQuestionData;
import com.gardedex.bean.BaseUploadBean;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.SectionExtend;
import com.gardedex.bean.UploadADTEntity;

import app.util.RoleUtil;
import app.util.NetworkUtils;
import app.util.SampleSyncHelper;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.FileUtils2;
import util.WavFileRecorder;
import app.device.HttpClientHolder;
import app.util.JsonParser;
import app.util.FileCrypto;

import app.device.ByteUtils;
import app.device.DeviceUtils;

import prefs.AppPrefs;

import app.dao.ErrorLogDao;
import app.dao.GpsSampleDao;
import app.dao.InterviewAttachDao;
import app.dao.SampleDataDao;
import app.dao.WalkTrackDao;
import app.dao.QuestionnaireVersionDao;
import app.dao.SampleFilingRecordDao;
import app.dao.SampleQuestionnaireCompleteDao;
import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunityStrategyDao;
import app.dao2.FamilyInfoDao;
import app.dao2.LatLngDao;

import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;
import app.database.DataExtendDao;
import app.database.SectionExtendDao;

import question.db.DatabaseHelper;

import adt.keys.AdtKeys;

import api.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * 回传一条数据到服务器的service，一条数据指sid的所有数据
 */
public class UploadOneDataService<T> extends IntentService {

    /**
     * Looked up once per intent to find the contact questionnaire versions; the first one's
     * questionnaire name joins the sample types used to collect answer guids.
     */
    private QuestionnaireVersionDao questionnaireVersionService;
    /**
     * Entity class of the bean being uploaded; it selects the annotation, the reflected fields,
     * the success-marking branch and the names shown in broadcasts.
     */
    private Class dataClass;
    private InterviewAttachDao attachService;
    private ErrorLogDao logService;
    private QuestionnaireDao2 baseQuestionDataService;
    private QuestionnaireDao adtSessionService;
    /**
     * Either "AttachFiles" for the file-upload bean or the entity's full class name; sent as
     * "entits" in broadcasts, and uploadList checks it to choose the chunked file path.
     */
    private String entityTag;
    private GpsSampleDao dataCheckSampleGpsService;
    private SampleQuestionnaireCompleteDao sampleQuestionnaireService;
    private WalkTrackDao walkTrackService;
    private SectionExtendDao sectionExtendService;
    private DataExtendDao dataExtendService;
    /**
     * Reset to 0 at the start of each uploadBeans run, raised by each exception in uploadList and
     * cleared by a successful response in handleResponse.
     */
    private int consecutiveFailures = 0;//记录连续上传失败次数
    /**
     * Set by every broadcastError and set back to false nowhere in this class; reported as
     * "isHasError" in the all-done broadcast.
     */
    private boolean hasError = false;
    /**
     * Cleared when uploadBeans starts and set by handleResponse on codes 403 or 406; the bean loop
     * checks it before taking each bean.
     */
    private boolean tokenRefused;//签名过期，本次回传已结束
    /**
     * Class-level annotation of dataClass, supplying sql, dbName, tableName, postUrl and the batch
     * settings; when a class carries none, the previous bean's value stays in place.
     */
    private UploadAnnotation uploadAnnotation;
    /**
     * Taken from each bean's qName and substituted into the table name and the post URL; for
     * DataExtend items it is replaced per item from the stored record, and cursorToList also uses
     * it as the key for primary-key names.
     */
    private String questionnaireName;
    /**
     * Sample id of the current intent; it is escaped before being spliced into every query built
     * in onHandleIntent.
     */
    private String sid;
    /**
     * Decrypted copy of an audio attachment; it is removed after the server's answer, on every
     * error return, and in onHandleIntent's finally block.
     */
    private File tempFile;
    private SampleDataDao dataService;
    private SampleFilingRecordDao sampleFilingRecordService;
    /** The caller's code, sent back with the all-done broadcast as "uploadCode". */
    protected int uploadCode;

    /**
     * IntentService uses this name for its worker thread; intents are handled one at a time on
     * that thread.
     */
    public UploadOneDataService() {
        super(UploadOneDataService.class.getName());
    }

    /**
     * Can be called several times in a row, because the existence check turns later calls into
     * no-ops; the result of delete is not checked.
     */
    private void deleteTempFile() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * On a connectivity broadcast it returns while a network is present; otherwise it sends the
     * all-done broadcast, shows a toast and stops the service. The service field must be assigned
     * before a broadcast arrives, since onReceive dereferences it.
     */
    @SuppressLint("MissingPermission")
    public class ConnectionReceiver2 extends BroadcastReceiver {
        UploadOneDataService service;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 23 an active network that still has capabilities counts as connected; a
            // null ConnectivityManager ends the call without any action.
            if (Build.VERSION.SDK_INT >= 23) {
                if (cm == null) {
                    return;
                }
                Network an = cm.getActiveNetwork();
                if (an != null && cm.getNetworkCapabilities(an) != null) {
                    return;//有网络
                }

            } else {
                // Older releases read the active NetworkInfo instead; only an info that exists and
                // reports not connected falls through to the shutdown steps.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null || networkInfo.isConnected()) {
                    return;
                }
            }


            // The all-done broadcast goes out before stopSelf so that listeners see the run end
            // even though the remaining uploads are abandoned.
            service.broadcastAllDone();
            Toast.makeText(context, service.getResources().getString(R.string.network_disconnected), Toast.LENGTH_LONG).show();
            service.stopSelf();

        }
    }

    /**
     * Writes one object's upload fields in the map's sortNum order, with no separators, so the
     * byte layout depends only on field order and type. Fields whose isUpload is false are
     * skipped. Types are matched by getGenericType().toString(): "int", "long" and "double" for
     * primitives, "class java.lang.String" for strings, and "class [B" for byte arrays. A boxed
     * Integer field gives "class java.lang.Integer", matches no branch, and writes nothing.
     */
    private void writeFields(LinkedHashMap fields, ByteArrayOutputStream outputStream,
                             Object data) throws IOException, IllegalAccessException {
        for (Object o : fields.keySet()) {
            Field field = (Field) o;
            if (!((UploadColumnAnnotation) fields.get(field)).isUpload()) {
                continue;
            }
            String fieldType = field.getGenericType().toString();
            if (((UploadColumnAnnotation) fields.get(field)).isDate()) {
                // Date fields must be String typed; a null or empty value is replaced with the
                // current date-time, so a date column is never sent empty.
                String dateStr = TextUtils.isEmpty((String) field.get(data)) ? DateTimeUtils.currentDateTime()
                        : (String) field.get(data);
                // Separators are stripped and the remaining digits are read as hex pairs, so each
                // two-digit group of the date becomes one byte.
                outputStream.write(ByteUtils.hexToBytes(ByteUtils.removeSeparators(dateStr)));
            } else if (fieldType.equals("class java.lang.String")) {
                String value = (String) field.get(data);
                if (value == null) {
                    // Null strings are written as an empty length-prefixed string, so the receiver
                    // still finds a length at this position.
                    value = "";
                }
                ByteUtils.writeStringWithLength(outputStream, value);
            } else if (fieldType.equals("int")) {
                outputStream.write(ByteUtils.intToBytes((int) field.get(data)));
            } else if (fieldType.equals("long")) {
                outputStream.write(ByteUtils.longToBytes((long) field.get(data)));
            } else if (fieldType.equals("double")) {
                // Doubles and floats travel as their decimal text with a length prefix, not as raw
                // binary; a double 1.5 is sent as the three characters "1.5".
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(field.get(data)));
            } else if (fieldType.equals("float")) {
                ByteUtils.writeStringWithLength(outputStream, String.valueOf(field.get(data)));
            } else if (fieldType.equals("class [B")) {
                ByteUtils.writeWithLength(outputStream, (byte[]) field.get(data));
            }
        }
    }

    /**
     * Builds the ordered field map shared by writeFields and cursorToList: dataClass's own
     * declared fields that carry UploadColumnAnnotation, sorted by ascending sortNum and made
     * accessible. LinkedHashMap keeps that order, which fixes both the payload layout and the
     * order in which columns are read. Fields inherited from a superclass are not included,
     * because getDeclaredFields lists only the class itself. The map is rebuilt on every encode
     * and every query.
     */
    private LinkedHashMap getUploadFields() {
        LinkedHashMap fields = new LinkedHashMap();
        List<Field> fieldsList = Arrays.asList(dataClass.getDeclaredFields());
        // Unannotated fields sort last and are then dropped by the null check below, so the sort
        // only orders the annotated ones.
        Collections.sort(fieldsList, (o1, o2) -> UploadOneDataService.compareFieldSortNum(o1, o2));
        for (Field field : fieldsList) {
            UploadColumnAnnotation column = field.getAnnotation(UploadColumnAnnotation.class);
            if (column == null) {
                continue;
            }
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            fields.put(field, column);
        }
        return fields;
    }

    /**
     * Sends one attachment file in 300 KB chunks to ApiConstants.uploadUrl, resuming from the
     * offset stored in the attachment's upload count. Each chunk carries a PostFileInfo JSON with
     * the whole file's MD5, its total length and the chunk's start offset. When the server reports
     * a stored length equal to the file length and returns a uri, the uri is saved as the upload
     * result and the local file is removed. Every exit path either broadcasts item done or
     * broadcasts an error.
     */
    private synchronized void uploadAttach(InterviewAttach mInterviewAttach, int current, int count) throws IOException, JSONException {
        String url = ApiConstants.uploadUrl;
        String mFilePath = mInterviewAttach.getLocalPath();
        // An attachment with no local path is skipped without any broadcast or database change.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        File mFile = new File(mFilePath);
        // A missing file with no server path is recorded with a file-missing text and still
        // counted as done, so progress keeps advancing. A missing file that has a server path
        // falls to the next branch instead, because File.length() returns 0 for a file that does
        // not exist.
        if (!mFile.exists() && TextUtils.isEmpty(mInterviewAttach.getServerPath())) {
            attachService.updateUploadResult(mInterviewAttach.getAttachId(), "文件不存在", mFile.length());
            String msgStr = dataClass.getSimpleName() + "    " + (current + 1);
            broadcastItemDone(entityTag, msgStr, current + 1, count);
            return;
        } else if (mFile.length() == 0) {
            attachService.updateUploadResult(mInterviewAttach.getAttachId(), "文件长度为0,时间过短录音未开始录音", mFile.length());
            String msgStr = dataClass.getSimpleName() + "    " + (current + 1);
            broadcastItemDone(entityTag, msgStr, current + 1, count);
            return;
        }
        String originalName = "";
        // Interview and contact audio are stored encrypted and are decrypted into a sibling ".aac"
        // file, which is what gets uploaded and named.
        if (mInterviewAttach.getFileType() == EmAttachType.AudioInterview.value
                || mInterviewAttach.getFileType() == EmAttachType.contactAudio.value) {
            tempFile = new File(FileUtils2.removeExtension(mFilePath) + ".aac");
            if (tempFile.exists()) {
                tempFile.delete();
            } else {
                tempFile.createNewFile();
            }
            // If decryption throws, an error is broadcast and the original encrypted file is sent
            // instead; the broadcast also sets hasError for the run.
            try {
                FileCrypto.decryptFile(mFile, tempFile, this);
                if (tempFile != null) {
                    mFile = tempFile;
                } else {
                    broadcastError("文件解密失败，尝试原文件回传", "AttachFiles");
                }
            } catch (Exception e) {
                broadcastError("文件解密失败，尝试原文件回传", "AttachFiles");
            }
            originalName = mFile.getName();
        } else if (mInterviewAttach.getFileType() == EmAttachType.AudioInterviewCopy.value
                || mInterviewAttach.getFileType() == EmAttachType.contactAudioCopy.value) {
            // The copy audio types are sent with their bytes unchanged but under an ".aac" name.
            originalName = FileUtils2.removeExtension(mFile.getName()) + ".aac";
        } else {
            originalName = mFile.getName();
        }

        long startIndex = mInterviewAttach.getUploadCount();//上次上传成功最后一个字节位置

        PostFileInfo postFileInfo = new PostFileInfo();
        // The MD5 is taken over the whole file and repeated in every chunk's metadata, so the
        // server can check the assembled file against it.
        postFileInfo.setSignature(FileUtils2.getFileMd5(mFile));
        postFileInfo.setMimeType("");
        postFileInfo.setTotalLength(mFile.length());
        postFileInfo.setOriginalName(originalName);
        postFileInfo.setUid(mInterviewAttach.getAttachId());
        postFileInfo.setOwner("CHFSCAPI");
        // Checked a second time because mFile may now be the decrypted temp file, which can be
        // empty even when the original was not.
        long loop = mFile.length();
        if (loop == 0) {
            attachService.updateUploadResult(mInterviewAttach.getAttachId(), "文件长度为0,时间过短录音未开始录音", mFile.length());
            String msgStr = dataClass.getSimpleName() + "    " + (current + 1);
            broadcastItemDone(entityTag, msgStr, current + 1, count);
            return;
        }
        // A stored offset at or beyond the current length cannot be resumed; for example, an
        // offset of 800,000 on a 700,000-byte file restarts the upload from 0.
        if (loop <= startIndex) {
            startIndex = 0;
        }
        // A separate client with 30-second connect and read timeouts is built for each attachment,
        // apart from the shared client that postData uses.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // With a 700,000-byte file starting at 0, the chunks are bytes 0–307,199, then
        // 307,200–614,399, and finally 614,400–699,999, where the end is clamped to the last byte.
        // After the third chunk startIndex becomes 700,000 and the loop ends.
        while (loop > startIndex) {
            postFileInfo.setStartIndex(startIndex);
            String pfiData = new Gson().toJson(postFileInfo);
            int chunkSize = 300 * 1024;
            byte[] data = null;
            long endIndex = startIndex + chunkSize - 1;
            if (endIndex > loop - 1) {
                endIndex = loop - 1;
            }
            data = FileUtils2.readRange(mFile, startIndex, endIndex);
            RequestBody fileToPost = RequestBody.create(MediaType.parse("application/octet-stream"), data);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", originalName, fileToPost)
                    .addFormDataPart("fileinfos", pfiData).build();

            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();

            // An HTTP 200 can still carry a rejection; a nonzero "status" field in the JSON body
            // means the chunk was refused.
            if (response.code() == 200) {
                String postResult = response.body().string();
                JSONObject jb = new JSONObject(postResult);
                int status = jb.optInt("status");
                if (status != 0) {
                    deleteTempFile();
                    String message = "回传文件失败";
                    if (!jb.isNull("message")) {
                        message = jb.optString("message");
                    }
                    // When the server's message contains the MD5 check failure text, the offset is
                    // reset to 0 in memory and in the database together with a fresh random UUID,
                    // so the next run sends the file from the beginning.
                    if (message.contains("MD5校验失败")) {
                        mInterviewAttach.setUploadCount(0);
                        attachService.resetUploadState(0, mInterviewAttach.getAttachId(), UUID.randomUUID().toString());
                    }
                    logService.saveLog(EmLogType.Catch.value, postResult, "");
                    broadcastError("status[" + status + "]:" + message, "AttachFiles");
                    // Returning leaves the stored offset as it was, apart from the MD5 reset
                    // above, so a later run continues from the last accepted chunk.
                    return;
                }
                // "metaInfo.length" is how many bytes the server holds so far; only when it equals
                // the local file length is the upload complete.
                JSONObject fileInfo = jb.optJSONObject("metaInfo");
                long transportedSize = fileInfo.optLong("length");
                // The next offset is saved after every accepted chunk, before the completion
                // check, so an interrupted upload resumes at the chunk that follows.
                startIndex = endIndex + 1;
                mInterviewAttach.setUploadCount(startIndex);
                attachService.updateUploadCount(startIndex, mInterviewAttach.getAttachId());
                if (transportedSize == mFile.length()) {
                    String uri = fileInfo.optString("uri");
                    if (!TextUtils.isEmpty(uri)) {
                        deleteTempFile();
                        int r = attachService.updateUploadResult(mInterviewAttach.getAttachId(), uri, mFile.length());
                        File tmpFile = new File(mInterviewAttach.getLocalPath());
                        // The original local file, not the temp copy, is deleted only when the
                        // database update changed at least one row, so a file is never removed
                        // before its uri has been stored.
                        if (tmpFile.exists() && r > 0) {
                            tmpFile.delete();
                        }
                        int progress = current + 1;
                        String msgStr = dataClass.getSimpleName() + "    " + progress;
                        broadcastItemDone(entityTag, msgStr, progress, count);
                        return;
                    } else {
                        String errorMsg = "上传文件完成后服务器没有返回地址";
                        broadcastError(errorMsg, "AttachFiles");
                        logService.saveLog(EmLogType.Catch.value, errorMsg, "");
                        return;
                    }
                }
                // The body is closed only on the path that continues looping; every other path
                // returns after reading it as a string.
                response.body().close();
            } else {
                // Any non-200 status drops the temp file, applies the same MD5 reset rule to the
                // raw body text, logs the body and ends this attachment.
                deleteTempFile();
                String errorBody = response.body().string();
                if (errorBody.contains("MD5校验失败")) {
                    mInterviewAttach.setUploadCount(0);
                    attachService.resetUploadState(0, mInterviewAttach.getAttachId(), UUID.randomUUID().toString());
                }
                logService.saveLog(EmLogType.Catch.value, errorBody, "");
                broadcastError("code[" + response.code() + "]:" + errorBody, "AttachFiles");
                return;
            }
        }
    }

    /**
     * Two identical annotation references, including two nulls, compare equal; a field without the
     * annotation sorts after one that has it; otherwise fields are ordered by ascending sortNum,
     * so sortNum 2 comes before sortNum 5.
     */
    private static int compareFieldSortNum(Field field1, Field field2) {

        UploadColumnAnnotation u1 = field1.getAnnotation(UploadColumnAnnotation.class);
        UploadColumnAnnotation u2 = field2.getAnnotation(UploadColumnAnnotation.class);
        return u1 == u2 ? 0 : u1 == null ? 1 : u2 == null ? -1 : Integer.compare(u1.sortNum(), u2.sortNum());
    }

    /**
     * Only "Sid" is put on the intent. From Android O the service is started in the foreground,
     * which matches the startForeground call in onCreate.
     */
    public static void startUpload(Context context, String sid) {
        Intent intent = new Intent(context, UploadOneDataService.class);
        intent.putExtra("Sid", sid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Marks uploaded rows through the DAO that matches dataClass. uploadList passes a single item
     * and a null list for per-item uploads, and a null item and the batch list for batch uploads.
     * The branches that read the list therefore depend on their class being uploaded in batches
     * (isUploadAll); the Data branch alone accepts a null list, in which case it passes an empty
     * id list.
     */
    private synchronized void markUploadSuccess(Object singleItem, List data) {
        String dataClassName = dataClass.getName();
        if (dataClassName.equals(Data.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            if (data != null) {
                for (Data mData : (List<Data>) data) {
                    ids.add(mData.getId());
                }
            }
            dataService.markUploadSuccess(ids);
        } else if (dataClassName.equals(BaseQuestionData.class.getName())) {
            BaseQuestionData mData = (BaseQuestionData) singleItem;
            // getTableName uses the current questionnaireName, so the update reaches the same
            // table the row was read from.
            baseQuestionDataService.updateExistOnServer(mData.getGuid(), getTableName(), 1, EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(ADTSession.class.getName())) {
            ADTSession mData = (ADTSession) singleItem;
            adtSessionService.updateSessionStatus(mData.getId(), getTableName(), 1, EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(UploadADTEntity.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            for (UploadADTEntity mData : (List<UploadADTEntity>) data) {
                ids.add(mData.getId());
            }
            adtSessionService.markUploaded(ids, getTableName());
        } else if (dataClassName.equals(SampleQuestionnaireComplete.class.getName())) {
            SampleQuestionnaireComplete mData = (SampleQuestionnaireComplete) singleItem;
            sampleQuestionnaireService.updateUploadStatusByGuid(mData.getDBGuid(), EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(DataCheckSampleGPS.class.getName())) {
            DataCheckSampleGPS mData = (DataCheckSampleGPS) singleItem;
            dataCheckSampleGpsService.updateUploadStatus(mData.getDbGuid(), EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(InterviewAttach.class.getName())) {
            InterviewAttach mData = (InterviewAttach) singleItem;
            attachService.updateUploadStatus(mData.getAttachId(), EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(WalkTrack.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            for (WalkTrack walkTrack : (List<WalkTrack>) data) {
                ids.add(walkTrack.getClientId());
            }
            walkTrackService.updateUploadStatusByIds(EmUploadStatus.UploadSuccess.value, ids);
        } else if (dataClassName.equals(ErrorLog.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            for (ErrorLog singleData : (List<ErrorLog>) data) {
                ids.add(singleData.getId());
            }
            logService.markUploadSuccess(ids);
        } else if (dataClassName.equals(DataExtend.class.getName())) {
            DataExtend singleData = (DataExtend) singleItem;
            // The in-memory object is marked as well as the stored row, so later code that holds
            // this object sees it as uploaded.
            singleData.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            dataExtendService.updateUploadStatus(singleData.getDBGuid(), EmUploadStatus.UploadSuccess.value);
        } else if (dataClassName.equals(SectionExtend.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            for (SectionExtend sam : (List<SectionExtend>) data) {
                ids.add(sam.Id);
            }
            sectionExtendService.markUploaded(ids);
        } else if (dataClassName.equals(SampleFilingRecord.class.getName())) {
            List<Integer> ids = new ArrayList<>();
            for (SampleFilingRecord sam : (List<SampleFilingRecord>) data) {
                ids.add(sam.getId());
            }
            sampleFilingRecordService.markUploaded(ids);
        } else if (dataClassName.startsWith(CommunityInfo.class.getPackage().getName())) {
            // The drawing tables go up in batches; a batch is marked by its rows' Id through the table's DAO.
            List<Integer> ids = new ArrayList<>();
            // Reflective getId failures are rethrown unchecked; uploadList's catch then reports
            // them as an error for this item or batch. Classes in the drawing package that are not
            // listed below receive no marking.
            try {
                for (Object item : data) {
                    ids.add((Integer) dataClass.getMethod("getId").invoke(item));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            DbManager.DaoConfig config = DbConfigs.getDaoConfig();
            if (dataClass == CommunityInfo.class) {
                new CommunityInfoDao(config, this).markUploaded(ids);
            } else if (dataClass == BaiduLatLng.class) {
                new LatLngDao(config, this).markUploaded(ids);
            } else if (dataClass == CommunityDivision.class) {
                new CommunityDivisionDao(config, this).markUploadSuccessByIds(ids);
            } else if (dataClass == CommunityDivisionCoordinates.class) {
                new CommunityDivisionCoordinatesDao(config, this).markUploadSuccessByIds(ids);
            } else if (dataClass == CommunityDivisionTake.class) {
                new CommunityDivisionTakeDao(config, this).markUploadSuccessByIds(ids);
            } else if (dataClass == CommunityStrategy.class) {
                new CommunityStrategyDao(config, this).markUploaded(ids);
            } else if (dataClass == BuildingsInfo.class) {
                new BuildingsInfoDao(config, this).markUploadSuccessByIds(ids);
            } else if (dataClass == BuildingsDetailInfo.class) {
                new BuildingsDao(config, this).markUploadSuccess(ids);
            } else if (dataClass == FamilyInfo.class) {
                new FamilyInfoDao(config, this).markUploaded(ids);
            }
        }
    }

    /**
     * Uploads one bean's rows. An empty list sends no broadcast at all, not even start or
     * progress. In batch mode the rows are cut into groups of uploadAllCount; 25 rows with a count
     * of 10 become groups of 10, 10 and 5, each encoded and posted as one request. Any exception
     * in batch mode stops the remaining groups and produces a single error broadcast. In per-item
     * mode each row is posted alone, with the retry rule in the catch below.
     */
    private synchronized void uploadList(List data) {
        // The annotation is read again here so that the batch settings match dataClass, even when
        // the method is reached without uploadBeans.
        readUploadAnnotation(dataClass);
        if (!data.isEmpty()) {
            broadcastStart(null, dataClass.getSimpleName());

            if (uploadAnnotation.isUploadAll()) {
                try {
                    List<List> postSplit = CommonUtils.partition(data, uploadAnnotation.uploadAllCount());
                    for (int i = 0; i < postSplit.size(); i++) {
                        List dataSplit = postSplit.get(i);
                        byte[] uploadData = encodeList(dataSplit);
                        String response = postData(uploadData, dataSplit.size());//uploadAllCount 表示批量回传数据的数量
                        handleResponse(response, dataSplit.size(), data.size(), null, dataSplit);
                    }
                    // Sent after all groups have run, whatever their individual responses were,
                    // because handleResponse reports failures by broadcast rather than by
                    // throwing.
                    broadcastProgress(entityTag, data.size(), data.size());
                } catch (Exception e) {
                    broadcastError(dataClass.getSimpleName() + "回传失败：" + e, entityTag);
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    try {
                        Object dataItem = data.get(i);
                        if (entityTag.equals("AttachFiles")) {
                            broadcastStart("回传文件", dataClass.getSimpleName());
                            InterviewAttach mInterviewAttach = (InterviewAttach) dataItem;
                            WavFileRecorder wavFileRecorder = WavFileRecorder.getInstance();
                            // The file the recorder is currently writing is left for a later run,
                            // since its contents are still changing.
                            File recordingFile = wavFileRecorder == null ? null : wavFileRecorder.getRecordingFile();
                            if (recordingFile == null
                                    || !recordingFile.getAbsolutePath().equals(mInterviewAttach.getLocalPath())) {//不是正在录音的文件
                                // With no network, an attachment is skipped without any broadcast;
                                // the loop continues with the next row.
                                if (NetworkUtils.getNetworkType(this) != -1) {//当前有网络
                                    uploadAttach(mInterviewAttach, i, data.size());
                                }
                            }
                        } else {
                            // For DataExtend rows the stored record's questionnaire name replaces
                            // questionnaireName, so the post URL uses that questionnaire. The new
                            // value stays in place for the rest of this bean's rows.
                            if (entityTag.equals(DataExtend.class.getName())) {
                                //上传前从DataExtend表查询问卷名字
                                DataExtend singleData = (DataExtend) dataItem;
                                DataExtend mData = dataExtendService.findByGuid(singleData.getDBGuid());
                                if (mData != null) {
                                    questionnaireName = mData.getQuestionnaireName();
                                }
                            }
                            byte[] uploadData = encodeObject(dataItem);
                            String response = postData(uploadData, 1);
                            // The loop index is passed as the uploaded count, so the item-done
                            // label shows i + 1, for example "DataExtend  3" for the third row.
                            handleResponse(response, i, data.size(), dataItem, null);
                        }
                    } catch (Exception e) {
                        // Failures whose text looks like a network problem retry the same item
                        // (i--) while fewer than 3 have happened in a row. From the third one on,
                        // the item is skipped without an error broadcast. Other exceptions are
                        // broadcast and the loop moves on. Within a run, only a successful
                        // response in handleResponse clears the counter.
                        consecutiveFailures++;
                        String errMsg = e.toString();
                        if (errMsg.contains("SocketTimeoutException")
                                || errMsg.contains("Adapter is detached")
                                || errMsg.contains("Socket is closed")
                                || errMsg.contains("UnknownHostException")
                                || errMsg.contains("ETIMEDOUT")
                                || errMsg.contains("HttpHostConnectException")
                                || errMsg.contains("Socket closed")
                                || errMsg.contains("timed out")) {
                            // With the counter starting at 0, a first and a second timeout retry
                            // the same row. A third timeout skips it, and the counter keeps
                            // growing until a success in handleResponse resets it.
                            if (consecutiveFailures >= 3) {
                                continue;
                            }
                            i--;
                        }
                        broadcastError(dataClass.getSimpleName() + "回传失败：" + e.toString(), entityTag);
                    }
                }
                // The final progress reports every row as handled, even rows that were skipped or
                // failed.
                broadcastProgress(entityTag, data.size(), data.size());
            }
        }
    }


    /**
     * Status codes on the shared action: 0 start, 1 error, 2 progress, 3 item done, 5 all done.
     * hasError reports whether any error was broadcast; uploadCode is the code the run was started with.
     */
    public void broadcastAllDone() {
        Intent intent = new Intent();
        intent.putExtra("uploadStatus", 5);
        intent.putExtra("uploadCode", uploadCode);
        intent.putExtra("isHasError", hasError);
        intent.setAction("Com.chfs.capi.uploadresultboradcast");
        sendBroadcast(intent);
    }

    /**
     * hasError is set before the broadcast is sent, so the all-done broadcast later reports that
     * at least one error occurred.
     */
    public void broadcastError(String msg, String entits) {
        hasError = true;
        Intent intent = new Intent();
        intent.setAction("Com.chfs.capi.uploadresultboradcast");
        intent.putExtra("entits", entits);
        intent.putExtra("error", msg);
        intent.putExtra("uploadStatus", 1);
        sendBroadcast(intent);
    }

    /**
     * Only the entity name and status 0 are sent; the content argument is not added to the intent.
     */
    public void broadcastStart(String content, String dataClassName) {
        Intent intent = new Intent();
        intent.setAction("Com.chfs.capi.uploadresultboradcast");
        intent.putExtra("entits", dataClassName);
        intent.putExtra("uploadStatus", 0);
        sendBroadcast(intent);
    }

    /**
     * Despite the extra names "uploadedBytes" and "totalBytes", the callers in this class pass row
     * counts.
     */
    public void broadcastProgress(String entits, long progress, long total) {
        Intent intent = new Intent();
        intent.setAction("Com.chfs.capi.uploadresultboradcast");
        intent.putExtra("entits", entits);
        intent.putExtra("uploadedBytes", progress);
        intent.putExtra("totalBytes", total);
        intent.putExtra("uploadStatus", 2);
        sendBroadcast(intent);
    }

    /**
     * Status 3 with a display label; for attachments the progress value is the 1-based position of
     * the file within its list.
     */
    public void broadcastItemDone(String entits, String content, long progress, long total) {
        Intent intent = new Intent();
        intent.setAction("Com.chfs.capi.uploadresultboradcast");
        intent.putExtra("entits", entits);
        intent.putExtra("uploadedBytes", progress);
        intent.putExtra("totalBytes", total);
        intent.putExtra("content", content);
        intent.putExtra("uploadStatus", 3);
        sendBroadcast(intent);
    }


    /**
     * Concatenates all items' encoded fields with no separators, then appends one checksum
     * computed over everything before it. Three items become item1, item2, item3 followed by the
     * checksum; postData places the item count in the URL so the server knows how many records to
     * read.
     */
    public byte[] encodeList(List data) throws IOException, IllegalAccessException {
        LinkedHashMap fields = getUploadFields();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (Object singleItem : data) {
            writeFields(fields, output, singleItem);
        }
        byte[] content = output.toByteArray();
        // The checksum covers only the content, because the byte array was taken before it was
        // written; the second toByteArray call includes it.
        output.write(ByteUtils.xorChecksum(content, 0, content.length));
        return output.toByteArray();
    }

    /**
     * Same layout as encodeList for a single item: its fields followed by the XOR checksum of
     * those bytes.
     */
    public byte[] encodeObject(Object singleItem) throws IOException, IllegalAccessException {
        LinkedHashMap fields = getUploadFields();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeFields(fields, output, singleItem);
        byte[] content = output.toByteArray();
        output.write(ByteUtils.xorChecksum(content, 0, content.length));
        return output.toByteArray();
    }

    /**
     * An empty sqlStr falls back to the annotation's sql formatted with the table name. Rows come
     * from the database named by the annotation's dbName and are turned into dataClass objects by
     * cursorToList. A SQLiteException, such as one caused by a missing table, returns an empty
     * list, so that bean uploads nothing; reflection errors propagate to the caller instead.
     */
    public List queryRecords(String tableName, String sqlStr) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            if (TextUtils.isEmpty(sqlStr)) {
                sqlStr = String.format(uploadAnnotation.sql(), tableName);
            }
            DatabaseHelper databaseHelper = new DatabaseHelper(this, uploadAnnotation.dbName(), null);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            if (database.isOpen()) {
                Cursor cursor = database.rawQuery(sqlStr, null);
                List data = cursorToList(cursor, dataClass);
                cursor.close();
                database.close();
                return data;
            }
        } catch (SQLiteException e) {
            return new ArrayList();
        }
        return new ArrayList();
    }

    /**
     * Formats the annotation's table pattern with questionnaireName; String.format ignores the
     * argument when the pattern has no placeholder, so fixed table names work as well.
     */
    public String getTableName() {
        return String.format(uploadAnnotation.tableName(), questionnaireName);
    }

    /**
     * When the class has no UploadAnnotation, the field keeps the previous bean's annotation
     * instead of being cleared.
     */
    public void readUploadAnnotation(Class dataClass) {
        Annotation[] annotations = dataClass.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == UploadAnnotation.class) {
                uploadAnnotation = (UploadAnnotation) annotation;
                return;
            }
        }
    }

    /**
     * From Android O a silent channel "60" and foreground notification 4 are created, as the
     * service is started with startForegroundService. The DAOs are built once per service instance
     * and shared by every intent it handles.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "60";
            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL_ID, "chfs", NotificationManager.IMPORTANCE_DEFAULT);
            //屏蔽通知声音
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build();
            startForeground(4, notification);
        }
        DbManager.DaoConfig config = DbConfigs.getDaoConfig();
        attachService = new InterviewAttachDao(config, this);
        logService = new ErrorLogDao(this);
        dataCheckSampleGpsService = new GpsSampleDao(config, this);
        adtSessionService = new QuestionnaireDao(this);
        baseQuestionDataService = new QuestionnaireDao2(this);
        dataExtendService = new DataExtendDao(this);
        sampleQuestionnaireService = new SampleQuestionnaireCompleteDao(config, this);
        walkTrackService = new WalkTrackDao(config, this);
        dataService = new SampleDataDao(config, this);
        sectionExtendService = new SectionExtendDao(this);
        sampleFilingRecordService = new SampleFilingRecordDao(config);
        questionnaireVersionService = new QuestionnaireVersionDao(config, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the foreground notification when the service is destroyed.
            stopForeground(true);
        }
    }

    /**
     * Builds the bean list for one sid in a fixed order: Data if it is not yet uploaded; then, for
     * each sample type, answers, sessions and audit entities; then DataExtend, GPS checks, filing
     * records, attachment files, attachment rows and completion records. Each bean's rows are
     * queried only when uploadBeans reaches it, so the attachment-row query runs after
     * uploadAttach has stored the server paths for the files. Any exception ends the run with an
     * all-done broadcast.
     */
    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        List<UploadBean> uploadBeans;
        List<String> sampleTypes = new ArrayList<>();
        List<String> guids = new ArrayList<>();
        List<QuestionnaireVersion> qnireT1s = new ArrayList<>();
        String sqlStr;

        if (intent == null) {
            return;
        }
        try {
            sid = intent.getStringExtra("Sid");
            Data data = dataService.findBySid(sid);

            uploadBeans = new ArrayList<>();
            if (data.getUploadStatus() != EmUploadStatus.UploadSuccess.value) {
                String dataClassName = Data.class.getName();
                // The sid is escaped before being spliced into the query; a sid of a'b becomes
                // a''b inside the quotes.
                sqlStr = String.format("select * from %s where UploadStatus != 1 and Sid ='%s' ",
                        Data.class.getSimpleName(), escapeSqlValue(sid));
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));
            }
            QuestionnaireDao2 questionnaireDao2 = new QuestionnaireDao2(this);
            // The sample types are stored comma-separated; "A,B" yields the types A and B.
            String[] sampleT2s = data.getSampleType().split(",");
            qnireT1s = questionnaireVersionService.findContactVersions(AppPrefs.getProjectId(this));
            if (!qnireT1s.isEmpty()) {
                // The contact questionnaire's name is used only to collect guids; the per-type
                // beans below iterate sampleT2s, so no answer, session or audit bean is built for
                // that name.
                sampleTypes.add(qnireT1s.get(0).getQuestionnaireName());
            }
            sampleTypes.addAll(Arrays.asList(sampleT2s));
            for (String sampleType : sampleTypes) {
                guids.addAll(questionnaireDao2.getGuidsBySidPrefix(AdtKeys.dataKey(sampleType), sid));
            }

            StringBuilder guidBuilder = new StringBuilder();
            // Without any guid, only the Data bean can run; every other bean is left out,
            // including attachments whose DbGuid equals the sid.
            if (!guids.isEmpty()) {
                // Builds a quoted IN list from the escaped guids; g1 and g2 produce 'g1','g2'.
                for (int i = 0; i < guids.size(); i++) {
                    String guid = guids.get(i);
                    if (i == 0) {
                        guidBuilder.append("'");
                    }
                    guidBuilder.append(escapeSqlValue(guid));
                    if (i == guids.size() - 1) {
                        guidBuilder.append("'");
                    } else {
                        guidBuilder.append("',");
                    }
                }
                String calendar = guidBuilder.toString();
                for (String sampleType : sampleT2s) {
                    if (!sampleType.isEmpty()) {
                        sampleTypes.add(sampleType);
                    }
                    String dataTableName = AdtKeys.dataKey(sampleType);
                    String adtTableName = AdtKeys.adtKey(sampleType);
                    String adtSessionTableName = AdtKeys.sessionKey(sampleType);

                    String dataClassName = BaseQuestionData.class.getName();
                    // For sid S1 this matches Sid='S1' or Sid like 'S1A%', where %% in the format
                    // string produces the literal % wildcard.
                    sqlStr = String.format("select * from %s where UploadStatus != 1 and (Sid='%s' or Sid like '%sA%%')",
                            dataTableName, escapeSqlValue(sid), escapeSqlValue(sid));
                    // The bean's qName is the sample type, so getTableName later formats the table
                    // pattern with it.
                    uploadBeans.add(new UploadBean(sampleType, dataClassName, sqlStr));

                    dataClassName = ADTSession.class.getName();
                    sqlStr = String.format("select * from %s where UploadStatus != 1 and %s in (%s)",
                            adtSessionTableName, QuestionColumns.AdtSessionTable_DBGuid, calendar);
                    uploadBeans.add(new UploadBean(sampleType, dataClassName, sqlStr));

                    dataClassName = UploadADTEntity.class.getName();
                    sqlStr = String.format("select * from %s where UploadStatus != 1 and %s in (%s)",
                            adtTableName, QuestionColumns.DBGuid, calendar);
                    uploadBeans.add(new UploadBean(sampleType, dataClassName, sqlStr));
                }

                String dataClassName = DataExtend.class.getName();
                sqlStr = String.format("select * from %s where UploadStatus != 1 and %s in (%s)",
                        DataExtend.class.getSimpleName(), "DbGuid", calendar);
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));

                dataClassName = DataCheckSampleGPS.class.getName();
                sqlStr = String.format("select * from %s where UploadStatus != 1 and %s in (%s)",
                        DataCheckSampleGPS.class.getSimpleName(), "DbGuid", calendar);
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));

                dataClassName = SampleFilingRecord.class.getName();
                sqlStr = String.format("select * from %s where UploadStatus != 1 and Sid ='%s' ",
                        SampleFilingRecord.class.getSimpleName(), escapeSqlValue(sid));
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));

                dataClassName = InterviewAttach.class.getName();
                // This bean selects files that have no server path, whatever their UploadStatus,
                // and its attachFiles flag routes them through uploadAttach.
                sqlStr = String.format("select * from %s where (ServerPath = '' or ServerPath is null) and (DbGuid in (%s) or DbGuid='%s')",
                        InterviewAttach.class.getSimpleName(), calendar, escapeSqlValue(sid));
                UploadBean uploadBean = new UploadBean("", dataClassName, sqlStr);
                uploadBean.setAttachFiles(true);
                uploadBeans.add(uploadBean);

                dataClassName = InterviewAttach.class.getName();
                // A second InterviewAttach bean then posts the attachment rows themselves through
                // the ordinary per-item path.
                sqlStr = String.format("select * from %s where UploadStatus != 1 and (%s in (%s) or %s ='%s')",
                        InterviewAttach.class.getSimpleName(), "DbGuid", calendar, "DbGuid", escapeSqlValue(sid));
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));

                dataClassName = SampleQuestionnaireComplete.class.getName();
                sqlStr = String.format("select * from %s where UploadStatus != 1 and %s in (%s)",
                        SampleQuestionnaireComplete.class.getSimpleName(), "DBGuid", calendar);
                uploadBeans.add(new UploadBean("", dataClassName, sqlStr));
            }

            uploadBeans(uploadBeans);
        } catch (Exception e) {
            // An error is broadcast only when some bean has already set dataClass; the all-done
            // broadcast is sent in every case.
            if (dataClass != null) {
                broadcastError(dataClass.getSimpleName() + "回传失败：" + e.toString(), entityTag);
            }
            broadcastAllDone();
        } finally {
            // The decrypted temp file is removed even when the run ended with an exception.
            deleteTempFile();
        }

    }

    /**
     * Uploads each bean's rows in list order, then broadcasts that the run is done.
     */
    protected void uploadBeans(List<UploadBean> uploadBeans) throws Exception {
        // Both flags are reset so that a run is not affected by the state left over from the
        // previous intent.
        tokenRefused = false;
        consecutiveFailures = 0;
        for (int i = 0; i < uploadBeans.size() && !tokenRefused; i++) {
            // When the counter is exactly 3 at the top of an iteration, the bean is skipped;
            // nothing inside this loop resets the counter, so every remaining bean is skipped as
            // well.
            if (consecutiveFailures == 3) {
                if (dataClass != null) {
                    broadcastError(dataClass.getSimpleName(), "连续回传失败三次，开始下个回传");
                }
                continue;
            }
            UploadBean uploadBean = uploadBeans.get(i);
            // A class name that cannot be loaded throws here and ends the whole run through
            // onHandleIntent's catch.
            dataClass = Class.forName(uploadBean.getDataClassName());
            if(uploadBean.getDataClassName().equals(
                    SampleQuestionnaireComplete.class.getName())){
                // SampleSyncHelper.updateSampleStatus runs before the completion rows are queried
                // for upload.
                SampleSyncHelper.updateSampleStatus(this);
            }
            questionnaireName = uploadBean.getqName();
            if (uploadBean.isAttachFiles()) {
                entityTag = "AttachFiles";
            } else {
                entityTag = dataClass.getName();
            }
            // The annotation and questionnaireName must both be set before getTableName is called,
            // because the table pattern and its argument come from them.
            readUploadAnnotation(dataClass);
            List data = queryRecords(getTableName(), uploadBean.getSqlStr());
            // Each answer row receives the project and user from its completion record; when no
            // record exists, the values stored in AppPrefs are used instead.
            if (dataClass.getName().equals(BaseQuestionData.class.getName())) {
                for (BaseQuestionData baseQuestionData : (List<BaseQuestionData>) data) {
                    SampleQuestionnaireComplete sampleQuestionnaireComplete =
                            sampleQuestionnaireService.findByGuid(baseQuestionData.getGuid());
                    if (sampleQuestionnaireComplete != null) {
                        baseQuestionData.setProjectId(sampleQuestionnaireComplete.getProjectId());
                        baseQuestionData.setUserGuid(sampleQuestionnaireComplete.getUserGuid());
                    } else {
                        baseQuestionData.setProjectId(AppPrefs.getProjectId(this));
                        baseQuestionData.setUserGuid(AppPrefs.getUserGuid(this));
                    }
                }
            }
            uploadList(data);
        }
        broadcastAllDone();
    }

    // 拼入SQL字符串前转义单引号
    private static String escapeSqlValue(String value) {
        // A null value stays null, which String.format would print as the text null; a'b becomes
        // a''b.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Posts the encoded bytes to the API path plus the annotation's postUrl, formatted with the
     * count, or with the questionnaire name and then the count. The signed headers carry a random
     * nonce in [0, Integer.MAX_VALUE), the current time in milliseconds, the device id, the login
     * name, and a signature computed from the stored sign token with those values. A non-200
     * answer returns an empty string, which handleResponse reports as a failure.
     */
    public String postData(byte[] data, int uploadCount) throws IOException {

        String url = TextUtils.isEmpty(questionnaireName) ?
                String.format(AppPrefs.getApiPath(this) + uploadAnnotation.postUrl(), uploadCount)
                : String.format(AppPrefs.getApiPath(this) + uploadAnnotation.postUrl(), questionnaireName, uploadCount);
        int nonce = new Random().nextInt(Integer.MAX_VALUE);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String imeiId = DeviceUtils.getDeviceId(UploadOneDataService.this);
        String signature = RoleUtil.computeSign(AppPrefs.getSignToken(UploadOneDataService.this), nonce, timestamp, imeiId);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        Request.Builder builder = new Request.Builder()
                .addHeader("imeiid", imeiId)
                .addHeader("timestamp", timestamp)
                .addHeader("accountName", AppPrefs.getLoginName(UploadOneDataService.this))
                .addHeader("nonce", String.valueOf(nonce))
                .addHeader("signature", signature)
                .url(url);
        builder.post(body);
        Request request = builder.build();
        // The shared client from HttpClientHolder is used here, unlike uploadAttach, which builds
        // its own client for each file.
        Response response = HttpClientHolder.getClient().newCall(request).execute();

        if (response.code() == 200) {
            String responseData = response.body().string();
            response.body().close();
            return responseData;
        } else {
            response.body().close();
            return "";
        }
    }

    /**
     * Creates one object per cursor row through the class's no-argument constructor and fills only
     * fields whose annotation has fromDb set, reading the column named by the annotation. Strings
     * that cannot be read become empty. Each object then has its customColumn(BaseUploadBean,
     * Context) method invoked with itself, so every uploadable class needs that public method. For
     * answer rows with a questionnaire name, it also builds the primary-key string.
     */
    public List cursorToList(Cursor cursor, Class dataClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        List data = new ArrayList();
        if (cursor == null) {
            return data;
        }
        LinkedHashMap fields = getUploadFields();

        while (cursor.moveToNext()) {
            Object singleData = dataClass.newInstance();
            // The object is added before it is filled; the list holds that same reference, so the
            // assignments below show in the result.
            data.add(singleData);

            for (Object field1 : fields.keySet()) {
                Field field = (Field) field1;
                UploadColumnAnnotation uca = (UploadColumnAnnotation) fields.get(field);
                if (!uca.fromDb()) continue;
                String fieldType = field.getGenericType().toString();
                if (fieldType.equals("class java.lang.String")) {
                    try {
                        field.set(singleData, cursor.getString(cursor.getColumnIndex(uca.name())));
                    } catch (Exception e) {
                        field.set(singleData, "");
                    }
                } else if (fieldType.equals("int")) {
                    field.set(singleData, cursor.getInt(cursor.getColumnIndex(uca.name())));
                } else if (fieldType.equals("double")) {
                    field.set(singleData, cursor.getDouble(cursor.getColumnIndex(uca.name())));
                } else if (fieldType.equals("class [B")) {
                    field.set(singleData, cursor.getBlob(cursor.getColumnIndex(uca.name())));
                } else if (fieldType.equals("long")) {
                    field.set(singleData, cursor.getLong(cursor.getColumnIndex(uca.name())));
                } else if (fieldType.equals("float")) {
                    field.set(singleData, cursor.getFloat(cursor.getColumnIndex(uca.name())));
                }
            }

            Method method = dataClass.getMethod("customColumn", BaseUploadBean.class, Context.class);
            method.invoke(singleData, singleData, this);

            // This checks the field this.dataClass, not the parameter, for the answer type.
            if (TextUtils.isEmpty(questionnaireName) || !this.dataClass.getName().equals(BaseQuestionData.class.getName())) {
                continue;
            }

            StringBuilder pkBuilder = new StringBuilder();
            SharedPreferences preferences = getSharedPreferences("Questionare_primary_key", Context.MODE_PRIVATE);

            // Each questionnaire uploaded as BaseQuestionData needs an entry under its name in
            // this preference file; a missing entry gives null, and the split throws.
            String[] primaryKeys = preferences.getString(questionnaireName, null).split(";");
            // Keys "Sid;Qid" with row values S1 and 3 produce "Sid=S1&Qid=3", with no "&" after
            // the last key.
            for (int i = 0; i < primaryKeys.length; i++) {
                if (i == primaryKeys.length - 1) {
                    pkBuilder.append(primaryKeys[i]).append("=").append(cursor.getString(cursor.getColumnIndex(primaryKeys[i])));
                } else {
                    pkBuilder.append(primaryKeys[i]).append("=").append(cursor.getString(cursor.getColumnIndex(primaryKeys[i]))).append("&");
                }
            }
            ((BaseQuestionData) singleData).setPrimaryKeyStrings(pkBuilder.toString());
        }
        return data;
    }

    /**
     * "Status" true marks the item or batch as uploaded and clears the consecutive failure count.
     * Server codes 403 and 406 (expired signing token) open LoginAgainActivity and end the whole
     * run with an all-done broadcast and stopSelf. The
     * method always returns true.
     */
    public boolean handleResponse(String response, int uploadedCount, int dataCount, Object singleItem, List list) throws JSONException {
        // An empty response, which is what postData returns for a non-200 status, counts as a
        // failure but does not raise consecutiveFailures; only exceptions in uploadList do that.
        if (TextUtils.isEmpty(response)) {
            broadcastError(dataClass.getSimpleName() + "回传失败", entityTag);
        } else {
            JSONObject jo = JsonParser.toJsonObject(response);
            if (jo.optBoolean("Status")) {
                markUploadSuccess(singleItem, list);
                if (singleItem != null) {
                    // A single item reports progress 1 with its 1-based position in the label; a
                    // batch reports its own size as the progress.
                    broadcastItemDone(entityTag, dataClass.getSimpleName() + "  " + (uploadedCount + 1), 1, dataCount);
                } else if (list != null) {
                    broadcastItemDone(entityTag, dataClass.getSimpleName() + "  " + (uploadedCount + 1), list.size(), dataCount);
                }
                consecutiveFailures = 0;
            } else {
                int errorCode = jo.optInt("Code");
                broadcastError(dataClass.getSimpleName() + "回传失败：" + errorCode + "  " + jo.optString("Msg"), entityTag);
                // The check on tokenRefused opens the login screen only once per run, even when
                // later rows of the same list also receive 403 or 406.
                if ((errorCode == 403 || errorCode == 406) && !tokenRefused) {
                    // The signing token has expired: the user logs in again before the next try,
                    // and uploadBeans takes no further bean.
                    tokenRefused = true;
                    startActivity(new Intent(this, LoginAgainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Rows left in the current list are still posted, because only the bean loop
                    // in uploadBeans checks tokenRefused.
                    stopSelf();
                }
            }
        }
        return true;
    }
}
