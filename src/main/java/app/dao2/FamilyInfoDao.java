/*
 * Manages FamilyInfo household rows in an xUtils database. Rows are deleted either physically or
 * by setting Status to the Delete value, in most cases together with UploadStatus back to Upload
 * so the row again matches pending-upload queries. Community-level methods are scoped to the user
 * GUID and project id read from AppPrefs in the constructor. The household-GUID and upload-status
 * methods ignore user and project. Pending in-use rows come from findInUseByUploadStatus and are
 * confirmed by markUploaded. Every call catches DbException and prints it: lists then come back
 * empty, lookups null, and writes do nothing.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmGlobalStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;
import prefs.AppPrefs;

public class FamilyInfoDao {

    private DbManager db;
    private String userGuid;
    private Context context;
    /**
     * Read once at construction, like userGuid, so switching projects later needs a new DAO before
     * queries follow the change.
     */
    private int projectId ;

    public FamilyInfoDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
        projectId = AppPrefs.getProjectId(context);
    }

    /**
     * Only rows still at the Upload status with Status ChangeData switch to Delete. Rows already
     * at UploadSuccess are handled by markDeletedUploadedByCommunity.
     */
    public void markDeletedByCommunity(String communityId) {
        KeyValue keyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {

            db.update(FamilyInfo.class,
                    WhereBuilder.b("CommunityId", "=", communityId)
                            .and("UserGuid", "=", userGuid)
                            .and("Status", "=", EmDrawSampleStatus.ChangeData.getValue())
                            .and("ProjectId", "=", projectId)
                            .and("UploadStatus", "=", EmUploadStatus.Upload.value)
                    ,keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Physically removes the community's pending rows, except those marked Delete or ChangeData.
     * Combined with markDeletedByCommunity in either order, a pending ChangeData row survives as
     * Delete while other pending rows vanish.
     */
    public void deleteActiveByCommunity(String communityId) {
        try {
            db.delete(FamilyInfo.class,
                    WhereBuilder.b("CommunityId", "=", communityId)
                            .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                            .and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue())
                            .and("ProjectId", "=", projectId)
                            .and("UploadStatus", "=", EmUploadStatus.Upload.value)
                            .and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Targets rows already at UploadSuccess: Status becomes Delete and UploadStatus returns to
     * Upload. For example, a row at ChangeData/UploadSuccess ends as Delete/Upload and matches
     * Upload-status queries again.
     */
    public void markDeletedUploadedByCommunity(String communityId) {
        KeyValue keyValue2 = new KeyValue("UploadStatus", EmUploadStatus.Upload.value);

        KeyValue keyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {

            db.update(FamilyInfo.class,
                    WhereBuilder.b("CommunityId", "=", communityId)
                            .and("UserGuid", "=", userGuid)
                            .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                            .and("ProjectId", "=", projectId)
                            .and("UploadStatus", "=", EmUploadStatus.UploadSuccess.value)
                    ,keyValue,keyValue2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by HouseholdGuid alone, with no user or project scope, and keeps rows whose Status
     * is 1.
     */
    public void deleteByHouseholdGuid(String householdGuid) {
        try {
            db.delete(FamilyInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
                    .and("Status", "!=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same filter as deleteByHouseholdGuid but sets Status to Delete and UploadStatus to
     * Upload instead of removing the rows.
     */
    public void markHouseholdDeleted(String householdGuid) {

        KeyValue keyValue2 = new KeyValue("UploadStatus", EmUploadStatus.Upload.value);

        KeyValue keyValue = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());
        try {
            db.update(FamilyInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
                    .and("Status", "!=", 1),keyValue,keyValue2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the household's rows whose SampleIsChecked differs from the given value.
     * Passing the InUse value therefore keeps the checked samples.
     */
    public void deleteUncheckedByHousehold(String householdGuid, int sampleIsChecked) {
        try {
            db.delete(FamilyInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
                    .and("SampleIsChecked", "!=", sampleIsChecked)
                    .and("Status", "!=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no Status filter here, so rows of any status with the given GUIDs are removed.
     */
    public void deleteByHouseholdGuids(Iterable<String> householdGuid) {
        try {
            db.delete(FamilyInfo.class, WhereBuilder.b("HouseholdGuid", "IN", householdGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every row of the community for the current user, across all projects and statuses.
     */
    public void deleteByCommunityAndUser(String communityId) {
        try {
            db.delete(FamilyInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps rows whose BuildingsNo equals "Z0_Direct", while findNonDirectByCommunity keeps the
     * rest. Under SQL comparison rules, rows with a null BuildingsNo appear in findByCommunity but
     * in neither of these two.
     */
    public List findDirectByCommunity(String communityId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("BuildingsNo", "=", "Z0_Direct")
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List findNonDirectByCommunity(String communityId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("BuildingsNo", "!=", "Z0_Direct")
                    .and("UserGuid", "=", userGuid)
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
     * This is the base community query: current user and project, Status not 1.
     * findActiveByCommunity uses exactly the same filters.
     */
    public List findByCommunity(String communityId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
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
     * Returns the first row matching the community and No within the same scope, or null.
     */
    public FamilyInfo findByCommunityAndNo(String communityId, String no) {
        FamilyInfo info = null;
        try {
            info = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("No", "=", no)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Narrows findByCommunity to rows whose SampleIsChecked equals InUse.
     */
    public List findInUseByCommunity(String communityId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("SampleIsChecked", "=", EmGlobalStatus.InUse.value)
                    .and("UserGuid", "=", userGuid)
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
     * Not scoped to user or project, so it gathers in-use rows of every account that have this
     * upload status.
     */
    public List findInUseByUploadStatus(int uploadStatus) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("UploadStatus", "=", uploadStatus)
                    .and("SampleIsChecked", "=", EmGlobalStatus.InUse.value)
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
     * Matches HouseholdGuid alone with no Status filter, so it can return a row already marked
     * Delete.
     */
    public FamilyInfo findByHouseholdGuid(String householdGuid) {
        FamilyInfo info = null;
        try {
            info = db.selector(FamilyInfo.class).where("HouseholdGuid", "=", householdGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    public List findActiveByCommunity(String communityId) {
        List list = new ArrayList<>();
        try {
            list = db.selector(FamilyInfo.class)
                    .where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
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
     * Passes the whole list to a single save call. A DbException is only printed, so callers get
     * no signal of failure.
     */
    public void saveAll(List listFamily) {
        try {
            db.save(listFamily);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies phone, name, address and Status from info onto every row that shares its
     * HouseholdGuid and whose Status is not 1. It also sets UploadStatus to Upload so the edit
     * matches pending-upload queries. Other fields of info are not written.
     */
    public void updateHouseholdData(FamilyInfo info) {
        KeyValue tel = new KeyValue("HouseholdTel", info.getHouseholdTel());
        KeyValue name = new KeyValue("HouseholdName", info.getHouseholdName());
        KeyValue address = new KeyValue("Address", info.getAddress());
        KeyValue keyValueStatus = new KeyValue("Status", info.getStatus());
        KeyValue keyValue = new KeyValue("UploadStatus", EmUploadStatus.Upload.value);
        try {
            db.update(FamilyInfo.class, WhereBuilder.b("HouseholdGuid", "=", info.getHouseholdGuid())
                    .and("Status", "!=", 1),tel,name,address,keyValueStatus,keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the entity to the row with its id. Unlike updateHouseholdData, it does not itself
     * reset UploadStatus.
     */
    public void update(FamilyInfo familyInfo) {
        try {
            db.update(familyInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike markUploaded in the other DAOs, this one is not synchronized. It sets uploadStatus to
     * UploadSuccess for each Id in ids.
     */
    public void markUploaded(List ids) {
        KeyValue keyValue = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(FamilyInfo.class, WhereBuilder.b("Id", "IN", ids), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
