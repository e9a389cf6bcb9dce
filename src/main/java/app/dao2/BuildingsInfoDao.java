/*
 * Reads and changes BuildingsInfo rows through one xUtils DbManager, and scopes most queries to
 * the user guid and project id read from AppPrefs when the DAO is built. Removal works in two
 * ways. Rows not yet confirmed as uploaded are deleted outright. Rows already at UploadSuccess are
 * set to Status Delete and back to uploadStatus Upload, so they appear again in listByUploadStatus
 * until markUploadSuccessByIds acknowledges them. Each DbException is printed and swallowed:
 * writes fail silently, list methods return an empty list, single lookups return null and
 * findMaxCurrentUnit returns -1.
 */
package app.dao2;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class BuildingsInfoDao {
    private DbManager db;
    /**
     * Read once in the constructor, and nothing here resets it, so a DAO kept across a user change
     * keeps filtering by the old user.
     */
    private String userGuid;
    /**
     * Starts as the AppPrefs project id; setProjectId replaces it for every later call that
     * filters on ProjectId.
     */
    private int projectId;
    private Context context;

    public BuildingsInfoDao(DbManager.DaoConfig daoConfig, Context con) {
        this.context = con;
        this.userGuid = AppPrefs.getUserGuid(context);
        this.db = x.getDb(daoConfig);
        this.projectId = AppPrefs.getProjectId(context);
    }

    /**
     * Sets Status to Delete on this user's ChangeData rows in the community that are still at
     * uploadStatus Upload, and leaves uploadStatus as it is. This filter, deleteByCommunityId's
     * and markPendingByCommunityId's pick disjoint rows (ChangeData and pending; other non-deleted
     * and pending; non-deleted and uploaded), and no method's result falls into another's filter,
     * so the three can run in any order.
     */
    public void markDeletedByCommunityId(String communityId) {
        KeyValue StatusKeyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("CommunityId", "=", communityId).and("UserGuid", "=", userGuid).and("Status", "=", EmDrawSampleStatus.ChangeData.getValue()).and("ProjectId", "=", projectId).and("uploadStatus", "=", EmUploadStatus.Upload.value), StatusKeyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Physically removes pending rows that are neither Delete nor ChangeData, so nothing of them
     * is left for listByUploadStatus to return.
     */
    public void deleteByCommunityId(String communityId) {
        try {
            db.delete(BuildingsInfo.class, WhereBuilder.b("UserGuid", "=", userGuid).and("CommunityId", "=", communityId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue()).and("ProjectId", "=", projectId).and("uploadStatus", "=", EmUploadStatus.Upload.value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a row at UploadSuccess with Status ChangeData becomes Upload with Status Delete, so
     * listByUploadStatus with the Upload value returns it again. A row already at Delete is
     * skipped by the filter.
     */
    public void markPendingByCommunityId(String communityId) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue StatusKeyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("CommunityId", "=", communityId).and("UserGuid", "=", userGuid).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("ProjectId", "=", projectId).and("uploadStatus", "=", EmUploadStatus.UploadSuccess.value), StatusKeyValue, uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unit-level form of markDeletedByCommunityId, but with no ProjectId filter, so matching rows
     * of any project for this user are marked.
     */
    public void markDeletedByUnitGuid(String unitGuid) {
        KeyValue StatusKeyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid).and("Status", "=", EmDrawSampleStatus.ChangeData.getValue()).and("UserGuid", "=", userGuid).and("uploadStatus", "=", EmUploadStatus.Upload.value), StatusKeyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no uploadStatus filter, so rows already at UploadSuccess are deleted too. Rows that
     * markPendingByUnitGuid has already turned to Delete are excluded, so calling that method
     * first keeps them as pending deletions.
     */
    public void deleteActiveByUnitGuid(String unitGuid) {
        try {
            db.delete(BuildingsInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("UserGuid", "=", userGuid).and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same change as markPendingByCommunityId, scoped only by unit guid and user, not by project.
     */
    public void markPendingByUnitGuid(String unitGuid) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue StatusKeyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("UserGuid", "=", userGuid).and("uploadStatus", "=", EmUploadStatus.UploadSuccess.value), uploadStatus, StatusKeyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(BuildingsInfo buildingsInfo) {
        try {
            db.save(buildingsInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void markDeletedByBuildingGuid(String buildingGuid) {
        // A null or empty guid returns before any update is built.
        if (TextUtils.isEmpty(buildingGuid)) {
            return;
        }
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue StatusKeyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            // Matches on BulidingGuid alone, with no user, project or status filter. Every row of
            // the building, including ones never uploaded or already Delete, ends at Status Delete
            // and uploadStatus Upload.
            db.update(BuildingsInfo.class, WhereBuilder.b("BulidingGuid", "=", buildingGuid), uploadStatus, StatusKeyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteActiveByBuildingGuid(String buildingGuid) {
        try {
            // Physical delete of this user's non-Delete rows of the building, whatever their
            // uploadStatus.
            db.delete(BuildingsInfo.class, WhereBuilder.b("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("UserGuid", "=", userGuid).and("BulidingGuid", "=", buildingGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByUnitGuid(String unitGuid) {
        try {
            // Removes every row of the unit for this user whatever its Status or uploadStatus,
            // including Delete rows still waiting to be uploaded.
            db.delete(BuildingsInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid).and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteUnassignedByBuildingGuid(String buildingGuid) {
        try {
            // Only rows with CurrentUnit 0 are removed; the building's other units stay.
            db.delete(BuildingsInfo.class, WhereBuilder.b("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("BulidingGuid", "=", buildingGuid).and("UserGuid", "=", userGuid).and("CurrentUnit", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List listByCommunityId(String communityId) {
        List list = new ArrayList();
        try {
            list = db.selector(BuildingsInfo.class).where("CommunityId", "=", communityId).and("ProjectId", "=", projectId).and("UserGuid", "=", userGuid).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If findAll throws, list keeps its empty starting value; this check also covers findAll
        // returning null, so callers never get null.
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Returns the first non-deleted row of the building for this user at that CurrentUnit, or null
     * when none matches or the query fails.
     */
    public BuildingsInfo findByBuildingGuidAndUnit(String buildingGuid, int currentUnit) {
        BuildingsInfo buildingsInfo = null;
        try {
            buildingsInfo = (BuildingsInfo) db.selector(BuildingsInfo.class).where("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("BulidingGuid", "=", buildingGuid).and("UserGuid", "=", userGuid).and("CurrentUnit", "=", currentUnit).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return buildingsInfo;
    }

    public List listByBuildingGuid(String buildingGuid) {
        List list = null;
        try {
            list = db.selector(BuildingsInfo.class).where("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("UserGuid", "=", userGuid).and("BulidingGuid", "=", buildingGuid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Same filter as listByCommunityId without the user condition, so rows of every user in the
     * current project are returned.
     */
    public List listProjectByCommunityId(String communityId) {
        List list = new ArrayList();
        try {
            list = db.selector(BuildingsInfo.class).where("CommunityId", "=", communityId).and("ProjectId", "=", projectId).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Not scoped by user, project or Status, so rows of all users are returned, including Delete
     * rows waiting to be sent.
     */
    public List listByUploadStatus(int uploadStatus) {
        List list = new ArrayList();
        try {
            // xUtils writes a != null condition as IS NOT NULL, so rows without a UnitGuid are
            // left out.
            list = db.selector(BuildingsInfo.class).where("uploadStatus", "=", uploadStatus).and("UnitGuid", "!=", null).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Returns the highest CurrentUnit among this user's rows of the building whose Status is not
     * 1. It returns -1 only if the query throws or yields no row.
     */
    public int findMaxCurrentUnit(String buildingGuid) {
        int max = -1;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("Select max(CurrentUnit) as num from BuildingsInfo where BulidingGuid=");
            sql.append(" ? ");
            sql.append(" and Status<>1 ");
            sql.append(" and UserGuid = ? ");
            SqlInfo sqlInfo = new SqlInfo(sql.toString());
            // values are bound, not concatenated; String.valueOf keeps the old "null" text for null input
            sqlInfo.addBindArg(new KeyValue("BulidingGuid", String.valueOf(buildingGuid)));
            sqlInfo.addBindArg(new KeyValue("UserGuid", String.valueOf(userGuid)));
            Cursor cursor = db.execQuery(sqlInfo);
            // The loop keeps the value of the last row read; an aggregate without GROUP BY yields
            // a single row.
            while (cursor.moveToNext()) {
                max = cursor.getInt(cursor.getColumnIndex("num"));
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Unlike findByBuildingGuidAndUnit, this does not filter on Status, so a row already marked
     * Delete can be returned.
     */
    public BuildingsInfo findByUnitAndBuildingGuid(int unit, String buildingGuid) {
        BuildingsInfo buildingsInfo = null;
        try {
            buildingsInfo = (BuildingsInfo) db.selector(BuildingsInfo.class).where("CurrentUnit", "=", unit).and("BulidingGuid", "=", buildingGuid).and("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return buildingsInfo;
    }

    public List listByBuildingGuidOrdered(String buildingGuid) {
        List list = new ArrayList();
        try {
            // orderBy with just a column name sorts ascending, so unit 0 comes before units 1, 2
            // and so on.
            list = db.selector(BuildingsInfo.class).where("BulidingGuid", "=", buildingGuid).and("UserGuid", "=", userGuid).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()).orderBy("CurrentUnit").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Copies FloorPerNum, BuildingsNo and Address from info onto every non-deleted row with info's
     * UnitGuid, for any user, and sets uploadStatus to Upload so the edit is listed for upload
     * again. The other fields of info are not written.
     */
    public void updateByUnitGuid(BuildingsInfo info) {
        KeyValue cntv = new KeyValue("FloorPerNum", info.getFloorPerNum());
        KeyValue dv = new KeyValue("BuildingsNo", info.getBuildingsNo());
        KeyValue sv = new KeyValue("Address", info.getAddress());
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("UnitGuid", "=", info.getUnitGuid()).and("Status", "!=", EmDrawSampleStatus.Delete.getValue()), cntv, dv, sv, uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * xUtils writes the entity's columns to the stored row with the same id.
     */
    public void update(BuildingsInfo info) {
        try {
            db.update(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for a non-deleted row of this user in the same community and project that has
     * buildingsNo under a different building guid. A non-null result means another building
     * already uses that number.
     */
    public BuildingsInfo findOtherByBuildingsNo(String communityId, String buildingsNo, String buildingGuid) {
        BuildingsInfo info = null;
        try {
            info = (BuildingsInfo) db.selector(BuildingsInfo.class).where("Status", "!=", EmDrawSampleStatus.Delete.getValue()).and("CommunityId", "=", communityId).and("BuildingsNo", "=", buildingsNo).and("ProjectId", "=", projectId).and("BulidingGuid", "!=", buildingGuid).and("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Sets UnitNum on every row of the building for any user and any status; uploadStatus is not
     * changed.
     */
    public void updateUnitNum(BuildingsInfo info) {
        KeyValue cnv = new KeyValue("UnitNum", info.getUnitNum());
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("BulidingGuid", "=", info.getBulidingGuid()), cnv);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized only serializes calls on this DAO instance. Rows whose Id is in ids get
     * uploadStatus UploadSuccess and keep their Status, so uploaded Delete rows stay marked
     * Delete.
     */
    public synchronized void markUploadSuccessByIds(List ids) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(BuildingsInfo.class, WhereBuilder.b("Id", "IN", ids), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
