/*
 * Holds one sample record that serves three roles. It is a row of the xUtils "Data" table through
 * its @Column fields, an upload record for the BaseUploadBean framework through the
 * @UploadColumnAnnotation fields and the class annotation, and a Parcelable that can pass between
 * Android components. These sets overlap but differ: IMEI is uploaded but never stored, id is
 * stored but marked not to upload, and extList, Attachs and revisitNames have no @Column. The
 * annotation's postUrl ends in a "%d" placeholder for Count. customColumn fills in IMEI during
 * upload.
 */
package com.norbetec.capi.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import app.device.DeviceUtils;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 采集点信息
 * 存储在SQLite中的一张表，ID自增长，对应{@link Data 表}
 * <p>
 * 1、采集点信息{@link Data 表}
 * <p>
 * 2、采集点附件信息{@link Attachs 表}
 * <p>
 * 3、样本扩展信息{@link DataExtension 表}
 */
@UploadAnnotation(dbName = "CAPI.db", tableName = "Data", name = "样本数据", postUrl = "/api/CAPI/InterviewSample/AddSampleInformation2"
        + "?Count=%d", isUploadAll = true)
@Table(name = "Data")
public class Data extends BaseUploadBean implements Parcelable {
    /**
     * 设备标识，上传时填入，不存数据库
     */
    @UploadColumnAnnotation(fromDb = false, name = "IMEI", sortNum = 9)
    private String IMEI;
    /**
     * The sortNum values run from 1 to 17 with no repeats: PSid 1, Sid 2, SampleType 3, Tag 4,
     * UserGuid 5, UserEmailVice 6, CommunityId 7, CommunityName 8, IMEI 9, Address 10, Remark 11,
     * ProjectId 12, Lat 13, Lng 14, status 15, UpdateTime 16, and this id 17, which isUpload=false
     * excludes from upload.
     */
    @UploadColumnAnnotation(isUpload = false, name = "id", sortNum = 17)
    @Column(isId = true, name = "id")
    private int id;
    /**
     * 采集点Guid码，编号
     */
    @UploadColumnAnnotation(name = "Sid", sortNum = 2)
    @Column(name = "Sid")
    private String Sid;
    /**
     * 采集点纬度
     */
    @UploadColumnAnnotation(name = "Lat", sortNum = 13)
    @Column(name = "Lat")
    private double Lat;
    /**
     * 采集点经度
     */
    @UploadColumnAnnotation(name = "Lng", sortNum = 14)
    @Column(name = "Lng")
    private double Lng;
    /**
     * 采集点年份
     */
    @Column(name = "Years")
    private int Years;
    /**
     * 采集点所在小区名（位置）
     */
    @UploadColumnAnnotation(name = "SampleType", sortNum = 3)
    @Column(name = "SampleType")
    private String SampleType;//采集点所在小区名（位置）
    /**
     * 上传状态：未上传为0，已上传为1，正在上传为2，上传失败为-1
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;
    /**
     * 采集点状态,正常为0，空房为1，拒绝访问为2，暂时无人看护3，搬迁4，户口不在本地5
     */
    @UploadColumnAnnotation(name = "status", sortNum = 15)
    @Column(name = "status")
    private int status;
    /**
     * 被调查户Guid
     */
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 5)
    @Column(name = "UserGuid")
    private String UserGuid;
    @UploadColumnAnnotation(name = "Address", sortNum = 10)
    @Column(name = "Address")
    private String Address;
    /**
     * OrderBy and DIY are stored and parcelled but, unlike Address above, carry no upload
     * annotation.
     */
    @Column(name = "OrderBy")
    private String OrderBy;
    @Column(name = "DIY")
    private String DIY;
    /**
     * 备注
     */
    @UploadColumnAnnotation(name = "Remark", sortNum = 11)
    @Column(name = "Remark")
    private String Remark;
    /**
     * 样本扩展信息表
     */
    private List<DataExtension> extList;
    /**
     * 附件信息表
     */
    private List<Attachs> Attachs;
    /**
     * 更新时间
     */
    @UploadColumnAnnotation(name = "UpdateTime", sortNum = 16)
    @Column(name = "UpdateTime")
    private long UpdateTime;//更新时间
    /**
     * 访员账号（邮箱）
     */
    @UploadColumnAnnotation(name = "UserEmailVice", sortNum = 6)
    @Column(name = "UserEmailVice")
    private String UserEmailVice;//访员账号（邮箱）
    /**
     * 服务器信息
     */
    @Column(name = "ServerStatus")
    private int ServerStatus;
    /**
     * 第三方关联备注
     */
    @Column(name = "myRemark")
    private String myRemark;
    /**
     * 是否包含个人信息，0否、1是
     */
    @Column(name = "HasPersonal")
    private int HasPersonal;
    /**
     * 个人信息是否上传成功
     */
    @Column(name = "isPersonSuccess")
    private int isPersonSuccess;//个人信息认证是否认证成功
    /**
     * 个人信息认证编码
     */
    @UploadColumnAnnotation(name = "PSid", sortNum = 1)
    @Column(name = "PSid")
    private String PSid;
    /**
     * 项目ID
     */
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 12)
    @Column(name = "ProjectId")
    private int ProjectId;
    /**
     * 个人信息认证创建者
     */
    @Column(name = "CreateUserEmail")
    private String CreateUserEmail;
    /**
     * 小区ID
     */
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 7)
    @Column(name = "CommunityId")
    private String CommunityId="";
    /**
     * 小区名称
     */
    @UploadColumnAnnotation(name = "CommunityName", sortNum = 8)
    @Column(name = "CommunityName")
    private String CommunityName;
    /**
     * 来源类型，
     * 0：默认，
     * 1：补充样本
     */
    @Column(name = "SourceType")
    private int SourceType;
    /**
     * 数据来源的数据库ID
     */
    @Column(name = "DbGuid")
    private String DbGuid;
    /**
     * 标记类型，Element:电梯，CommPlu:商住混合
     */
    @UploadColumnAnnotation(name = "Tag", sortNum = 4)
    @Column(name = "Tag")
    private String Tag;
    /**
     * 唯一标识符,用于存储child样本对应的Sid
     */
    @Column(name = "ChildSampleSid")
    private String ChildSampleSid;
    /**
     * 样本创建类型 0-默认 1-采码  2-手动
     */
    @Column(name = "SampleCreateType")
    private int SampleCreateType;

    /**
     * 进入类型：1-员工  2-公安
     */
    @Column(name = "EntryType")
    private int EntryType;
    /**
     * 年龄样本:0-非年龄样本（默认） 1-年龄样本
     */
    @Column(name = "IsAgeSample")
    private int IsAgeSample;
    private List<String> revisitNames;

    /**
     * This no-argument constructor must be declared explicitly, because declaring the Parcel
     * constructor removes the default one.
     */
    public Data() {
    }

    @Override
    public void customColumn(BaseUploadBean bean, Context mContext) {
        ((Data) bean).IMEI = DeviceUtils.getDeviceId(mContext);
    }



    public String getAddress() {
        return Address;
    }

    public java.util.List<com.norbetec.capi.bean.Attachs> getAttachs() {
        return Attachs;
    }

    public String getChildSampleSid() {
        return ChildSampleSid;
    }

    /**
     * Unlike the other String fields, CommunityId starts as "" instead of null on a new Data. A
     * setter call or a Parcel copy can still make it null.
     */
    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getCreateUserEmail() {
        return CreateUserEmail;
    }

    public String getDIY() {
        return DIY;
    }

    public String getDbGuid() {
        return DbGuid;
    }

    public int getEntryType() {
        return EntryType;
    }

    public List<DataExtension> getExtList() {
        return extList;
    }

    public int getHasPersonal() {
        return HasPersonal;
    }

    public int getId() {
        return id;
    }

    public int getIsAgeSample() {
        return IsAgeSample;
    }

    public int getIsPersonSuccess() {
        return isPersonSuccess;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getMyRemark() {
        return myRemark;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public String getPSid() {
        return PSid;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getRemark() {
        return Remark;
    }

    public List<String> getRevisitNames() {
        return revisitNames;
    }

    public int getSampleCreateType() {
        return SampleCreateType;
    }

    public String getSampleType() {
        return SampleType;
    }

    public int getServerStatus() {
        return ServerStatus;
    }

    public String getSid() {
        return Sid;
    }

    public int getSourceType() {
        return SourceType;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return Tag;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    /**
     * Returns local upload progress. This is separate from getStatus, whose field is the one sent
     * in the upload at sortNum 15.
     */
    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserEmailVice() {
        return UserEmailVice;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public int getYears() {
        return Years;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getAttachs.
     */
    public void setAttachs(java.util.List<com.norbetec.capi.bean.Attachs> attachs) {
        Attachs = attachs;
    }

    public void setChildSampleSid(String childSampleSid) {
        ChildSampleSid = childSampleSid;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public void setCreateUserEmail(String createUserEmail) {
        CreateUserEmail = createUserEmail;
    }

    public void setDIY(String DIY) {
        this.DIY = DIY;
    }

    public void setDbGuid(String dbGuid) {
        DbGuid = dbGuid;
    }

    public void setEntryType(int entryType) {
        EntryType = entryType;
    }

    public void setExtList(List<DataExtension> extList) {
        this.extList = extList;
    }

    /**
     * Accepts any int, although the field's comment allows only 0 and 1.
     */
    public void setHasPersonal(int hasPersonal) {
        HasPersonal = hasPersonal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAgeSample(int isAgeSample) {
        IsAgeSample = isAgeSample;
    }

    public void setIsPersonSuccess(int isPersonSuccess) {
        this.isPersonSuccess = isPersonSuccess;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public void setMyRemark(String myRemark) {
        this.myRemark = myRemark;
    }

    public void setOrderBy(String orderBy) {
        OrderBy = orderBy;
    }

    public void setPSid(String PSid) {
        this.PSid = PSid;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRevisitNames(List<String> revisitNames) {
        this.revisitNames = revisitNames;
    }

    public void setSampleCreateType(int sampleCreateType) {
        SampleCreateType = sampleCreateType;
    }

    public void setSampleType(String sampleType) {
        SampleType = sampleType;
    }

    public void setServerStatus(int serverStatus) {
        ServerStatus = serverStatus;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserEmailVice(String userEmailVice) {
        UserEmailVice = userEmailVice;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setYears(int years) {
        Years = years;
    }

    /**
     * Android finds this field by the name CREATOR and uses it to rebuild Data objects through the
     * protected constructor.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 values in a fixed order, and the Parcel constructor must read them back in the
     * same order with matching types. For example, inserting a writeInt before Lat would make the
     * constructor read that int's bytes as part of Lat and shift every later field. id, IMEI and
     * revisitNames are not written, so a copy rebuilt from a Parcel has id 0 and null for the
     * other two.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Sid);
        dest.writeDouble(Lat);
        dest.writeDouble(Lng);
        dest.writeInt(Years);
        dest.writeString(SampleType);
        dest.writeInt(uploadStatus);
        dest.writeInt(status);
        dest.writeString(UserGuid);
        dest.writeString(Address);
        dest.writeString(OrderBy);
        dest.writeString(DIY);
        dest.writeString(Remark);
        // writeTypedList accepts null, and createTypedArrayList then returns null, so an unset
        // extList or Attachs stays null across the Parcel. DataExtension and Attachs must each be
        // Parcelable with a CREATOR.
        dest.writeTypedList(extList);
        dest.writeTypedList(Attachs);
        dest.writeLong(UpdateTime);
        dest.writeString(UserEmailVice);
        dest.writeInt(ServerStatus);
        dest.writeString(myRemark);
        dest.writeInt(HasPersonal);
        dest.writeInt(isPersonSuccess);
        dest.writeString(PSid);
        dest.writeInt(ProjectId);
        dest.writeString(CreateUserEmail);
        dest.writeString(CommunityId);
        dest.writeString(CommunityName);
        dest.writeInt(SourceType);
        dest.writeString(DbGuid);
        dest.writeString(Tag);
        dest.writeString(ChildSampleSid);
        dest.writeInt(SampleCreateType);
        dest.writeInt(EntryType);
        dest.writeInt(IsAgeSample);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. CommunityId's "" initializer
     * runs before this body and is then overwritten by the parcelled value.
     */
    protected Data(Parcel in) {
        Sid = in.readString();
        Lat = in.readDouble();
        Lng = in.readDouble();
        Years = in.readInt();
        SampleType = in.readString();
        uploadStatus = in.readInt();
        status = in.readInt();
        UserGuid = in.readString();
        Address = in.readString();
        OrderBy = in.readString();
        DIY = in.readString();
        Remark = in.readString();
        extList = in.createTypedArrayList(DataExtension.CREATOR);
        // The type is fully qualified because, inside Data, the simple name Attachs refers to the
        // list field, so Attachs.CREATOR would look for CREATOR on that field.
        Attachs = in.createTypedArrayList(com.norbetec.capi.bean.Attachs.CREATOR);
        UpdateTime = in.readLong();
        UserEmailVice = in.readString();
        ServerStatus = in.readInt();
        myRemark = in.readString();
        HasPersonal = in.readInt();
        isPersonSuccess = in.readInt();
        PSid = in.readString();
        ProjectId = in.readInt();
        CreateUserEmail = in.readString();
        CommunityId = in.readString();
        CommunityName = in.readString();
        SourceType = in.readInt();
        DbGuid = in.readString();
        Tag = in.readString();
        ChildSampleSid = in.readString();
        SampleCreateType = in.readInt();
        EntryType = in.readInt();
        IsAgeSample = in.readInt();
    }
}
