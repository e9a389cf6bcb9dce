/*
 * Keeps poster records per project in an xUtils database: it deletes, lists or batch-inserts them
 * by ProjectId. Database errors are printed and swallowed, so reads fall back to an empty list.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.ProjectPosters;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ProjectPostersDao {
    private DbManager db;

    public ProjectPostersDao(DbManager.DaoConfig daoConfig, Context context) {
        db = org.xutils.x.getDb(daoConfig);
    }

    public synchronized void deleteByProjectId(int projectId) {
        try {
            db.delete(ProjectPosters.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List listByProjectId(int projectId) {
        // The initial empty list is overwritten by the query result, which may be null, so the
        // return checks for null. On an error the empty list stays.
        List<ProjectPosters> posters = new ArrayList<>();
        try {
            posters = db.selector(ProjectPosters.class).where("ProjectId", "=", projectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return posters == null ? new ArrayList() : posters;
    }

    /**
     * Insert only, so posters already stored are not replaced.
     */
    public synchronized void saveAll(List<ProjectPosters> posters) {
        try {
            db.save(posters);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
