package app.survey.util;

import android.content.Context;

import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.CommunityInfo;

import java.util.UUID;

import app.device.DeviceUtils;
import app.util.DateTimeUtils;

/**
 * Makes one household row of a direct-sampling community: building number "Z0_Direct" (the mark
 * the DAOs select direct rows by), the community's region and position, a new household GUID.
 */
public class DirectBuildingFactory {

    public static BuildingsDetailInfo createDirectBuilding(CommunityInfo community, Context context, String userGuid, int projectId) {
        BuildingsDetailInfo info = new BuildingsDetailInfo();
        info.setBuildingsNo("Z0_Direct");
        info.setHouseholdGuid(UUID.randomUUID().toString());
        info.setCommunityId(community.getCommunityId());
        info.setCommunityName(community.getCommunityName());
        info.setProvinceId(community.getProvinceId());
        info.setProvinceName(community.getProvinceName());
        info.setMunicipalityId(community.getMunicipalityId());
        info.setMunicipalityName(community.getMunicipalityName());
        info.setDistrictId(community.getDistrictId());
        info.setDistrictName(community.getDistrictName());
        info.setTownId(community.getTownId());
        info.setTownName(community.getTownName());
        info.setCityId(community.getCityId());
        info.setCityName(community.getCityName());
        info.setLatitude(community.getLatitude());
        info.setLongitude(community.getLongitude());
        info.setUserGuid(userGuid);
        info.setProjectId(projectId);
        info.setAddDate(DateTimeUtils.currentDateTime());
        info.setIMEI(DeviceUtils.getDeviceId(context));
        return info;
    }
}
