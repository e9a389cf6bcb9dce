/*
 * Keeps CommunityDivision rows in an xUtils database. It lists a community's non-deleted divisions
 * for the current user and project and finds divisions by number or guid. It writes them with
 * saveOrUpdate and tracks their upload state. updateStatusAndUpload copies a division's Status and
 * uploadStatus onto its stored rows, listByUploadStatus finds rows at a given state, and
 * markUploadSuccessByIds marks sent ids. DbExceptions are printed and swallowed, so lists come
 * back empty, findByDivisionGuid returns null and writes fail silently.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class CommunityDivisionDao {
    private DbManager db;
    /**
     * Read from AppPrefs once; nothing here changes it later.
     */
    private String userGuid;
    /**
     * Set from AppPrefs at construction and replaced by setProjectId; the community queries and
     * deleteByCommunityId filter on it.
     */
    private int projectId;
    private Context context;

    public CommunityDivisionDao(DbManager.DaoConfig daoConfig, Context con) {
        this.context = con;
        this.userGuid = AppPrefs.getUserGuid(context);
        this.db = x.getDb(daoConfig);
        this.projectId = AppPrefs.getProjectId(context);
    }

    /**
     * Only the argument's division guid is used. Every row with that guid is removed for any user
     * or project, whatever its Status or uploadStatus.
     */
    public void deleteByDivisionGuid(CommunityDivision communityDivision) {
        try {
            db.delete(CommunityDivision.class, WhereBuilder.b("DivisionGuid", "=", communityDivision.getDivisionGuid()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByCommunityId(String communityId) {
        try {
            // Physical delete of the community's rows in the current project for every user.
            db.delete(CommunityDivision.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List listByCommunityId(String communityId) {
        List list = new ArrayList();
        try {
            // Uses the same four conditions as listActiveByCommunityId, so both return the same
            // rows.
            list = db.selector(CommunityDivision.class).where("CommunityId", "=", communityId).and("UserGuid", "=", userGuid).and("ProjectId", "=", projectId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public List listByUploadStatus(int uploadStatus) {
        List list = new ArrayList();
        try {
            // No user, project or community scope: every row at that upload state is returned.
            list = db.selector(CommunityDivision.class).where("uploadStatus", "=", uploadStatus).findAll();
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
            list = db.selector(CommunityDivision.class).where("uploadStatus", "=", uploadStatus).and("CommunityId", "=", communityId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public List listByNoAndCommunity(int No, String communityId) {
        List list = new ArrayList();
        try {
            // An empty result means no non-deleted division of this user and project in the
            // community uses that number. The save methods do not check this, so several rows can
            // come back.
            list = db.selector(CommunityDivision.class).where("No", "=", No).and("CommunityId", "=", communityId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("ProjectId", "=", projectId).and("UserGuid", "=", userGuid).findAll();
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
            list = db.selector(CommunityDivision.class).where("CommunityId", "=", communityId).and("UserGuid", "=", userGuid).and("ProjectId", "=", projectId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public CommunityDivision findByDivisionGuid(String divisionGuid) {
        CommunityDivision communityDivision = null;

        try {
            // Matches on guid only, so it can return a row marked Delete or one owned by another
            // user. It returns null when nothing matches or the query fails.
            communityDivision = (CommunityDivision) db.selector(CommunityDivision.class).where("DivisionGuid", "=", divisionGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return communityDivision;
    }

    public void saveOrUpdateAll(List list) {
        try {
            // saveOrUpdate inserts entities whose id is not stored yet and updates the rest.
            db.saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdate(CommunityDivision communityDivision) {
        try {
            db.saveOrUpdate(communityDivision);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Copies the entity's Status and uploadStatus onto every row with its division guid; the rows
     * keep their stored values in all other columns.
     */
    public void updateStatusAndUpload(CommunityDivision communityDivision) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", communityDivision.getUploadStatus());
        KeyValue status = new KeyValue("Status", communityDivision.getStatus());
        try {
            db.update(CommunityDivision.class, WhereBuilder.b("DivisionGuid", "=", communityDivision.getDivisionGuid()), status, uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this DAO instance; rows whose Id is in ids get uploadStatus UploadSuccess
     * and keep their Status.
     */
    public synchronized void markUploadSuccessByIds(List ids) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(CommunityDivision.class, WhereBuilder.b("Id", "IN", ids), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
