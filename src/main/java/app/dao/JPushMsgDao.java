/*
 * Stores push messages per user and project in the database opened from the supplied config and
 * reads them back in several orders. Finders filter by the user GUID captured at construction and
 * by the project id passed in, and saves write whatever rows they receive. markAllRead sets IsRead
 * to 1 on every row in the table. All methods are synchronized and print DbException instead of
 * throwing; the finders return an empty list on failure.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.JPushMsg;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

/**
 * 推送消息
 */

public class JPushMsgDao {
    private DbManager db;
    private String userGuid;

    public JPushMsgDao(DbManager.DaoConfig config, Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    /**
     * AddDate descending is the main sort and IsRead ascending only breaks ties, then 15 rows are
     * kept: the 15 newest messages whatever their read state.
     */
    public synchronized List<JPushMsg> findLatestByProject(int projectId) {
        List<JPushMsg> msgList = null;
        try {
            msgList = db.selector(JPushMsg.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .orderBy("AddDate", true)
                    .orderBy("IsRead", false)
                    .limit(15)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (msgList == null) {
            msgList = new ArrayList<JPushMsg>();
        }

        return msgList;
    }

    /**
     * IsRead ascending comes first, so rows with IsRead 0 precede rows with 1, each group newest
     * first; no limit applies.
     */
    public synchronized List<JPushMsg> findSortedByReadState(int projectId) {
        List<JPushMsg> msgList = null;
        try {
            msgList = db.selector(JPushMsg.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .orderBy("IsRead", false)
                    .orderBy("AddDate", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (msgList == null) {
            msgList = new ArrayList<JPushMsg>();
        }

        return msgList;
    }

    /**
     * isRead is compared exactly, e.g. 1 returns the messages markAllRead has set.
     */
    public synchronized List findByProjectAndRead(int projectId, int isRead) {
        List<JPushMsg> msgList = null;
        try {
            msgList = db.selector(JPushMsg.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .and("IsRead", "=", isRead)
                    .orderBy("AddDate", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (msgList == null) {
            msgList = new ArrayList<>();
        }

        return msgList;
    }

    public synchronized void saveAll(List data) {
        try {
            db.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveOrUpdate(JPushMsg msg) {
        try {
            db.saveOrUpdate(msg);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void markAllRead() {
        KeyValue kv = new KeyValue("IsRead", 1);
        try {
            // The "1" = "1" condition matches every row, so messages of all users and projects are
            // marked, not only those the finders return.
            db.update(JPushMsg.class, WhereBuilder.b("1", "=", "1"), kv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
