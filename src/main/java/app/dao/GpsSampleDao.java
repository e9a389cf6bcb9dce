/*
 * Stores offline GPS sample records in a local xUtils database and tracks which ones still need
 * uploading. Every method takes the instance lock. Every DbException is printed and swallowed, so
 * callers get an empty list, a null or a skipped write instead of an error. Updates find their
 * rows by DbGuid, and upload progress lives in the UploadStatus column that findNotUploaded
 * filters on.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.DataCheckSampleGPS;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 离线gps数据保存
 */
public class GpsSampleDao {
    private DbManager db;

    public GpsSampleDao(DbManager.DaoConfig config, Context context) {
        this.db = x.getDb(config);
    }

    /**
     * 查询未上传成功的gps数据
     */
    public synchronized List findNotUploaded() {

        List samples = new ArrayList();

        try {
            // Keeps every row whose UploadStatus is not UploadSuccess, with the lowest Id first
            // because the false flag means ascending. Rows with a null UploadStatus are not
            // returned, since SQL never treats a comparison with null as true.
            samples = db.selector(DataCheckSampleGPS.class)
                    .where("UploadStatus", "!=", EmUploadStatus.UploadSuccess.value)
                    .orderBy("Id", false)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // 没数据new一个
        if (samples == null) {
            samples = new ArrayList();
        }

        return samples;
    }

    /**
     * 查询第一条数据
     */
    public synchronized DataCheckSampleGPS findFirst2() {
        DataCheckSampleGPS first = null;
        try {
            // The true flag sorts descending, so findFirst returns the row with the largest id. It
            // returns null when the table is empty or the query fails.
            first = db.selector(DataCheckSampleGPS.class).orderBy("id",true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return first;
    }

    /**
     * 保存gps数据
     */
    public synchronized void saveOrUpdateGps(DataCheckSampleGPS gps) {
        try {
            db.saveOrUpdate(gps);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存坐标信息
     * @param dbGuid dbGuid
     * @param lng    经度
     * @param lat    纬度
     */
    public synchronized void updateJoinLocation(String dbGuid, String lng, String lat) {
        KeyValue key1 = new KeyValue("JoinLng", lng);
        KeyValue key2 = new KeyValue("JoinLat", lat);

        try {
            // Every row sharing this DbGuid gets the same two values. If no row matches, nothing
            // changes and no error is raised.
            db.update(DataCheckSampleGPS.class, WhereBuilder.b("DbGuid", "=", dbGuid), key1, key2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新上传状态
     */
    public synchronized void updateUploadStatus(String dbGuid, int status) {
        KeyValue key = new KeyValue("UploadStatus", status);
        try {
            db.update(DataCheckSampleGPS.class, WhereBuilder.b("DbGuid", "=", dbGuid), key);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
