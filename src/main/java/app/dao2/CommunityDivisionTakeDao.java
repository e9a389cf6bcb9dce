/*
 * Persists CommunityDivisionTake rows via xUtils, scoped by the user guid and project id read from
 * AppPrefs. findByCommunityId returns the first non-deleted take of a community. updateTake
 * rewrites chosen columns of the rows matching the community, current project and user. On the
 * upload side, listByUploadStatus lists rows at a given state and markUploadSuccessByIds marks
 * sent ids UploadSuccess. DbExceptions are printed and swallowed, so lookups return null, lists
 * return empty and writes fail silently.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class CommunityDivisionTakeDao {
    private String userGuid;
    /**
     * Set from AppPrefs at construction and replaced by setProjectId; findByCommunityId,
     * updateTake and deleteByCommunityId filter on it.
     */
    private int projectId;
    private DbManager db;
    private Context context;

    public CommunityDivisionTakeDao(DbManager.DaoConfig daoConfig, Context con) {
        this.context = con;
        this.userGuid = AppPrefs.getUserGuid(context);
        this.db = x.getDb(daoConfig);
        this.projectId = AppPrefs.getProjectId(context);
    }

    public void deleteByCommunityId(String communityId) {
        try {
            // Removes the community's takes in the current project for every user, whatever their
            // Status or uploadStatus.
            db.delete(CommunityDivisionTake.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List listByUploadStatus(int uploadStatus) {
        List list = new ArrayList();
        try {
            // No user, project or community scope: every take at that upload state is returned.
            list = db.selector(CommunityDivisionTake.class).where("uploadStatus", "=", uploadStatus).findAll();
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
            list = db.selector(CommunityDivisionTake.class).where("uploadStatus", "=", uploadStatus).and("CommunityId", "=", communityId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public CommunityDivisionTake findByCommunityId(String communityId) {
        CommunityDivisionTake take = null;
        try {
            // If several non-deleted takes match, findFirst returns only one of them. It returns
            // null when none matches or the query fails.
            take = (CommunityDivisionTake) db.selector(CommunityDivisionTake.class).where("CommunityId", "=", communityId).and("UserGuid", "=", userGuid).and("ProjectId", "=", projectId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return take;
    }

    public void saveAll(List list) {
        try {
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(CommunityDivisionTake take) {
        try {
            // Only inserts; changes to a stored take go through updateTake.
            db.save(take);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Copies CutAreaNum, AddDate, uploadStatus and Status from the argument and stamps updateDate
     * with the current time. CommunityId is written with the value the filter matched, so it stays
     * the same. If no take was saved for that community under this user and project, no row
     * matches and nothing is written.
     */
    public void updateTake(CommunityDivisionTake communityDivisionTake) {
        KeyValue cav = new KeyValue("CutAreaNum", communityDivisionTake.getCutAreaNum());
        KeyValue communityId = new KeyValue("CommunityId", communityDivisionTake.getCommunityId());
        KeyValue addDate = new KeyValue("AddDate", communityDivisionTake.getAddDate());
        KeyValue updateDate = new KeyValue("updateDate", DateTimeUtils.currentDateTime());
        KeyValue uploadStatus = new KeyValue("uploadStatus", communityDivisionTake.getUploadStatus());
        KeyValue Status = new KeyValue("Status", communityDivisionTake.getStatus());
        try {
            db.update(CommunityDivisionTake.class, WhereBuilder.b("CommunityId", "=", communityDivisionTake.getCommunityId()).and("ProjectId", "=", projectId).and("UserGuid", "=", userGuid), cav, communityId, addDate, updateDate, uploadStatus, Status);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this DAO instance; only uploadStatus changes, to UploadSuccess, on takes
     * whose Id is in ids.
     */
    public synchronized void markUploadSuccessByIds(List ids) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(CommunityDivisionTake.class, WhereBuilder.b("Id", "IN", ids), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
