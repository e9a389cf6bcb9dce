/*
 * Reads and writes QuestionnaireVersion rows through an xUtils DbManager obtained from the given
 * config. Queries filter by project and by questionnaire name, parent name, type or open flag.
 * Every method is synchronized on the DAO instance, so calls through one instance run one at a
 * time. A DbException is printed and swallowed: list queries then return an empty list, single-row
 * lookups return null, and deletes and saves do nothing more. Contact-type questionnaires are kept
 * apart: several queries exclude them and findContactVersions returns only them.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.enumm.EmQuestionnaireType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class QuestionnaireVersionDao {

    private final DbManager db;
    /**
     * Kept only so that findAllForCurrentProject can read the current project id from preferences
     * when it is called.
     */
    private final Context context;

    public QuestionnaireVersionDao(DbManager.DaoConfig daoConfig, Context context){
        this.context = context;
        db = x.getDb(daoConfig);
    }

    public synchronized void deleteByName(String questionnaireName,int projectId){
        try {
            // Removes every version row with this name in the project, not just the first match.
            db.delete(QuestionnaireVersion.class , WhereBuilder.b("QuestionnaireName","=",questionnaireName).and("ProjectId","=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the child questionnaires of the named parent in the project whose WhetherOpen column
     * equals whetherOpen, leaving out contact types; no order is applied.
     */
    public synchronized List<QuestionnaireVersion> findOpenByParent(int projectId ,int whetherOpen ,String PQuestionnaireName){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("QuestionnaireType","!=",EmQuestionnaireType.Contact.value)
                    .and("PQuestionnaireName","=",PQuestionnaireName)
                    .and("WhetherOpen","=",whetherOpen)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Covers both a null result from findAll and the exception path above, so callers always
        // get a non-null list.
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }

    public synchronized List<QuestionnaireVersion> findContactVersions(int projectId){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("QuestionnaireType","=",EmQuestionnaireType.Contact.value)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }


    /**
     * Returns all versions of the project, contact types included, as a raw List in no set order.
     */
    public synchronized List findByProject(int projectId){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }

    // Top-level questionnaires: no parent questionnaire, contacts excluded
    public synchronized List<QuestionnaireVersion> findWithoutParent(int projectId){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("PQuestionnaireName", "=", null)
                    .and("QuestionnaireType","!=",EmQuestionnaireType.Contact.value)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }


    /**
     * Rows come back sorted by the Orderby column ascending, not in the order of
     * questionnaireNames; a name with no row is simply absent.
     */
    public synchronized List<QuestionnaireVersion> findByNames(int projectId,List questionnaireNames){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("QuestionnaireName","IN",questionnaireNames)
                    .orderBy("Orderby")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }

    /**
     * Same filter as findByProject but without contact types, and sorted by Orderby ascending.
     */
    public synchronized List<QuestionnaireVersion> findOrderedByProject(int projectId){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("QuestionnaireType","!=",EmQuestionnaireType.Contact.value)
                    .orderBy("Orderby")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }

    public synchronized List findAllForCurrentProject(){
        // The project is read from preferences on every call, so a project switch is picked up
        // without rebuilding the DAO.
        int projectId = AppPrefs.getProjectId(context);
        List questVersions = new ArrayList();
        try {
            // The true flag sorts by Version descending, so the highest version comes first.
            questVersions  = db.selector(QuestionnaireVersion.class).where("ProjectId","=",projectId).orderBy("Version",true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questVersions == null) return new ArrayList();
        return questVersions;
    }

    /**
     * Returns null when no row matches or the query fails; if several rows share the name, no
     * order is given, so the database decides which one comes back.
     */
    public synchronized QuestionnaireVersion findByName(String questionnaireName ,int projectId){
        QuestionnaireVersion questionnaireVersion = null;
        try {
            questionnaireVersion = db.selector(QuestionnaireVersion.class)
                    .where("QuestionnaireName", "=",questionnaireName)
                    .and("ProjectId", "=", projectId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return questionnaireVersion;
    }

    /**
     * Unlike findOpenByParent, this keeps contact types, ignores the open flag and sorts by
     * Orderby.
     */
    public synchronized List<QuestionnaireVersion> findByParent(int projectId ,String PQuestionnaireName){
        List questionnaireVersions = null;
        try {
            questionnaireVersions = db.selector(QuestionnaireVersion.class)
                    .where("ProjectId", "=", projectId)
                    .and("PQuestionnaireName","=",PQuestionnaireName)
                    .orderBy("Orderby")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(questionnaireVersions == null) return new ArrayList();
        return questionnaireVersions;
    }

    public synchronized void save(QuestionnaireVersion questionnaireVersion){
        try {
            // save performs an insert, whereas the other DAOs use saveOrUpdate to update an
            // existing row; a failing insert is only printed.
            db.save(questionnaireVersion);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
