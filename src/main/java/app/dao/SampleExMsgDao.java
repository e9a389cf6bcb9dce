/*
 * Looks up and stores SampleExMsg rows by sample id, scoped to the user whose guid was in
 * preferences when this DAO was built.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.SampleExMsg;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class SampleExMsgDao {

    private DbManager db;

    /**
     * Read once in the constructor, so this instance does not see a later change of user.
     */
    private String userGuid;

    public SampleExMsgDao(DbManager.DaoConfig daoConfig , Context context){
        this.userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(daoConfig);
    }

    public synchronized SampleExMsg findBySid(String sid){
        SampleExMsg sampleExMsg = null;
        try {
            sampleExMsg = db.selector(SampleExMsg.class).where("sid","=",sid).and("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sampleExMsg;
    }

    public synchronized void save(SampleExMsg sampleExMsg){
        try {
            // saveOrUpdate inserts a new row or updates the row with the same key.
            db.saveOrUpdate(sampleExMsg);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
