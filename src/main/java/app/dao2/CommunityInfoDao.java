/*
 * Reads and writes CommunityInfo rows in an xUtils database, scoping most queries to the user GUID
 * read from AppPrefs when the object is built and usually to a project id too. Every database call
 * catches DbException and prints it, so list queries fall back to an empty list, single lookups
 * return null and writes do nothing. Rows are picked by upload state through findByUploadStatus or
 * findByUploadStatusAndProject, and markUploaded later sets the picked ids to UploadSuccess.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;
import prefs.AppPrefs;

public class CommunityInfoDao {

    private DbManager db;
    /**
     * Captured once in the constructor, so a DAO built before the signed-in user changes keeps
     * filtering by the earlier user.
     */
    private String userGuid;

    public CommunityInfoDao(DbManager.DaoConfig config,
                            Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    public void deleteByCommunityAndProject(String communityId, int projectId) {
        try {
            db.delete(CommunityInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Excludes rows whose Status is the string "1". The null check below also turns a null
     * selector result into an empty list, so callers never get null.
     */
    public List findByUploadStatusAndProject(int uploadStatus, int projectId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(CommunityInfo.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .and("Status", "!=", "1")
                    .and("uploadStatus", "=", uploadStatus)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Hides rows with the Delete status and sorts by OrderBy, then by CommunityId, passing true as
     * the xUtils descending flag for both. For example, OrderBy 5 comes before OrderBy 2.
     */
    public List findByProject(int projectId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(CommunityInfo.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                    .orderBy("OrderBy",true)
                    .orderBy("CommunityId",true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }


    public CommunityInfo findByCommunityAndProject(String communityId, int projectId) {
        CommunityInfo info = null;
        try {
            info = db.selector(CommunityInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Unlike the other queries here, this matches rows of every user and project that have this
     * upload status.
     */
    public List findByUploadStatus(int uploadStatus) {
        List list = new ArrayList<>();
        try {
            list = db.selector(CommunityInfo.class)
                    .where("uploadStatus", "=", uploadStatus)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Inserts or updates depending on the entity's id, so the same object can be passed for the
     * first save and for later edits.
     */
    public void saveOrUpdate(CommunityInfo communityInfo) {
        try {
            db.saveOrUpdate(communityInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on this DAO instance. It sets uploadStatus to UploadSuccess for each row whose
     * Id is in ids, regardless of user or project.
     */
    public synchronized void markUploaded(List ids) {
        KeyValue keyValue = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(CommunityInfo.class, WhereBuilder.b("Id", "IN", ids), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
