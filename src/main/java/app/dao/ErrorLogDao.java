/*
 * Keeps crash and event logs in the database from DbConfigs.logConfig(), whatever config other
 * DAOs use. saveLog builds an ErrorLog stamped with local time, device id, a random GUID and a
 * fixed platform tag. The count and find methods read logs back by type and upload status, and
 * markUploadSuccess sets UploadSuccess on the given ids. The type-based queries all leave out the
 * two Ping log types. All methods are synchronized and print DbException instead of throwing,
 * returning 0 or an empty list on failure.
 */
package app.dao;

import android.content.Context;
import android.text.TextUtils;

import com.norbetec.capi.bean.ErrorLog;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import app.device.DeviceUtils;
import app.util.DbConfigs;
import prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 崩溃消息日志
 */

public class ErrorLogDao {
    private final DbManager db;
    /**
     * Fallback owner for saveLog, captured once at construction.
     */
    private final String userGuid;
    private final Context context;

    public ErrorLogDao(Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(DbConfigs.logConfig());
        this.context = context;
    }

    /**
     * Counts only positive log types, the same set findLogsByTypeAndPage returns for type 2; zero
     * and negative types are not counted.
     */
    public synchronized long countNonPingLogs() {
        long count = 0;
        try {
            count = db.selector(ErrorLog.class)
                    .where("logType", ">", 0)
                    .and("logType", "!=", EmLogType.PingTrueLog.value)
                    .and("logType", "!=", EmLogType.PingFalseLog.value)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts rows whose UploadStatus is exactly 0 regardless of log type, so ping logs are
     * included here, unlike countNonPingLogs.
     */
    public synchronized long countPendingUpload() {
        long count = 0;
        try {
            count = db.selector(ErrorLog.class)//需要上传的日志
                    .where("UploadStatus", "=", 0)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Type 1 selects negative log types and type 2 positive ones, both without ping entries, so
     * logType 0 falls in neither. With offset -1 the whole set is returned ordered by id descending,
     * and any other type yields an empty list. With paging, any other type returns all non-ping
     * logs.
     */
    public synchronized List<ErrorLog> findLogsByTypeAndPage(int type, int offset, int pageSize) {
        List<ErrorLog> logs = new ArrayList<>();

        if (offset == -1) {
            if (type == 1) {
                try {
                    logs = db.selector(ErrorLog.class)
                            .where("logType", "<", 0)
                            .and("logType", "!=", EmLogType.PingTrueLog.value)
                            .and("logType", "!=", EmLogType.PingFalseLog.value)
                            .orderBy("id", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                try {
                    logs = db.selector(ErrorLog.class)
                            .where("logType", ">", 0)
                            .and("logType", "!=", EmLogType.PingTrueLog.value)
                            .and("logType", "!=", EmLogType.PingFalseLog.value)
                            .orderBy("id", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // offset is a row count, not a page number: with pageSize 20, offset 40 skips the 40
            // newest rows and returns rows 41 to 60 in id-descending order.
            if (type == 1) {
                try {
                    logs = db.selector(ErrorLog.class)
                            .where("logType", "<", 0)
                            .and("logType", "!=", EmLogType.PingTrueLog.value)
                            .and("logType", "!=", EmLogType.PingFalseLog.value)
                            .offset(offset)
                            .limit(pageSize)
                            .orderBy("id", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                try {
                    logs = db.selector(ErrorLog.class)
                            .where("logType", ">", 0)
                            .and("logType", "!=", EmLogType.PingTrueLog.value)
                            .and("logType", "!=", EmLogType.PingFalseLog.value)
                            .offset(offset)
                            .limit(pageSize)
                            .orderBy("id", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the ping exclusions apply, so logType 0 rows appear in this page, though
                // neither type 1 nor type 2 returns them.
                try {
                    logs = db.selector(ErrorLog.class)
                            .where("logType", "!=", EmLogType.PingTrueLog.value)
                            .and("logType", "!=", EmLogType.PingFalseLog.value)
                            .offset(offset)
                            .limit(pageSize)
                            .orderBy("id", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        }
        // Turns a null from findAll into an empty list so callers never receive null.
        if (logs == null) {
            logs = new ArrayList<>();
        }
        return logs;
    }

    /**
     * userGuid2 overrides the owner when non-empty; null or "" falls back to the user captured at
     * construction.
     */
    public synchronized void saveLog(int type, String msg, String userGuid2) {
        ErrorLog log = new ErrorLog();
        // AddDate is stored as local-time text in yyyy-MM-dd HH:mm:ss form, whose string order
        // matches time order within one time zone; a new formatter is built per call.
        log.setAddDate(new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
        log.setIEME(DeviceUtils.getDeviceId(context));
        // A fresh random GUID per entry, so saving the same message twice yields two distinct
        // rows.
        log.setGuid(UUID.randomUUID().toString());
        log.setPlatForm("capi_interview");
        log.setLogMsg(msg);
        log.setLogType(type);
        if (TextUtils.isEmpty(userGuid2)) {
            log.setUserGuid(userGuid);
        } else {
            log.setUserGuid(userGuid2);
        }
        try {
            db.save(log);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * successIds are matched against the id column with IN; only UploadStatus changes and the rows
     * stay in the table.
     */
    public synchronized void markUploadSuccess(List successIds) {
        KeyValue kv = new KeyValue("UploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(ErrorLog.class, WhereBuilder.b("id", "IN", successIds),
                    kv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
