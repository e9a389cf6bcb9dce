/*
 * Recomputes per-sample upload progress and queues a full data upload. updateSampleStatus goes
 * through every completion record. For each one it checks whether the questionnaire's audit,
 * session and data tables still have outstanding rows, and whether its video, photo and audio
 * attachments all have server paths. It records a 0/1 flag for each part, a sample-level flag, and
 * resets the upload status whenever a part first becomes done. startUploadAll builds the ordered
 * list of entity types and tables and hands it to the upload service.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataCheckSampleGPS;
import com.norbetec.capi.bean.ErrorLog;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.SampleFilingRecord;
import com.norbetec.capi.bean.SampleQuestionnaireComplete;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.enumm.EmAttachType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.bean.model.UploadBean;
import com.norbetec.capi.bean.questionnary.QuestionChat;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.gardedex.audit.ADTSession;
import com.gardedex.bean.BaseQuestionData;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionTable;
import com.gardedex.bean.UploadADTEntity;

import adt.keys.AdtKeys;
import app.dao.InterviewAttachDao;
import app.dao.SampleQuestionnaireCompleteDao;
import app.database.QuestionnaireDao2;
import app.database.QuestionTableDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public abstract class SampleSyncHelper {

    /**
     * True when the DAO count for this table, GUID and field is zero. The caller treats that as
     * the part being done.
     */
    private static boolean isRecordMissing(String tableName, String dbGuid, String field, QuestionnaireDao2 dao) {
        return dao.countNotUploadedByField(tableName, dbGuid, field) == 0;
    }

    /**
     * For a sample with no finished questionnaire rows, the record is only marked and saved, and
     * its part flags are not touched. Otherwise each part is checked in a fixed order. The sample
     * flag becomes 1 only when every check passes.
     */
    public static void updateSampleStatus(Context context) {
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        QuestionnaireDao2 questionnaireDao = new QuestionnaireDao2(context);
        SampleQuestionnaireCompleteDao completeDao = new SampleQuestionnaireCompleteDao(config, context);
        InterviewAttachDao attachDao = new InterviewAttachDao(config, context);
        List<SampleQuestionnaireComplete> completes = completeDao.findEverything();
        for (int i = 0; i < completes.size(); i++) {
            SampleQuestionnaireComplete complete = completes.get(i);
            String questionnaireTable = AdtKeys.dataKey(complete.getQuestionnaireName());
            // The finished count uses the sample id, while every later check uses the record's DB
            // GUID.
            int finishedCount = questionnaireDao.countFinished(questionnaireTable, complete.getSid());
            // With no finished rows the record is only marked and saved.
            if (finishedCount == 0) {
                complete.setUploadStatus(EmUploadStatus.Upload.value);
                completeDao.save(complete);
                continue;
            }
            boolean allUploaded = true;
            // Each part follows the same pattern. When the part is done, its flag becomes 1, and
            // the upload status is reset only if the flag was not already 1. When it is not done,
            // allUploaded becomes false.
            if (isRecordMissing(AdtKeys.adtKey(complete.getQuestionnaireName()), complete.getDBGuid(), QuestionColumns.DBGuid, questionnaireDao)) {
                if (complete.getAdtStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setAdtStatus(1);
                allUploaded = true;
            } else {
                allUploaded = false;
            }
            if (isRecordMissing(AdtKeys.sessionKey(complete.getQuestionnaireName()), complete.getDBGuid(), QuestionColumns.AdtSessionTable_DBGuid, questionnaireDao)) {
                if (complete.getSessionStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setSessionStatus(1);
            } else {
                allUploaded = false;
            }
            // This must run before the attachment checks, because they read the questionnaire flag
            // it may have just set to 1.
            if (isRecordMissing(questionnaireTable, complete.getDBGuid(), QuestionColumns.GuidColumnName, questionnaireDao)) {
                if (complete.getQuestionnaireStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setQuestionnaireStatus(1);
            } else {
                allUploaded = false;
            }
            List<InterviewAttach> videos = attachDao.findPendingByDbGuidAndType(complete.getDBGuid(), EmAttachType.Video.value);
            // An attachment part counts as done when every pending attachment has a server path,
            // or when there are none and the questionnaire flag is 1. With none pending and the
            // questionnaire not done, the part stays open but does not block the sample flag. Any
            // attachment without a server path does block it.
            if (!hasAllServerPaths(videos) && (!videos.isEmpty() || complete.getQuestionnaireStatus() != 1)) {
                if (!videos.isEmpty()) {
                    allUploaded = false;
                }
            } else {
                if (complete.getVideoStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setVideoStatus(1);
            }

            List<InterviewAttach> photos = attachDao.findPendingByDbGuidAndType(complete.getDBGuid(), EmAttachType.QuestionnaireCamera.value);
            if (!hasAllServerPaths(photos) && (!photos.isEmpty() || complete.getQuestionnaireStatus() != 1)) {
                if (!photos.isEmpty()) {
                    allUploaded = false;
                }
            } else {
                if (complete.getPhotoStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setPhotoStatus(1);
            }
            // Audio attachments are looked up with the record's own file type rather than a fixed
            // type.
            List<InterviewAttach> audios = attachDao.findPendingByDbGuidAndType(complete.getDBGuid(), complete.getFileType());
            if (!hasAllServerPaths(audios) && (!audios.isEmpty() || complete.getQuestionnaireStatus() != 1)) {
                if (!audios.isEmpty()) {
                    allUploaded = false;
                }
            } else {
                if (complete.getAudioStatus() != 1) {
                    complete.setUploadStatus(EmUploadStatus.Upload.value);
                }
                complete.setAudioStatus(1);
            }

            // The sample flag is rewritten on every run, so it can go back to 0 if a part
            // regresses.
            if (allUploaded) {
                complete.setSampleStatus(1);
            } else {
                complete.setSampleStatus(0);
            }
            completeDao.save(complete);
        }
    }

    /**
     * An empty list returns false, so the caller handles the no-attachment case on its own. Any
     * null or empty server path also returns false.
     */
    private static boolean hasAllServerPaths(List<InterviewAttach> attachments) {
        if (attachments.size() == 0) {
            return false;
        }
        for (int i = 0; i < attachments.size(); i++) {
            InterviewAttach attach = attachments.get(i);
            if (TextUtils.isEmpty(attach.getServerPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the upload job list in a fixed order and starts the upload service with code 2. The
     * list starts with Data. It then adds every table's BaseQuestionData, then every table's
     * ADTSession, then every table's UploadADTEntity. After those come the fixed entity types.
     */
    public static void startUploadAll(Context context) {
        QuestionTableDao questionTableDao = new QuestionTableDao(context);
        ArrayList<UploadBean> uploadBeans = new ArrayList<>();
        uploadBeans.add(new UploadBean("", Data.class.getName()));
        ArrayList<QuestionTable> tables = questionTableDao.queryTables();
        for (QuestionTable table : tables) {
            // Table names are the database file names with every ".db" removed.
            String tableName = table.getDbName().replace(".db", "");
            uploadBeans.add(new UploadBean(tableName, BaseQuestionData.class.getName()));
        }
        for (QuestionTable table : tables) {
            String tableName = table.getDbName().replace(".db", "");
            uploadBeans.add(new UploadBean(tableName, ADTSession.class.getName()));
        }
        for (QuestionTable table : tables) {
            String tableName = table.getDbName().replace(".db", "");
            uploadBeans.add(new UploadBean(tableName, UploadADTEntity.class.getName()));
        }
        uploadBeans.add(new UploadBean("", DataExtend.class.getName()));
        uploadBeans.add(new UploadBean("", BaiduLatLng.class.getName()));
        uploadBeans.add(new UploadBean("", CommunityDivision.class.getName()));
        uploadBeans.add(new UploadBean("", CommunityDivisionTake.class.getName()));
        uploadBeans.add(new UploadBean("", BuildingsInfo.class.getName()));
        uploadBeans.add(new UploadBean("", BuildingsDetailInfo.class.getName()));
        uploadBeans.add(new UploadBean("", CommunityInfo.class.getName()));
        uploadBeans.add(new UploadBean("", FamilyInfo.class.getName()));
        uploadBeans.add(new UploadBean("", CommunityStrategy.class.getName()));
        uploadBeans.add(new UploadBean("", CommunityDivisionCoordinates.class.getName()));
        // InterviewAttach is queued twice, first with the extra flag set and then without it.
        uploadBeans.add(new UploadBean("", InterviewAttach.class.getName(), true));
        uploadBeans.add(new UploadBean("", InterviewAttach.class.getName()));
        uploadBeans.add(new UploadBean("", SampleFilingRecord.class.getName()));
        uploadBeans.add(new UploadBean("", DataCheckSampleGPS.class.getName()));
        uploadBeans.add(new UploadBean("", SampleQuestionnaireComplete.class.getName()));
        uploadBeans.add(new UploadBean("", QuestionChat.class.getName()));
        uploadBeans.add(new UploadBean("", WalkTrack.class.getName()));
        uploadBeans.add(new UploadBean("", ErrorLog.class.getName()));
        // The service gets the list in the order it was built.
        UploadAllDataService.startWithCode(context, uploadBeans, 2);
    }
}
