/*
 * Stores and reads CommunityDivisionCoordinates rows through an xUtils DbManager, and scopes the
 * active lookups with the user guid and project id taken from AppPrefs at construction. Rows are
 * deleted physically here. Status is only read, and uploadStatus changes only when
 * markUploadSuccessByIds moves the given ids to UploadSuccess. DbExceptions are printed and
 * swallowed, so writes fail silently and list methods fall back to an empty list.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class CommunityDivisionCoordinatesDao {
    /**
     * Fixed at construction; only projectId has a setter.
     */
    private String userGuid;
    private int projectId;
    private DbManager db;
    private Context context;

    public CommunityDivisionCoordinatesDao(DbManager.DaoConfig daoConfig, Context con) {
        this.context = con;
        this.userGuid = AppPrefs.getUserGuid(context);
        this.db = x.getDb(daoConfig);
        this.projectId = AppPrefs.getProjectId(context);
    }

    /**
     * Removes the community's rows in the current project for every user, whatever their Status or
     * uploadStatus.
     */
    public void deleteByCommunityIdAndProject(String communityId) {
        try {
            db.delete(CommunityDivisionCoordinates.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(CommunityDivisionCoordinates coordinates) {
        try {
            // xUtils deletes the stored row that has this entity's id.
            db.delete(coordinates);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * No user, project or community filter, so every row at that upload state is returned.
     */
    public List listByUploadStatus(int uploadStatus) {
        List list = new ArrayList();
        try {
            list = db.selector(CommunityDivisionCoordinates.class).where("uploadStatus", "=", uploadStatus).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public List listByUploadStatusAndCommunity(int uploadStatus, String communityId) {
        List list = new ArrayList();
        try {
            // Narrower than listByUploadStatus: only the community filter is added, still with no
            // user or project scope.
            list = db.selector(CommunityDivisionCoordinates.class).where("uploadStatus", "=", uploadStatus).and("CommunityId", "=", communityId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public List listActiveByCommunityId(String communityId) {
        List list = new ArrayList();
        try {
            // Excludes rows whose Status is 1. listActiveByCommunity applies the same four
            // conditions in another order and returns the same rows.
            list = db.selector(CommunityDivisionCoordinates.class).where("CommunityId", "=", communityId).and("ProjectId", "=", projectId).and("Status", "!=", 1).and("UserGuid", "=", userGuid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public List listActiveByCommunity(String communityId) {
        List list = new ArrayList();
        try {
            list = db.selector(CommunityDivisionCoordinates.class).where("ProjectId", "=", projectId).and("UserGuid", "=", userGuid).and("Status", "!=", 1).and("CommunityId", "=", communityId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public void saveAll(List list) {
        try {
            // db.save inserts each element as a new row; saveOrUpdate instead updates a row whose
            // id already exists.
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdate(CommunityDivisionCoordinates communityDivisionCoordinates) {
        try {
            db.saveOrUpdate(communityDivisionCoordinates);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Synchronized on this DAO instance. Only uploadStatus changes, to UploadSuccess, on rows
     * whose Id is in ids.
     */
    public synchronized void markUploadSuccessByIds(List ids) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(CommunityDivisionCoordinates.class, WhereBuilder.b("Id", "IN", ids), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
