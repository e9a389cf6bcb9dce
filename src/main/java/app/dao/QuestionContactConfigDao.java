/*
 * Keeps per-project contact configs for questions in an xUtils database. A project's rows are
 * deleted and inserted in batches, and a single config is looked up by question name, project and
 * return state. Database errors are printed and swallowed.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.QuestionContactConfig;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class QuestionContactConfigDao {
    private DbManager db;
    private Context context;

    public QuestionContactConfigDao(DbManager.DaoConfig daoConfig, Context context) {
        this.context = context;
        db = org.xutils.x.getDb(daoConfig);
    }

    public synchronized void deleteByProjectId(int projectId) {
        try {
            db.delete(QuestionContactConfig.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert only, so configs already stored are not replaced. deleteByProjectId removes a
     * project's rows.
     */
    public synchronized void saveAll(List<QuestionContactConfig> contactConfigs) {
        try {
            db.save(contactConfigs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * retunState is compared with the ReturnState column. The first row matching all three
     * conditions is returned, or null when none matches or the query fails.
     */
    public synchronized QuestionContactConfig findByQuestionProjectAndState(String questionName, int projectId, int retunState) {
        QuestionContactConfig contactConfig = null;
        try {
            contactConfig = db.selector(QuestionContactConfig.class)
                    .where("QuestionName", "=", questionName)
                    .and("ProjectId", "=", projectId)
                    .and("ReturnState", "=", retunState)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return contactConfig;
    }
}
