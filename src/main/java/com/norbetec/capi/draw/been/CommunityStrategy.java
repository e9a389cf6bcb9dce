/*
 * Describes one community strategy record that is both a row in the CommunityStrategy table of
 * CAPI.db, through xUtils @Table and @Column, and an upload item, through the class-level upload
 * annotation, the per-field upload column annotations and extending BaseUploadBean. Every field
 * with an upload column annotation carries a distinct sortNum from 1 to 26 in declaration order.
 * Id carries the largest int and isUpload = false. The last seven fields have only @Column, so
 * they are stored locally but carry no upload metadata. The class holds no logic: getters and
 * setters only store and return values.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CommunityStrategy")
@UploadAnnotation(name = "社区攻略", tableName = "CommunityStrategy", dbName = "CAPI.db",
        postUrl = "/api/Draw/DrawMap/PostCommunityExtension?Count=%d", isUploadAll = true)
public class CommunityStrategy extends BaseUploadBean {

    /**
     * The key column; Integer.MAX_VALUE as sortNum places it after columns 1 to 26 in any
     * ascending order, and it is the only field here whose isUpload is set to false.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE, isUpload = false)
    private int Id;
    /**
     * sortNum runs 1 through 26 field by field without gaps or repeats, so adding an uploaded
     * column means picking an unused number or renumbering the fields after it.
     */
    @Column(name = "SubmitterName")
    @UploadColumnAnnotation(name = "SubmitterName", sortNum = 1)
    private String SubmitterName;
    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 2)
    private String CommunityId;
    @Column(name = "HotelName")
    @UploadColumnAnnotation(name = "HotelName", sortNum = 3)
    private String HotelName;
    @Column(name = "TripMode")
    @UploadColumnAnnotation(name = "TripMode", sortNum = 4)
    private String TripMode;
    /**
     * An int, so fractions cannot be kept; the default 0 of a new object looks the same as an
     * entered zero.
     */
    @Column(name = "SpendTime")
    @UploadColumnAnnotation(name = "SpendTime", sortNum = 5)
    private int SpendTime;
    /**
     * Whole numbers only, and an unset value reads as 0, the same as an explicit zero.
     */
    @Column(name = "PayWorkMoney")
    @UploadColumnAnnotation(name = "PayWorkMoney", sortNum = 6)
    private int PayWorkMoney;
    /**
     * Free text, with no link to any other field here.
     */
    @Column(name = "PayToUser")
    @UploadColumnAnnotation(name = "PayToUser", sortNum = 7)
    private String PayToUser;
    @Column(name = "ContactFeature")
    @UploadColumnAnnotation(name = "ContactFeature", sortNum = 8)
    private String ContactFeature;
    @Column(name = "Cooperate")
    @UploadColumnAnnotation(name = "Cooperate", sortNum = 9)
    private String Cooperate;
    @Column(name = "Remark")
    @UploadColumnAnnotation(name = "Remark", sortNum = 10)
    private String Remark;
    /**
     * The only field in this class flagged isDate; the value itself is a String, so its text
     * format is whatever the caller stored.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 11, isDate = true)
    private String AddDate;
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 12)
    private String UserGuid;
    /**
     * LeadName through OtherTwoCell hold up to three contacts, each with a name, duty and phone,
     * where only the lead also has an email; Telephone sits between them as a separate number.
     */
    @Column(name = "LeadName")
    @UploadColumnAnnotation(name = "LeadName", sortNum = 13)
    private String LeadName;
    @Column(name = "LeadDuty")
    @UploadColumnAnnotation(name = "LeadDuty", sortNum = 14)
    private String LeadDuty;
    @Column(name = "LeadCellphone")
    @UploadColumnAnnotation(name = "LeadCellphone", sortNum = 15)
    private String LeadCellphone;
    @Column(name = "LeadEmail")
    @UploadColumnAnnotation(name = "LeadEmail", sortNum = 16)
    private String LeadEmail;
    /**
     * Separate from LeadCellphone; setting one never fills the other.
     */
    @Column(name = "Telephone")
    @UploadColumnAnnotation(name = "Telephone", sortNum = 17)
    private String Telephone;
    @Column(name = "OtherOneName")
    @UploadColumnAnnotation(name = "OtherOneName", sortNum = 18)
    private String OtherOneName;
    @Column(name = "OtherOneDuty")
    @UploadColumnAnnotation(name = "OtherOneDuty", sortNum = 19)
    private String OtherOneDuty;
    @Column(name = "OtherOneCell")
    @UploadColumnAnnotation(name = "OtherOneCell", sortNum = 20)
    private String OtherOneCell;
    @Column(name = "OtherTwoName")
    @UploadColumnAnnotation(name = "OtherTwoName", sortNum = 21)
    private String OtherTwoName;
    @Column(name = "OtherTwoDuty")
    @UploadColumnAnnotation(name = "OtherTwoDuty", sortNum = 22)
    private String OtherTwoDuty;
    @Column(name = "OtherTwoCell")
    @UploadColumnAnnotation(name = "OtherTwoCell", sortNum = 23)
    private String OtherTwoCell;
    /**
     * Columns 24 to 26 are free-text notes, stored and uploaded as given.
     */
    @Column(name = "ContactProcess")
    @UploadColumnAnnotation(name = "ContactProcess", sortNum = 24)
    private String ContactProcess;
    @Column(name = "OtherNeeds")
    @UploadColumnAnnotation(name = "OtherNeeds", sortNum = 25)
    private String OtherNeeds;
    /**
     * The highest uploaded sortNum, 26; a new uploaded field would take 27 to stay after it.
     */
    @Column(name = "Attentions")
    @UploadColumnAnnotation(name = "Attentions", sortNum = 26)
    private String Attentions;
    /**
     * This name and the four location names after it are kept as text beside CommunityId, and
     * nothing here keeps them in step with that id, so a caller that changes CommunityId must
     * update them too.
     */
    @Column(name = "CommunityName")
    private String CommunityName;
    @Column(name = "ProvinceName")
    private String ProvinceName;
    @Column(name = "MunicipalityName")
    private String MunicipalityName;
    @Column(name = "DistrictName")
    private String DistrictName;
    @Column(name = "StreetName")
    private String StreetName;
    /**
     * Local upload state, starting at 0 for a new object and not among the upload columns.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;
    /**
     * Stored locally only; unlike FamilyInfo's ProjectId it has no upload column annotation.
     */
    @Column(name = "ProjectId")
    private int ProjectId;

    public String getAddDate() {
        return AddDate;
    }

    public String getAttentions() {
        return Attentions;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getContactFeature() {
        return ContactFeature;
    }

    public String getContactProcess() {
        return ContactProcess;
    }

    public String getCooperate() {
        return Cooperate;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getHotelName() {
        return HotelName;
    }

    /**
     * Reads 0 on a new object unless setId was called.
     */
    public int getId() {
        return Id;
    }

    public String getLeadCellphone() {
        return LeadCellphone;
    }

    public String getLeadDuty() {
        return LeadDuty;
    }

    public String getLeadEmail() {
        return LeadEmail;
    }

    public String getLeadName() {
        return LeadName;
    }

    public String getMunicipalityName() {
        return MunicipalityName;
    }

    public String getOtherNeeds() {
        return OtherNeeds;
    }

    public String getOtherOneCell() {
        return OtherOneCell;
    }

    public String getOtherOneDuty() {
        return OtherOneDuty;
    }

    public String getOtherOneName() {
        return OtherOneName;
    }

    public String getOtherTwoCell() {
        return OtherTwoCell;
    }

    public String getOtherTwoDuty() {
        return OtherTwoDuty;
    }

    public String getOtherTwoName() {
        return OtherTwoName;
    }

    public String getPayToUser() {
        return PayToUser;
    }

    /**
     * Returns the stored int unchanged; an unset value is 0.
     */
    public int getPayWorkMoney() {
        return PayWorkMoney;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public int getSpendTime() {
        return SpendTime;
    }

    public String getStreetName() {
        return StreetName;
    }

    public String getSubmitterName() {
        return SubmitterName;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getTripMode() {
        return TripMode;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String value) {
        this.AddDate = value;
    }

    public void setAttentions(String value) {
        this.Attentions = value;
    }

    public void setCommunityId(String value) {
        this.CommunityId = value;
    }

    public void setCommunityName(String value) {
        this.CommunityName = value;
    }

    public void setContactFeature(String value) {
        this.ContactFeature = value;
    }

    public void setContactProcess(String value) {
        this.ContactProcess = value;
    }

    public void setCooperate(String value) {
        this.Cooperate = value;
    }

    public void setDistrictName(String value) {
        this.DistrictName = value;
    }

    public void setHotelName(String value) {
        this.HotelName = value;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public void setLeadCellphone(String value) {
        this.LeadCellphone = value;
    }

    public void setLeadDuty(String value) {
        this.LeadDuty = value;
    }

    public void setLeadEmail(String value) {
        this.LeadEmail = value;
    }

    public void setLeadName(String value) {
        this.LeadName = value;
    }

    public void setMunicipalityName(String value) {
        this.MunicipalityName = value;
    }

    public void setOtherNeeds(String value) {
        this.OtherNeeds = value;
    }

    public void setOtherOneCell(String value) {
        this.OtherOneCell = value;
    }

    public void setOtherOneDuty(String value) {
        this.OtherOneDuty = value;
    }

    public void setOtherOneName(String value) {
        this.OtherOneName = value;
    }

    public void setOtherTwoCell(String value) {
        this.OtherTwoCell = value;
    }

    public void setOtherTwoDuty(String value) {
        this.OtherTwoDuty = value;
    }

    public void setOtherTwoName(String value) {
        this.OtherTwoName = value;
    }

    public void setPayToUser(String value) {
        this.PayToUser = value;
    }

    public void setPayWorkMoney(int value) {
        this.PayWorkMoney = value;
    }

    public void setProjectId(int value) {
        this.ProjectId = value;
    }

    public void setProvinceName(String value) {
        this.ProvinceName = value;
    }

    public void setSpendTime(int value) {
        this.SpendTime = value;
    }

    public void setStreetName(String value) {
        this.StreetName = value;
    }

    public void setSubmitterName(String value) {
        this.SubmitterName = value;
    }

    public void setTelephone(String value) {
        this.Telephone = value;
    }

    public void setTripMode(String value) {
        this.TripMode = value;
    }

    /**
     * The parameter shadows the field, so this. is required for the assignment to reach the field.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String value) {
        this.UserGuid = value;
    }
}
