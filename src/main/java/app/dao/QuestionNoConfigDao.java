/*
 * Keeps QuestionNoConfig rows per project in an xUtils database. It deletes a project's rows,
 * lists one question's rows in OrderByID order, and inserts batches. Database errors are printed
 * and swallowed.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.QuestionNoConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class QuestionNoConfigDao {
    private DbManager db;
    public QuestionNoConfigDao(DbManager.DaoConfig daoConfig, Context context) {
        db = org.xutils.x.getDb(daoConfig);
    }

    public synchronized void deleteByProjectId(int projectId) {
        try {
            db.delete(QuestionNoConfig.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows for one question in one project, sorted ascending by OrderByID. The result
     * is empty, never null, when nothing matches or the query fails.
     */
    public synchronized List listByQuestion(String questionName, int projectId) {
        List items = new ArrayList();
        try {
            items = db.selector(QuestionNoConfig.class)
                    .where("QuestionName", "=", questionName)
                    .and("ProjectId", "=", projectId)
                    .orderBy("OrderByID")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The query result may be null and would then replace the initial empty list, so this
        // check restores an empty list.
        if (items == null) {
            return new ArrayList();
        }
        return items;
    }

    /**
     * Insert only, so rows already stored are not replaced. deleteByProjectId removes a project's
     * rows.
     */
    public synchronized void saveAll(List<QuestionNoConfig> configs) {
        try {
            db.save(configs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
