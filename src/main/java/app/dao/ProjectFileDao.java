/*
 * Reads and writes project file records, keyed by ProjectId and FileName, in an xUtils database. A
 * database error is printed and becomes an empty list, a null record or a skipped write.
 */
package app.dao;

import com.norbetec.capi.bean.ProjectFileItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class ProjectFileDao {
    private DbManager db;

    public ProjectFileDao(DbManager.DaoConfig daoConfig) {
        db = org.xutils.x.getDb(daoConfig);
    }

    /**
     * Returns an empty list rather than null when nothing is found or the query fails.
     */
    public synchronized List listByProjectId(int ProjectId) {
        List items = null;
        try {
            items = db.selector(ProjectFileItem.class).where("ProjectId", "=", ProjectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (items == null) {
            return new ArrayList();
        }
        return items;
    }

    /**
     * Returns the first record matching both ProjectId and FileName, or null.
     */
    public synchronized ProjectFileItem findByProjectAndFileName(int ProjectId, String FileName) {
        ProjectFileItem item = null;
        try {
            item = db.selector(ProjectFileItem.class).where("ProjectId", "=", ProjectId).and("FileName", "=", FileName).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return item;
    }

    public synchronized void save(ProjectFileItem item) {
        try {
            // saveOrUpdate replaces a record that has the same primary key instead of adding a
            // second one.
            db.saveOrUpdate(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
