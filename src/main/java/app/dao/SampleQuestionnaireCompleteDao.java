/*
 * Tracks questionnaire completion rows per sample. It finds rows by upload status, by project,
 * questionnaire and sample id, or by DBGuid, and updates their upload and sample statuses in
 * place. Each method is synchronized on the instance and swallows a DbException after printing it,
 * then returns an empty list or null. Status writes use targeted UPDATE statements with KeyValue
 * pairs instead of loading and re-saving rows.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.SampleQuestionnaireComplete;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SampleQuestionnaireCompleteDao {

    private DbManager db;

    public SampleQuestionnaireCompleteDao(DbManager.DaoConfig daoConfig , Context context){

        db = x.getDb(daoConfig);
    }

    /**
     * Matches rows in every project; status is the raw UploadStatus integer.
     */
    public synchronized List findByUploadStatus(int status){
        List samples = new ArrayList();
        try {
            samples = db.selector(SampleQuestionnaireComplete.class).where("UploadStatus","=",status).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(samples == null) return new ArrayList();
        return samples;
    }

    /**
     * Identifies one questionnaire of one sample within a project; returns null if there is no
     * such row or the query fails.
     */
    public synchronized SampleQuestionnaireComplete findByProjectAndSid(int projectId , String questionnaireName , String sid){
        SampleQuestionnaireComplete sampleQuestionnaireComplete = null;
        try {
            sampleQuestionnaireComplete = db.selector(SampleQuestionnaireComplete.class)
                    .where("ProjectId",  "=",          projectId)
                    .and("QuestionnaireName", "=",  questionnaireName)
                    .and("Sid", "=", sid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sampleQuestionnaireComplete;
    }

    public synchronized List findAll(){
        List samples = new ArrayList();
        try {
            samples = db.selector(SampleQuestionnaireComplete.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(samples == null) return new ArrayList();
        return samples;
    }

    /**
     * Runs the same unfiltered query as findAll and returns every row.
     */
    public synchronized List findEverything(){
        List samples = new ArrayList();
        try {
            samples = db.selector(SampleQuestionnaireComplete.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(samples == null) return new ArrayList();
        return samples;
    }
    /**
     * DBGuid alone selects the row, with no project filter.
     */
    public synchronized SampleQuestionnaireComplete findByGuid(String guid){
        SampleQuestionnaireComplete sample = null;
        try {
            sample = db.selector(SampleQuestionnaireComplete.class).where("DBGuid","=",guid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sample;
    }

    public synchronized void save(SampleQuestionnaireComplete data){
        try {
            // saveOrUpdate inserts the row or updates the row with the same key.
            db.saveOrUpdate(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the UploadStatus column of rows with this DBGuid and leaves the other columns
     * as stored.
     */
    public synchronized void updateUploadStatusByGuid(String guid,int uploadStatus){
        KeyValue kv = new KeyValue("UploadStatus",uploadStatus);
        try {
            db.update(SampleQuestionnaireComplete.class , WhereBuilder.b("DBGuid","=",guid),kv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same value to both SampleStatus and QuestionnaireStatus, on every questionnaire
     * row of the sample in the project.
     */
    public synchronized void updateStatusBySid(String sid ,int status ,int projectId){
        KeyValue kv = new KeyValue("SampleStatus",status);
        KeyValue kv2 = new KeyValue("QuestionnaireStatus",status);
        try {
            db.update(SampleQuestionnaireComplete.class , WhereBuilder.b("Sid","=",sid).and("ProjectId", "=", projectId),kv,kv2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies to every questionnaire row of the sample in the project, unlike
     * updateUploadStatusByGuid, which targets rows by DBGuid.
     */
    public synchronized void updateUploadStatusBySid(String sid,int uploadStatus,int projectId){
        KeyValue kv = new KeyValue("UploadStatus",uploadStatus);
        try {
            db.update(SampleQuestionnaireComplete.class, WhereBuilder.b("Sid", "=", sid).and("ProjectId", "=", projectId), kv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
