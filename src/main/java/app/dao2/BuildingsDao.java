/*
 * Stores, edits and queries BuildingsDetailInfo rows through an xUtils DbManager. Community-level
 * methods are limited to the user GUID and project id this DAO holds. Most edits set uploadStatus
 * back to EmUploadStatus.Upload so the row is queued again, and markUploadSuccess moves listed ids
 * to UploadSuccess. Removal comes in two forms: rows still at Upload are deleted outright, while
 * rows at UploadSuccess get Status Delete and are queued again as Upload. Each method catches
 * DbException and only prints it, so callers see no exception: writes do nothing, lists come back
 * empty, and counts and single lookups give 0 or null.
 */
package app.dao2;

import android.content.Context;
import android.text.TextUtils;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

/**
 *
 * 住户 Dao
 */
public class BuildingsDao {

    /**
     * Handle returned by x.getDb for the given DaoConfig; every query and write goes through it.
     */
    private DbManager db;
    private Context context;
    /**
     * userGuid and projectId are read from AppPrefs once, in the constructor, so later pref
     * changes are not seen; only projectId can be replaced, through setProjectId.
     */
    private String userGuid;
    private int projectId;

    public BuildingsDao(DbManager.DaoConfig niceDbConfig, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(niceDbConfig);
        projectId = AppPrefs.getProjectId(this.context);
    }

    /**
     * Changes the project filter for later community-level queries and deletes; the methods keyed
     * by unit or household do not filter on projectId.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void saveDetail(BuildingsDetailInfo buildingsDetailInfo) {
        try{
            // db.save inserts the entity as a new row; updateDetail is the call for writing back
            // an existing row.
            db.save(buildingsDetailInfo);
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateAddress(String unitGuid, String address) {
        // An empty unitGuid returns early, so no update ever runs with an empty key.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }

        KeyValue status = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue addr = new KeyValue("Address", address);
        try {
            // Sets Address on every row of the unit whose Status is not Delete and marks those
            // rows Upload. The Status condition keeps soft-deleted rows from being edited and
            // queued again.
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue()), addr, status);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateAddress, but it writes VillageName.
     */
    public void updateVillageName(String unitGuid, String villageName) {
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }

