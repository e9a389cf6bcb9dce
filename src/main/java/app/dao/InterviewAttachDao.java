/*
 * Tracks interview attachments in the database opened from the supplied config: one
 * InterviewAttach row per AttachId holding local and server paths, session guid (DbGuid), file
 * type and upload progress. Finders split rows by upload status, by FileStatus (1 counts as
 * finished, any other value as pending) and by whether ServerPath is set. The update methods
 * rewrite single columns of the row addressed by AttachId, and resetUploadState can change that id
 * itself. None of the queries filter by user. Methods catch DbException by printing it, returning
 * an empty list, 0 or an unchanged row.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class InterviewAttachDao {
    private DbManager db;
    private String userGuid;

    public InterviewAttachDao(DbManager.DaoConfig config, Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    /**
     * Selects rows whose status is exactly UploadSuccess; findNotUploaded returns the complement,
     * so the two together cover every row except those whose UploadStatus is NULL, which neither
     * comparison matches.
     */
    public synchronized List findUploaded() {
        List<InterviewAttach> attachs = new ArrayList<>();
        try {
            attachs = db.selector(InterviewAttach.class)
                    .where("UploadStatus", "=", EmUploadStatus.UploadSuccess.value)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attachs == null) {
            attachs = new ArrayList<>();
        }

        return attachs;
    }

    public synchronized List findNotUploaded() {
        List<InterviewAttach> attachs = new ArrayList<>();
        try {
            attachs = db.selector(InterviewAttach.class)
                    .where("UploadStatus", "!=", EmUploadStatus.UploadSuccess.value)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attachs == null) {
            attachs = new ArrayList<>();
        }

        return attachs;
    }

    public synchronized void deleteByAttachId(String attachId) {
        try {
            db.delete(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by local file path, so every row pointing at the same file goes, whatever its
     * AttachId.
     */
    public synchronized void deleteByLocalPath(String localPath) {
        try {
            db.delete(InterviewAttach.class, WhereBuilder.b("LocalPath", "=", localPath));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfiltered: every attachment of every session.
     */
    public synchronized List findAll2() {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attaches == null)
            attaches = new ArrayList<>();

        return attaches;
    }

    public synchronized List findByDbGuid(String dbGuid) {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("DbGuid", "=", dbGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attaches == null)
            attaches = new ArrayList<>();

        return attaches;
    }

    /**
     * FileStatus 1 counts as finished; any other value, including 0, is returned as pending for
     * this session and file type.
     */
    public synchronized List<InterviewAttach> findPendingByDbGuidAndType(String dbGuid, int fileType) {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("DbGuid", "=", dbGuid)
                    .and("FileType", "=", fileType)
                    .and("FileStatus", "!=", 1)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attaches == null)
            attaches = new ArrayList<>();

        return attaches;
    }

    /**
     * Same as findPendingByDbGuidAndType with an extra exact match on QuestionnaireName.
     */
    public synchronized List<InterviewAttach> findPendingByDbGuidTypeQuestionnaire(String dbGuid, int fileType, String questionnaire) {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("DbGuid", "=", dbGuid)
                    .and("FileType", "=", fileType)
                    .and("QuestionnaireName", "=", questionnaire)
                    .and("FileStatus", "!=", 1)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attaches == null)
            attaches = new ArrayList<>();

        return attaches;
    }

    public synchronized List findUnfinishedByDbGuid(String dbGuid) {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("DbGuid", "=", dbGuid)
                    .and("FileStatus", "!=", 1)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (attaches == null)
            attaches = new ArrayList<>();
        return attaches;
    }

    /**
     * Counts the rows findUnfinishedByDbGuid would return; it is not synchronized, so it can run
     * while another thread holds this DAO's lock.
     */
    public long countUnfinishedByDbGuid(String dbGuid) {
        long count = 0;
        try {
            count = db.selector(InterviewAttach.class)
                    .where("DbGuid", "=", dbGuid)
                    .and("FileStatus", "!=", 1)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The blank InterviewAttach is returned only when the query throws; when the query runs and
     * matches nothing, findFirst gives null, so callers see either a blank object or null.
     */
    public synchronized InterviewAttach findByAttachId(String attachId) {
        InterviewAttach track = new InterviewAttach();

        try {
            track = db.selector(InterviewAttach.class).where("AttachId", "=", attachId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return track;
    }

    public synchronized List findByTypeAndDbGuid(int type, String dbGuid) {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("FileType", "=", type)
                    .and("DbGuid", "=", dbGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (attaches == null) {
            attaches = new ArrayList<>();
        }
        return attaches;
    }

    /**
     * xUtils turns a null value with "=" into IS NULL, so this finds rows whose ServerPath was
     * never set; an empty string does not match.
     */
    public synchronized List findWithoutServerPath() {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("ServerPath", "=", null)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (attaches == null)
            attaches = new ArrayList<>();
        return attaches;
    }

    /**
     * The IS NOT NULL counterpart, so rows with an empty ServerPath are included.
     */
    public synchronized List findWithServerPath() {
        List<InterviewAttach> attaches = new ArrayList<>();
        try {
            attaches = db.selector(InterviewAttach.class)
                    .where("ServerPath", "!=", null)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (attaches == null)
            attaches = new ArrayList<>();
        return attaches;
    }

    /**
     * Plain insert of the whole list; existing rows are not replaced.
     */
    public synchronized void saveAll(List data) {
        try {
            db.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveOrUpdate(InterviewAttach attaches) {
        try {
            db.saveOrUpdate(attaches);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the three columns in one UPDATE and returns the number of rows changed, which is 0
     * both when no row has attachId and when the update throws.
     */
    public synchronized int updateUploadResult(String attachId, String serverPath, long uploadCount) {
        KeyValue svrPathKV = new KeyValue("ServerPath", serverPath);
        KeyValue count = new KeyValue("UploadCount", uploadCount);
        // Status becomes EmUploadStatus.Upload; findUploaded looks for UploadSuccess instead.
        KeyValue status = new KeyValue("UploadStatus", EmUploadStatus.Upload.value);
        try {
            return db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId), svrPathKV, count, status);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized void updateUploadStatus(String attachId, int status) {
        KeyValue status2 = new KeyValue("UploadStatus", status);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId), status2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the count first and the id second, the reverse of updateUploadResult's order.
     */
    public synchronized void updateUploadCount(long count, String attachId) {
        KeyValue con = new KeyValue("UploadCount", count);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId), con);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the row under newAttachId, so later updates must use newAttachId since
     * originAttachId no longer matches; UploadCount becomes dataLength and UploadStatus goes back
     * to 0.
     */
    public synchronized void resetUploadState(long dataLength, String originAttachId, String newAttachId) {
        KeyValue count = new KeyValue("UploadCount", dataLength);
        KeyValue attachId = new KeyValue("AttachId", newAttachId);
        KeyValue status = new KeyValue("UploadStatus", 0);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", originAttachId),
                    count, attachId, status);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the attachment to another session, so finders by DbGuid return it only under the new
     * guid.
     */
    public synchronized void updateDbGuidAndSession(String dbGuid, String sessionId, String attachId) {
        KeyValue dbguid = new KeyValue("DbGuid", dbGuid);
        KeyValue sessionIdKV = new KeyValue("SessionId", sessionId);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId),
                    dbguid, sessionIdKV);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public synchronized void updateAudioTime(String attachId, int audioTime) {
        KeyValue key = new KeyValue("AudioTime", audioTime);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId),
                    key);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both columns change in one UPDATE, so no reader sees the new type paired with the old path.
     */
    public synchronized void updateFileTypeAndPath(String attachId, int fileType, String localPath) {
        KeyValue key = new KeyValue("FileType", fileType);
        KeyValue key2 = new KeyValue("LocalPath", localPath);
        try {
            db.update(InterviewAttach.class, WhereBuilder.b("AttachId", "=", attachId),
                    key, key2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
