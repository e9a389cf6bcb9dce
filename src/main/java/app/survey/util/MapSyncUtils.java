/*
 * Removes survey records after a deletion on the map. For each record it chooses between a status
 * change and a physical delete, based on the record's upload status and draw status. Most
 * single-record methods test the same two conditions. A record with upload status UploadSuccess,
 * or with status ChangeData while its upload status is Upload, is marked Delete, or has a DAO mark
 * it deleted. A record with upload status Upload and status normal is deleted from the database,
 * and any other combination is left unchanged. Methods keyed by a unit or community id instead
 * make three DAO calls in a fixed order: two marking calls, then a delete. Callers pass in the DAO
 * to use.
 */
package app.survey.util;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.FamilyInfoDao;

/**
 * 已上传（或修改待上传）的数据标记为删除，未上传的正常数据直接删除
 */
public abstract class MapSyncUtils {
    /**
     * Three calls keyed by the building's unit GUID: two marking updates first, then the delete,
     * the same order the other bulk methods use.
     */
    public static void syncBuildingUnit(BuildingsDao buildingsDao,BuildingsInfo chosenBuilding) {
        buildingsDao.markUnitUploadedDeleted(chosenBuilding.getUnitGuid());
        buildingsDao.markUnitChangedDeleted(chosenBuilding.getUnitGuid());
        buildingsDao.deleteUnit(chosenBuilding.getUnitGuid());

    }
    /**
     * The same three-step pattern applied to household records of one community through
     * FamilyInfoDao.
     */
    public static void syncCommunityRecords(FamilyInfoDao familyInfoDao,CommunityInfo c) {
        //标记删除
        familyInfoDao.markDeletedUploadedByCommunity(c.getCommunityId());
        familyInfoDao.markDeletedByCommunity(c.getCommunityId());
        familyInfoDao.deleteActiveByCommunity(c.getCommunityId());
    }
    //分割细节地图
    public static void syncDivision(CommunityDivisionDao divisionDao,CommunityDivision chosenDivision ) {
        // Example: upload status UploadSuccess leads to the soft delete whatever the status is.
        // Status ChangeData with Upload also does. Status normal with Upload removes the row by
        // GUID. Status Delete with Upload matches neither test and nothing changes.
        if (chosenDivision.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                ||(chosenDivision.getStatus()== EmDrawSampleStatus.ChangeData.getValue()&&chosenDivision.getUploadStatus() == EmUploadStatus.Upload.value)) {
            // The passed object is changed in place, and only its status and upload fields are
            // written back.
            chosenDivision.setStatus(EmDrawSampleStatus.Delete.getValue());
            chosenDivision.setUploadStatus( EmUploadStatus.Upload.value);
            divisionDao.updateStatusAndUpload(chosenDivision);
        }else {
            if (chosenDivision.getUploadStatus()==EmUploadStatus.Upload.value&&
                    chosenDivision.getStatus()== EmDrawSampleStatus.normal.getValue()) {
                divisionDao.deleteByDivisionGuid(chosenDivision);
            }
        }
    }
    /**
     * 按单元、楼层、房号查出已存的户，再按其状态标记删除或直接删除
     * */
    public static void syncBuildingDetailById(BuildingsDao buildingsDao,BuildingsDetailInfo chosenBDDetail) {
        // Looks up the stored row by unit, floor, number and current unit; if none is found,
        // nothing happens. The soft-delete test reads the stored row's fields, while the
        // physical-delete test reads the passed object's fields.
        BuildingsDetailInfo success= buildingsDao.findByUnitFloorNo(chosenBDDetail.getUnitGuid(),chosenBDDetail.getFloorNo(),chosenBDDetail.getNo(),chosenBDDetail.getCurrentUnit());
        if (success!=null) {
            if (success.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                    ||(success.getStatus()== EmDrawSampleStatus.ChangeData.getValue()&&success.getUploadStatus() == EmUploadStatus.Upload.value)) {
                success.setStatus(EmDrawSampleStatus.Delete.getValue());
                success.setUploadStatus( EmUploadStatus.Upload.value);
                buildingsDao.updateDetail(success);
            }else{
                if (chosenBDDetail.getUploadStatus()==EmUploadStatus.Upload.value&&
                        chosenBDDetail.getStatus()== EmDrawSampleStatus.normal.getValue()) {
                    // The physical delete is keyed by unit, floor and number only, without the
                    // current unit used in the lookup.
                    buildingsDao.deleteUnitNo(chosenBDDetail.getUnitGuid(),chosenBDDetail.getFloorNo(),chosenBDDetail.getNo());
                }
            }
        }

    }

