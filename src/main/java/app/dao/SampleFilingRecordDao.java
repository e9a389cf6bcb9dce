/*
 * Persists sample filing records and marks batches of them as uploaded, using an xUtils DbManager
 * from the given config; failures are printed and swallowed.
 */
package app.dao;

import com.norbetec.capi.bean.SampleFilingRecord;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SampleFilingRecordDao {
    private DbManager db;

    public SampleFilingRecordDao(DbManager.DaoConfig daoConfig ){
        db = x.getDb(daoConfig);
    }

    /**
     * Returns null when the sample has no record in the project or the query fails.
     */
    public synchronized SampleFilingRecord findBySid(int projectId ,String sid){
        SampleFilingRecord record = null;
        try {
            record = db.selector(SampleFilingRecord.class)
                    .where("Sid","=",sid)
                    .and("ProjectId","=",projectId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return record;
    }

    public synchronized void save(SampleFilingRecord sampleFilingRecord){
        try {
            db.saveOrUpdate(sampleFilingRecord);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the upload status to UploadSuccess in a single UPDATE for every record whose id is in
     * sampleIds; the ids are matched against the id column, not the Sid column.
     */
    public synchronized void markUploaded( List sampleIds ){
        KeyValue kv = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value );
        try {
            db.update(SampleFilingRecord.class, WhereBuilder.b("id" , "IN" , sampleIds ) , kv );
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
