/*
 * Stores ContactRecordExtension rows, grouped by a DBGuid value, through an xUtils DbManager built
 * from the given config. The user guid is captured once in the constructor and used to filter
 * reads. Deletes match on DBGuid alone, so they remove the rows of every user. Exceptions are
 * printed and swallowed.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.ContactRecordExtension;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class ContactRecordDao {

    private String userGuid;
    private DbManager db;

    public ContactRecordDao(DbManager.DaoConfig config, Context context) {
        this.userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    public synchronized void deleteByDbGuid(String dbGuid) {
        try {
            db.delete(ContactRecordExtension.class, WhereBuilder.b("DBGuid", "=", dbGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's records for one DBGuid, or an empty list when none match or the
     * query fails.
     */
    public synchronized List findByDbGuid(String dbGuid) {
        List contactRecords = new ArrayList();
        try {
            contactRecords = db.selector(ContactRecordExtension.class).where("DBGuid", "=", dbGuid)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (contactRecords == null) {
            return new ArrayList();
        }
        return contactRecords;
    }

    public synchronized void saveAll(List contactRecords) {
        try {
            db.save(contactRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