    /**
     * Applies the shared test directly to the passed detail without a lookup; a null detail is
     * ignored.
     */
    public static void syncBuildingDetail(BuildingsDao buildingsDao,BuildingsDetailInfo chosenBDDetail) {
        if (chosenBDDetail!=null) {
            if (chosenBDDetail.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                ||(chosenBDDetail.getStatus()== EmDrawSampleStatus.ChangeData.getValue()&&chosenBDDetail.getUploadStatus() == EmUploadStatus.Upload.value)) {
            chosenBDDetail.setStatus(EmDrawSampleStatus.Delete.getValue());
            chosenBDDetail.setUploadStatus( EmUploadStatus.Upload.value);
            buildingsDao.updateDetail(chosenBDDetail);
        }else{
            if (chosenBDDetail.getUploadStatus()==EmUploadStatus.Upload.value&&
                    chosenBDDetail.getStatus()== EmDrawSampleStatus.normal.getValue()) {
              buildingsDao.deleteUnitNo(chosenBDDetail.getUnitGuid(),chosenBDDetail.getFloorNo(),chosenBDDetail.getNo());
            }
        }
    }
    }

    /**
     * The bulk three-step pattern for BuildingsInfoDao rows sharing one unit GUID.
     */
    public static void syncBuildingInfoUnit(BuildingsInfoDao buildingsInfoDao, BuildingsInfo chosenBuilding) {
        buildingsInfoDao.markPendingByUnitGuid(chosenBuilding.getUnitGuid());
        buildingsInfoDao.markDeletedByUnitGuid(chosenBuilding.getUnitGuid());
        buildingsInfoDao.deleteActiveByUnitGuid(chosenBuilding.getUnitGuid());
    }

    /**
     * The soft-delete path first deletes every row for the unit GUID and then saves the changed
     * object, so the unit is left with that one record carrying status Delete. The physical path
     * deletes every row of the unit.
     */
    public static void syncBuilding(BuildingsInfoDao buildingsInfoDao, BuildingsInfo chosenBuilding) {
        if (chosenBuilding != null) {
            if(chosenBuilding.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                    ||(chosenBuilding.getStatus()== EmDrawSampleStatus.ChangeData.getValue()&&chosenBuilding.getUploadStatus() == EmUploadStatus.Upload.value)) {
                chosenBuilding.setStatus(EmDrawSampleStatus.Delete.getValue());
                chosenBuilding.setUploadStatus(EmUploadStatus.Upload.value);
                buildingsInfoDao.deleteByUnitGuid(chosenBuilding.getUnitGuid());
                buildingsInfoDao.save(chosenBuilding);
            }else{
                if (chosenBuilding.getUploadStatus()==EmUploadStatus.Upload.value&&
                        chosenBuilding.getStatus()== EmDrawSampleStatus.normal.getValue()
                        ) {
                    buildingsInfoDao.deleteByUnitGuid(chosenBuilding.getUnitGuid());
                }
            }
        }
    }

    /**
     * The three-step pattern on BuildingsDao for one community, using the NonDirect variants;
     * syncCommunity below uses the Direct variants.
     */
    public static void syncCommunityLinks(BuildingsDao buildingsDao, CommunityInfo c) {
        buildingsDao.markCommunityNonDirectRemoved(c.getCommunityId());
        buildingsDao.markChangedDeleted(c.getCommunityId());
        buildingsDao.deleteNonDirectByCommunity(c.getCommunityId());

    }

