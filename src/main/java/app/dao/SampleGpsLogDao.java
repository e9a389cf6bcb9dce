/*
 * Stores and reads GPS log points keyed by sample id, through an xUtils DbManager built from the
 * given config, printing and swallowing any DbException.
 */
package app.dao;

import com.norbetec.capi.bean.SampleGpsLog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SampleGpsLogDao {

    private DbManager db;

    public SampleGpsLogDao(DbManager.DaoConfig daoConfig){
        db =x.getDb(daoConfig);
    }

    /**
     * Deletes every log point of the sample in all projects, since no project filter is applied.
     */
    public synchronized void deleteBySid(String sid){
        try {
            db.delete(SampleGpsLog.class, WhereBuilder.b("Sid","=",sid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<SampleGpsLog> findBySid(String sid){
        List trackcoordsList = new ArrayList();
        try {
            trackcoordsList = db.selector(SampleGpsLog.class).where("Sid","=",sid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(trackcoordsList == null) return new ArrayList();
        return trackcoordsList;
    }


    /**
     * Passes the whole list to save in one call, so entries are inserted, not updated.
     */
    public synchronized void saveAll(List trackcoordsList){
        try {
            db.save(trackcoordsList);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

}
