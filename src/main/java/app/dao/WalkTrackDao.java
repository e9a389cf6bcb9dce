/*
 * Records walk-track points in the local database and selects them for upload or for showing
 * recent movement. The coordinate lookup and the recent-track query are limited to the user guid
 * read once at construction. The upload queries and findFirstTrack cover all users. Points are
 * written one at a time by saveTrack and later marked by ClientId through updateUploadStatusByIds,
 * and every method holds the instance lock and swallows DbException.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.norbetec.capi.bean.WalkTrack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import app.util.DateTimeUtils;
import prefs.AppPrefs;

/**
 * walkTrack表操作
 */
public class WalkTrackDao {
    private DbManager db;
    private String userGuid;

    public WalkTrackDao(DbManager.DaoConfig config, Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        this.db = x.getDb(config);
    }

    /**
     * 根据经纬度和用户guid查询轨迹是否存在
     * @param lat 纬度
     * @param lng 经度
     * @return false 不存在该点
     */
    public synchronized boolean existsAt(String lat, String lng) {

        List list = new ArrayList();
        try {
            // Coordinates are compared as the given strings, so they must be formatted exactly as
            // stored. Any number of matches counts as present, and a failed query reports false.
            list = db.selector(WalkTrack.class)
                    .where("Longitude", "=", lng)
                    .and("Latitude", "=", lat)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据ids更新轨迹上传状态
     * @param uploadStatus 更新的值
     * @param ids 需要更新的id集合
     */
    public synchronized void updateUploadStatusByIds(int uploadStatus, List ids) {
        KeyValue key = new KeyValue("UploadStatus", uploadStatus);

        try {
            // Rows are matched on ClientId, so ids is used as a list of ClientId values.
            db.update(WalkTrack.class, WhereBuilder.b("ClientId", "IN", ids), key);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得第一条轨迹数据
     */
    public synchronized WalkTrack findFirstTrack() {
        WalkTrack walkTrack = null;
        try {
            // The true flag sorts descending, so this returns the track with the largest ClientId,
            // or null if the table has none.
            walkTrack = db.selector(WalkTrack.class).orderBy("ClientId", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return walkTrack;
    }
    /**
     * 查询未上传的轨迹数据
     */
    public synchronized List findNotUploaded() {
        List list = new ArrayList();
        try {
            // Selects UploadStatus 0 for every user, not only the one this instance holds.
            list = db.selector(WalkTrack.class).where("UploadStatus", "=", 0)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }

    /**
     * 查询最近的轨迹
     * @param threshold 与最大轨迹时间的时间差阈值
     */
    public synchronized List findRecentTracks(long threshold) {
        List list = new ArrayList();
        try {

            // 查询表中轨迹最大时间
            Cursor rawCursor = db.execQuery("select max(GpsTime) from WalkTrack");
            // The maximum is taken over every user's tracks, while the selection keeps only this
            // user's. GpsTime is text "yyyy-MM-dd HH:mm:ss", so the cutoff is written the same way
            // and compared as text, strictly greater.
            String maxTime = null;
            try {
                // max() returns a single row, whose value is null when the table is empty. In that
                // case maxTime stays null and the method returns an empty list.
                while (rawCursor.moveToNext()) {
                    maxTime = rawCursor.getString(0);
                }
            } finally {
                // Closing in finally releases the cursor even if reading it throws.
                rawCursor.close();
            }

            // 只取最大时间之前阈值范围内的轨迹
            if (maxTime != null) {
                // threshold is subtracted in whatever unit parseDateTimeMillis returns, and the
                // cutoff is formatted back to text before the comparison.
                list = db.selector(WalkTrack.class).where("UserGuid", "=", userGuid)
                        .and("GpsTime", ">", DateTimeUtils.formatMillisPlain(DateTimeUtils.parseDateTimeMillis(maxTime) - threshold)).findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // 没查询到
        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }

    public synchronized void saveTrack(WalkTrack track) {
        try {
            // Inserts the point. If the insert fails, the point is simply not stored and only a
            // stack trace is printed.
            db.save(track);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