    public static void syncCommunity(BuildingsDao buildingsDao, CommunityInfo c) {
        buildingsDao.markCommunityDirectRemoved(c.getCommunityId());
        buildingsDao.markChangedDirectDeleted(c.getCommunityId());
        buildingsDao.deleteDirectByCommunity(c.getCommunityId());
    }

    /**
     * The three-step pattern on BuildingsInfoDao rows of one community.
     */
    public static void syncCommunityBuildings(BuildingsInfoDao buildingsInfoDao, CommunityInfo c) {
        buildingsInfoDao.markPendingByCommunityId(c.getCommunityId());
        buildingsInfoDao.markDeletedByCommunityId(c.getCommunityId());
        buildingsInfoDao.deleteByCommunityId(c.getCommunityId());
    }

    public static void syncHousehold(BuildingsDao buildingsDao, BuildingsDetailInfo chosenHousehold) {
        //标记删除已上传数据
        if (chosenHousehold.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                ||(chosenHousehold.getStatus()== EmDrawSampleStatus.ChangeData.getValue()&&chosenHousehold.getUploadStatus() == EmUploadStatus.Upload.value)) {
            buildingsDao.markHouseholdDeleted(chosenHousehold.getHouseholdGuid());
        }else{
            //物理删除未上传数据
            if (chosenHousehold.getUploadStatus()==EmUploadStatus.Upload.value&&
                    chosenHousehold.getStatus()== EmDrawSampleStatus.normal.getValue()
                    ) {
               buildingsDao.deleteHouseholdPending(chosenHousehold.getHouseholdGuid());
            }
        }
    }

    /**
     * Uses the building detail's statuses to decide what happens to the FamilyInfoDao rows with
     * the same household GUID.
     */
    public static void syncHouseholdRecord(FamilyInfoDao familyInfoDao, BuildingsDetailInfo chosenBDDetail) {
        if (chosenBDDetail.getUploadStatus() == EmUploadStatus.UploadSuccess.value
                ||(chosenBDDetail.getStatus()== EmDrawSampleStatus.ChangeData.getValue()
                  &&chosenBDDetail.getUploadStatus()==EmUploadStatus.Upload.value)) {
            familyInfoDao.markHouseholdDeleted(chosenBDDetail.getHouseholdGuid());
        }else{
            if (chosenBDDetail.getUploadStatus()==EmUploadStatus.Upload.value&&
                    chosenBDDetail.getStatus()== EmDrawSampleStatus.normal.getValue()
                    ) {
                familyInfoDao.deleteByHouseholdGuid(chosenBDDetail.getHouseholdGuid());
            }
        }
    }

    public static void syncCommunityDivisionTake(CommunityDivisionTakeDao divisionTakeDao,String communityId) {
        // Nothing happens when the community has no take record. The soft delete writes the
        // changed take back with updateTake, and the physical delete removes it by community id.
        CommunityDivisionTake chosenTake = divisionTakeDao.findByCommunityId(communityId);
        if (chosenTake != null) {
            if (chosenTake.getUploadStatus() == EmUploadStatus.UploadSuccess.value
              ||(chosenTake.getStatus()== EmDrawSampleStatus.ChangeData.getValue()
                 &&chosenTake.getUploadStatus() == EmUploadStatus.Upload.value)) {
                chosenTake.setStatus(EmDrawSampleStatus.Delete.getValue());
                chosenTake.setUploadStatus(EmUploadStatus.Upload.value);
                divisionTakeDao.updateTake(chosenTake);
            }else{
                if (chosenTake.getUploadStatus()==EmUploadStatus.Upload.value&&
                        chosenTake.getStatus()== EmDrawSampleStatus.normal.getValue()) {
                    divisionTakeDao.deleteByCommunityId(communityId);
                }
            }
        }
    }


}