        KeyValue vName = new KeyValue("VillageName", villageName);
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue()), vName, uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on UnitGuid, id and a Status other than 1, takes No from detailInfo and resets
     * uploadStatus to Upload. There is no empty-GUID guard here, and detailInfo must not be null.
     */
    public void updateNo(BuildingsDetailInfo detailInfo) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue no = new KeyValue("No", detailInfo.getNo());
        try {
            db.update(BuildingsDetailInfo.class,
                    WhereBuilder.b("UnitGuid", "=", detailInfo.getUnitGuid())
                            .and("Status", "!=", 1)
                            .and("id", "=", detailInfo.getId()),
                    uploadStatus, no);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记单元为删除状态
     * @param unitGuid
     */
    public void markUnitDeleted(String unitGuid) {
        // Applies to every row of the unit whatever its Status or uploadStatus, so even uploaded
        // rows are kept and queued again with Status Delete.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid),
                    uploadStatus, delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void updateDetail(BuildingsDetailInfo buildingsDetailInfo) {
        try{
            // Writes all columns of the given entity back by its primary key.
            db.update(buildingsDetailInfo);
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记住户为删除状态
     * @param householdGuid
     */
    public void markHouseholdDeleted(String householdGuid) {

        // Sets Status Delete on the household's rows whose Status is not 1 and queues them as
        // Upload; nothing is removed from the table.
        if (TextUtils.isEmpty(householdGuid)) {
            return;
        }

        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
                    .and("Status", "!=", 1),delete, uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已上传
     * @param detailIds
     */
    public synchronized void markUploadSuccess(List<Integer> detailIds) {
        // Moves every listed id to UploadSuccess in a single IN update. Because the method is
        // synchronized, two calls on the same DAO instance run one at a time.
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("Id", "IN", detailIds), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将变化的非底商住户逻辑删除
     * @param communityId
     */
    public void markChangedDeleted(String communityId) {
        // Sets Status Delete only on this user's ChangeData rows in this project that are still at
        // Upload and whose BuildingsNo is not "Z0_Direct". uploadStatus is left as it is.
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                            .and("Status", "=", EmDrawSampleStatus.ChangeData.getValue())
                            .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .and("BuildingsNo", "!=", "Z0_Direct")
            .and("uploadStatus", "=", EmUploadStatus.Upload.value),
                    delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as markChangedDeleted but with BuildingsNo equal to "Z0_Direct", so calling both
     * covers every ChangeData row of the community that is still at Upload.
     */
    public void markChangedDirectDeleted(String communityId) {
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                            .and("Status", "=", EmDrawSampleStatus.ChangeData.getValue())
                            .and("UserGuid", "=", userGuid)
                            .and("ProjectId", "=", projectId)
                            .and("BuildingsNo", "=", "Z0_Direct")
                            .and("uploadStatus", "=", EmUploadStatus.Upload.value),
                    delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地测绘的数据，非底商
     * @param communityId
     */
    public void deleteNonDirectByCommunity(String communityId) {
        // Removes this user's rows in this project that are still at Upload and whose Status is
        // neither Delete nor ChangeData, and skips "Z0_Direct". Rows at UploadSuccess and
        // soft-deleted rows stay for the mark methods.
        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                    .and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue())
                    .and("UserGuid", "=", userGuid)
                    .and("BuildingsNo", "!=", "Z0_Direct")
                    .and("ProjectId", "=", projectId)
                    .and("uploadStatus", "=", EmUploadStatus.Upload.value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除底商，所上传的状态为未上传到服务器
     * @param communityId
     */
    public void deleteDirectByCommunity(String communityId) {
        // Same filter as deleteNonDirectByCommunity, limited to BuildingsNo "Z0_Direct".
        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                    .and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue())
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
                    .and("BuildingsNo", "=", "Z0_Direct")
                    .and("uploadStatus", "=", EmUploadStatus.Upload.value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 逻辑删除之前上传过的数据
     *
     * @param communityId
     */
    public void markCommunityNonDirectRemoved(String communityId) {
        // Covers the UploadSuccess rows that deleteNonDirectByCommunity leaves: it sets Status
        // Delete and sets uploadStatus back to Upload. Example: calling both on a community with 3
        // rows at Upload and 2 at UploadSuccess leaves 2 rows, each with Delete and Upload.
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());


        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                            .and("Status", "!=", 1)
                            .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId)
            .and("BuildingsNo", "!=", "Z0_Direct")
            .and("uploadStatus", "=", EmUploadStatus.UploadSuccess.value),
                    uploadStatus, delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as markCommunityNonDirectRemoved, limited to BuildingsNo "Z0_Direct".
     */
    public void markCommunityDirectRemoved(String communityId) {
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());


        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("CommunityId", "=", communityId)
                            .and("Status", "!=", 1)
                            .and("UserGuid", "=", userGuid)
                .and("ProjectId", "=", projectId)
                .and("BuildingsNo", "=", "Z0_Direct")
                .and("uploadStatus", "=", EmUploadStatus.UploadSuccess.value),
                    uploadStatus, delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除非逻辑删除的住户 所上传的状态为未上传到服务器
     * @param householdGuid
     */
    public void deleteHouseholdPending(String householdGuid) {
        // Deletes the household's rows whose Status is not 1 and that are still at Upload; rows at
        // UploadSuccess are kept. There is no empty-GUID guard.
        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
            .and("Status", "!=", 1)
            .and("uploadStatus", "=", EmUploadStatus.Upload.value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将单元下变化且未上传到服务器的数据逻辑删除
     * @param unitGuid
     */
    public void markUnitChangedDeleted(String unitGuid) {
        // Sets Status Delete on the unit's ChangeData rows that are still at Upload. Unlike the
        // community variants it has no user or project filter, and it leaves uploadStatus
        // unchanged.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }

        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());

        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
                            .and("Status", "=", EmDrawSampleStatus.ChangeData.getValue())
                            .and("uploadStatus", "=", EmUploadStatus.Upload.value),
                    delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除住户下未被逻辑删除的数据
     * @param householdGuid
     */
    public void deleteHouseholdActive(String householdGuid) {
        // Removes every row of the household whose Status is not Delete, whatever its
        // uploadStatus, so uploaded rows are deleted too and no deletion is queued.
        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("HouseholdGuid", "=", householdGuid)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除非逻辑删除的单元 所上传的状态为未上传到服务器
     * @param unitGuid
     */
    public void deleteUnit(String unitGuid) {
        // Deletes only rows still at Upload that are not in Delete or ChangeData. Rows at
        // UploadSuccess are handled by markUnitUploadedDeleted, and pending ChangeData rows by
        // markUnitChangedDeleted.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }
        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                    .and("Status", "!=", EmDrawSampleStatus.ChangeData.getValue())
            .and("uploadStatus", "=", EmUploadStatus.Upload.value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将单元下已上传到服务器的数据标记为删除
     * @param unitGuid
     */
    public void markUnitUploadedDeleted(String unitGuid) {
        // After this update the matched rows are Delete and Upload, so a second call on the same
        // unit matches nothing.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }

        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);
        KeyValue delete = new KeyValue("Status", EmDrawSampleStatus.Delete.getValue());


        try {
            db.update(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
                            .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
            .and("uploadStatus", "=", EmUploadStatus.UploadSuccess.value),
                    uploadStatus, delete);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存明细集合
     * @param detailInfos
     */
    public void saveAll(List<BuildingsDetailInfo> detailInfos) {
        try{
            // Inserts each entity in the list as a new row.
            db.save(detailInfos);
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除住户集合下的测绘数据
     * @param householdGuids
     */
    public void deleteHouseholds(List<String> householdGuids) {

        try {
            // Deletes every row whose HouseholdGuid is in the list, whatever its Status or
            // uploadStatus, so nothing is queued.
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("HouseholdGuid", "in", householdGuids));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除同单元下楼层、编号一致的数据
     * @param unitGuid
     * @param floorNo
     * @param no
     */
    public void deleteUnitNo (String unitGuid, String floorNo, int no) {

        // An empty unitGuid returns early. Otherwise the method deletes every row of the unit with
        // this FloorNo and No, in any Status or uploadStatus.
        if (TextUtils.isEmpty(unitGuid)) {
            return;
        }

        try {
            db.delete(BuildingsDetailInfo.class, WhereBuilder.b("UnitGuid", "=", unitGuid)
            .and("FloorNo", "=", floorNo).and("No", "=", no));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取社区下所有明细
     * @param communityId
     * @return
     */
    public List<BuildingsDetailInfo> findByCommunity(String communityId) {
        // The list starts empty so that a DbException still yields a non-null result, and the
        // check on return also covers a null from findAll.
        List<BuildingsDetailInfo> list = new ArrayList<>();
        try {
            // Limited to this user and project, and to Status other than 1.
            list = db.selector(BuildingsDetailInfo.class).where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 获取单元下所有明细
     * @param unitGuid
     * @param currentUnit
     * @return
     */
    public List<BuildingsDetailInfo> findByUnit(String unitGuid, int currentUnit) {
        // An empty unitGuid returns a new empty list without a query. There is no Status filter,
        // so soft-deleted rows of that CurrentUnit are included.
        if (TextUtils.isEmpty(unitGuid)) {
            return new ArrayList<>();
        }
        List<BuildingsDetailInfo> list = new ArrayList<>();
        try {
           list  = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .and("CurrentUnit", "=", currentUnit)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 获取社区下住户数量
     * @param communityId
     * @return
     */
    public long countByCommunity(String communityId) {
        // Counts the rows findByCommunity would return; a DbException gives 0, which looks the
        // same as an empty community.
        long count  = 0;
        try {
            count  = db.selector(BuildingsDetailInfo.class).where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取社区下底商
     * @param communityId
     * @return
     */
    public List<BuildingsDetailInfo> findDirectByCommunity(String communityId) {
        List<BuildingsDetailInfo> list = new ArrayList<>();
        try {
            // The findByCommunity filter narrowed to BuildingsNo "Z0_Direct".
            list = db.selector(BuildingsDetailInfo.class).where("CommunityId", "=", communityId)
                    .and("Status", "!=", 1)
                    .and("BuildingsNo", "=", "Z0_Direct")
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 统计单元下楼层不为 1 的明细数量
     * @param unitGuid
     * @return
     */
    public long countByUnit(String unitGuid) {
        long count  = 0;
        try {
            // FloorNo is compared as a string to "1", so a row stored as "01" is still counted.
            // The count has no user or project filter.
            count  = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .and("Status", "!=", 1)
                    .and("FloorNo", "!=", "1")
                    .count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取单元下所有明细
     * @param unitGuid
     * @return
     */
    public List<BuildingsDetailInfo> findAllByUnit(String unitGuid) {
        // Returns every row of the unit in any Status, with no CurrentUnit filter, unlike
        // findByUnit.
        if (TextUtils.isEmpty(unitGuid)) {
            return new ArrayList<>();
        }
        List<BuildingsDetailInfo> list = null;
        try {
            list = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 获取住户第一条记录
     * @param householdGuid
     * @return
     */
    public BuildingsDetailInfo findFirstByHousehold(String householdGuid) {
        BuildingsDetailInfo buildingsDetailInfo = null;
        try {
            // No ordering and no Status filter, so which row comes first is not fixed and a
            // soft-deleted row can be returned; null when nothing matches.
            buildingsDetailInfo  = db.selector(BuildingsDetailInfo.class).where("HouseholdGuid", "=", householdGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return buildingsDetailInfo;
    }

    /**
     * 查询社区下使用该门牌号码的记录
     * @param communityId
     * @param no
     * @return
     */
    public BuildingsDetailInfo findByCommunityAndNo(String communityId, String no) {
        BuildingsDetailInfo detailInfo = null;

        try {
            // Returns the first row with this No for this user and project whose Status is not 1,
            // or null. A non-null result means the No is already in use in the community.
            detailInfo = db.selector(BuildingsDetailInfo.class).where("CommunityId", "=", communityId)
                    .and("No", "=", no)
            .and("ProjectId", "=", projectId)
                    .and("Status", "!=", 1)
                    .and("UserGuid", "=", userGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return detailInfo;
    }

    /**
     * 根据门牌号查询记录
     * @param unitGuid
     * @param floorNo
     * @param no
     * @param currentUnit
     * @return
     */
    public BuildingsDetailInfo findByUnitFloorNo(String unitGuid, String floorNo, int no, int currentUnit) {
        BuildingsDetailInfo detailInfo = null;
        try {
            // No Status filter, so a soft-deleted row at the same floor and number is also found;
            // the result is null when nothing matches.
            detailInfo = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .and("FloorNo", "=", floorNo)
                    .and("No", "=", no)
                    .and("CurrentUnit", "=", currentUnit)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return detailInfo;
    }

    /**
     * 查询同步状态的数据
     * @param uploadStatus
     * @return
     */
    public List<BuildingsDetailInfo> findByUploadStatus(int uploadStatus) {
        List<BuildingsDetailInfo> list = new ArrayList<>();
        try {
            // No user or project filter, so the result holds matching rows of every user stored in
            // this database.
            list= db.selector(BuildingsDetailInfo.class).where("uploadStatus", "=", uploadStatus)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 查询楼层下所有数据
     * @param unitGuid
     * @param floorNo
     * @return
     */
    public List<BuildingsDetailInfo> findByUnitFloor(String unitGuid, String floorNo) {
        // An empty unitGuid returns an empty list. Otherwise the method returns the floor's rows
        // whose Status is not 1.
        if (TextUtils.isEmpty(unitGuid)) {
            return new ArrayList<>();
        }
        List<BuildingsDetailInfo> list = new ArrayList<>();
        try {
            list = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .and("FloorNo", "=", floorNo)
                    .and("Status", "!=", 1)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BuildingsDetailInfo>();
    }

    /**
     * 获取同楼层户号降序排列后的第一条户号
     */
    public int getFirstHouseholdNo(String unitGuid, String floorNo) {
        // Returns 0 for an empty unitGuid, for no match and for a DbException, and callers can't
        // tell these cases from a stored 0.
        if (TextUtils.isEmpty(unitGuid)) {
            return 0;
        }
        BuildingsDetailInfo info = null;

        try {
            // orderBy with desc set to true sorts HouseholdNo in descending order, so findFirst
            // gives the largest value; for example, rows with 3, 7 and 5 yield 7.
            info = db.selector(BuildingsDetailInfo.class).where("UnitGuid", "=", unitGuid)
                    .and("FloorNo", "=", floorNo)
                    .and("Status", "!=", EmDrawSampleStatus.Delete.getValue())
                    .orderBy("HouseholdNo", true)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.getHouseholdNo();
        }

        return 0;
    }

}
