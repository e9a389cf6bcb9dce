/*
 * Keeps project items, linked to a project through their PId column, in an xUtils database. It
 * deletes all of a project's items, lists them, or inserts a batch, and prints and swallows
 * database errors.
 */
package app.dao;

import com.norbetec.capi.bean.ProjectItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ProjectItemDao {
    private DbManager db;

    public ProjectItemDao(DbManager.DaoConfig daoConfig){
        db = org.xutils.x.getDb(daoConfig);
    }

    public synchronized void deleteByProjectId(int ProjectId){
        try {
            // The project id is compared with each item's PId column, not with a ProjectId column.
            db.delete(ProjectItem.class, WhereBuilder.b("PId", "=", ProjectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list rather than null when nothing matches or the query fails.
     */
    public  synchronized List listByProjectId(int ProjectId){
        List items = null;
        try {
            items = db.selector(ProjectItem.class).where("PId", "=", ProjectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (items == null){
            return new ArrayList();
        }
        return items;
    }

    /**
     * Insert only, so items already stored are not replaced. deleteByProjectId clears a project's
     * rows.
     */
    public synchronized void saveAll(List<ProjectItem> items){
        try {
            db.save(items);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
