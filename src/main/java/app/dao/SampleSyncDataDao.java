/*
 * Keeps per-sample sync records scoped by project. Records are inserted in bulk, listed for one
 * sample, deleted for a batch of samples, and have their SyncStatus updated by sample and sample
 * type. All methods are synchronized on the instance and print and swallow any DbException.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.SampleSyncData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SampleSyncDataDao {

    private DbManager db;

    public SampleSyncDataDao(DbManager.DaoConfig daoConfig, Context context){
        db = x.getDb(daoConfig);
    }

    /**
     * Deletes, in one statement, every row of the project whose Sid is in sids.
     */
    public synchronized void deleteBySidsAndProject(List sids,int projectId){
        try {
            db.delete(SampleSyncData.class, WhereBuilder.b("Sid","IN",sids).and("ProjectId","=",projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<SampleSyncData> findBySidAndProject(String sid,int projectId){
        List sampleSyncStatusList = new ArrayList();
        try {
            // Returns all records of the sample in the project, in no set order.
            sampleSyncStatusList = db.selector(SampleSyncData.class).where("Sid","=",sid).and("ProjectId","=",projectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(sampleSyncStatusList == null) return new ArrayList();
        return sampleSyncStatusList;
    }

    public synchronized void saveAll(List sampleSyncStatusList){
        try {
            db.save(sampleSyncStatusList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows that match sid, project and sampleType together change, so the status of each
     * sample type is set separately.
     */
    public synchronized void updateSyncStatus(int syncStatus, String sid , int projectId ,String sampleType){
        KeyValue kv = new KeyValue("SyncStatus",syncStatus);
        try {
            db.update(SampleSyncData.class, WhereBuilder.b("Sid","=",sid).and("ProjectId","=",projectId).and("SampleType","=",sampleType), kv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



}
