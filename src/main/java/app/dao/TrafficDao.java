/*
 * Reads and writes Traffic records in the traffic database; a record is looked up by its
 * trafficType column.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.Traffic;

import util.DbConfigProvider;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class TrafficDao {

    private DbManager db;

    public TrafficDao(Context context) {
        db = x.getDb(DbConfigProvider.trafficConfig());
    }

    /**
     * 根据类型查询流量记录
     */
    public synchronized Traffic findTrafficByType(String recordDate) {
        Traffic data = null;
        try {
            // The argument is compared with the trafficType column. Only the first matching record
            // is returned, or null when there is none or the query fails.
            data = db.selector(Traffic.class).where("trafficType", "=", recordDate).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存或更新流量记录
     */
    public synchronized void saveTraffic(Traffic traffic) {
        try {
            // saveOrUpdate updates the row whose id matches the entity and inserts a new row
            // otherwise, so a record that was fetched and then modified is written back in place.
            db.saveOrUpdate(traffic);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
