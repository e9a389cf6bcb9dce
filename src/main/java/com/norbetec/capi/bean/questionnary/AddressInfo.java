package com.norbetec.capi.bean.questionnary;

/**
 * One row of the address table: state, province, municipality and county ids and names; town and
 * community are read only.
 */
public class AddressInfo {
    private String StateId;
    private String StateName;
    private String ProvinceId;
    private String ProvinceName;
    private String MunicipalityId;
    private String MunicipalityName;
    private String CountyId;
    private String CountyName;
    private String TownId;
    private String TownName;
    private String CommunityId;
    private String CommunityName;

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getMunicipalityId() {
        return MunicipalityId;
    }

    public void setMunicipalityId(String municipalityId) {
        MunicipalityId = municipalityId;
    }

    public String getMunicipalityName() {
        return MunicipalityName;
    }

    public void setMunicipalityName(String municipalityName) {
        MunicipalityName = municipalityName;
    }

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public String getTownId() {
        return TownId;
    }

    public String getTownName() {
        return TownName;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }
}
