/*
 * Reads and writes DataExtend rows through an xUtils DbManager built from the shared config
 * factory. Lookups by DBGuid see only rows with Status 0, saving inserts or updates a whole
 * record, and DbExceptions are printed and swallowed, so callers get null or no effect.
 */
package app.database;

import android.content.Context;

import com.gardedex.bean.DataExtend;

import app.device.DbConfigFactory;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Description: DataExtend  表格的查询，写入辅助类
 */
public class DataExtendDao {
    private DbManager db;

    public DataExtendDao(Context context) {
        super();
        db = x.getDb(DbConfigFactory.createDaoConfig(context));
    }

    public synchronized DataExtend findByGuid(String DBGuid){
        DataExtend DataExtend = null;
        try {
            // findFirst yields null when nothing matches, and a DbException leaves the initial
            // null, so callers must handle null.
            DataExtend =  db.selector(DataExtend.class).where("DBGuid", "=", DBGuid).and("Status", "=", 0).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return DataExtend;
    }

    public synchronized void save(DataExtend dataExtend){
        try {
            db.saveOrUpdate(dataExtend);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新上传状态
     * @param DBGuid
     * @param status
     */
    public synchronized void updateUploadStatus(String DBGuid,int status){
        KeyValue whereValue = new KeyValue("UploadStatus",status);
        try {
            // Changes UploadStatus on every row with this DBGuid, whatever its Status.
            db.update(DataExtend.class, WhereBuilder.b("DBGuid", "=", DBGuid), whereValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
