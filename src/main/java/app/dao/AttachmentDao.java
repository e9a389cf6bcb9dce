/*
 * Stores Attachs records, keyed by the Sid column, through an xUtils DbManager built from the
 * given config. Each method is synchronized on the instance and prints and swallows any
 * DbException, so callers get no error signal. Lookups fall back to an empty list.
 */
package app.dao;

import com.norbetec.capi.bean.Attachs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AttachmentDao {

    private DbManager db;

    public AttachmentDao(DbManager.DaoConfig config) {
        db = x.getDb(config);
    }

    /**
     * Deletes every row whose Sid equals any value in the list.
     */
    public synchronized void deleteBySids(List sids) {
        try {
            db.delete(Attachs.class, WhereBuilder.b("Sid", "IN", sids));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the attachments with the given Sid, or an empty list when the query fails or finds
     * nothing.
     */
    public synchronized List<Attachs> findBySid(String sid) {
        List attachs;
        try {
            attachs = db.selector(Attachs.class).where("Sid", "=", sid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList();
        }
        if (attachs == null) {
            return new ArrayList();
        }
        return attachs;
    }

    public synchronized void saveAll(List attachs) {
        try {
            db.save(attachs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
