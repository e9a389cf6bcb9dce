/*
 * Serves both as an xUtils-mapped row of the DataExtend table and as an upload bean, so a field
 * may carry a storage column, an upload column, or both. Unlike the other upload beans, its table
 * name is fixed rather than a %s pattern, though the post URL still has a placeholder. Upload
 * order follows sortNum from 1 to 25, and Id sits last at 27, excluded from upload.
 * QuestionnaireName, Score and UploadStatus are stored but not uploaded. UserGuid is uploaded but
 * not stored, and customColumn is where it gets filled from the saved preference.
 */
package com.gardedex.bean;

import android.content.Context;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;

import app.device.PreferenceHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DataExtend")
@UploadAnnotation(name = "问卷扩展数据", tableName = "DataExtend", dbName = "questionnaire.db",
        postUrl = "/api/CAPI/Questionnaire/PostExtend?QuestionnaireName=%s&QStatus=1&totalCount=1&newType=1")
public class DataExtend extends BaseUploadBean {

    /**
     * isId makes Id the xUtils primary key. isUpload false keeps it out of the uploaded columns
     * despite sort slot 27, and no field here takes slot 26.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = 27, isUpload = false)
    private int Id;

    /**
     * DBGuid is upload column 1, the first sent; ADTSession and BaseQuestionData also carry a
     * guid-style column.
     */
    @Column(name = "DBGuid")
    @UploadColumnAnnotation(name = "DBGuid", sortNum = 1)
    private String DBGuid;

    @Column(name = "IMEI")
    @UploadColumnAnnotation(name = "IMEI", sortNum = 2)
    private String IMEI;

    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 3)
    private double Longitude;

    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 4)
    private double Latitude;

    /**
     * QuestionnaireName is stored but has no upload annotation, so it is not sent as a column; the
     * post URL carries a QuestionnaireName query parameter of its own.
     */
    @Column(name = "QuestionnaireName")
    private String QuestionnaireName;

    /**
     * Times here are longs without isDate, unlike the isDate string times in BaseQuestionData and
     * ADTSession.
     */
    @Column(name = "CreateTime")
    @UploadColumnAnnotation(name = "CreateTime", sortNum = 5)
    private long CreateTime;

    @Column(name = "LastUpdateTime")
    @UploadColumnAnnotation(name = "LastUpdateTime", sortNum = 6)
    private long LastUpdateTime;

    @Column(name = "TotalTime")
    @UploadColumnAnnotation(name = "TotalTime", sortNum = 7)
    private int TotalTime;

    @Column(name = "TotalQuestionCount")
    @UploadColumnAnnotation(name = "TotalQuestionCount", sortNum = 8)
    private int TotalQuestionCount;

    @Column(name = "CompletedQuestionCount")
    @UploadColumnAnnotation(name = "CompletedQuestionCount", sortNum = 9)
    private int CompletedQuestionCount;

    /**
     * The count fields come in Total/plain pairs for special, DK, RF and empty questions.
     * ExtendCounter uses the same names as public ints.
     */
    @Column(name = "SpecialTotalQuestionCount")
    @UploadColumnAnnotation(name = "SpecialTotalQuestionCount", sortNum = 10)
    private int SpecialTotalQuestionCount;

    @Column(name = "SpecialQuestionCount")
    @UploadColumnAnnotation(name = "SpecialQuestionCount", sortNum = 11)
    private int SpecialQuestionCount;

    @Column(name = "DKTotalCount")
    @UploadColumnAnnotation(name = "DKTotalCount", sortNum = 12)
    private int DKTotalCount;

    @Column(name = "DKCount")
    @UploadColumnAnnotation(name = "DKCount", sortNum = 13)
    private int DKCount;

    @Column(name = "RFTotalCount")
    @UploadColumnAnnotation(name = "RFTotalCount", sortNum = 14)
    private int RFTotalCount;

    @Column(name = "RFCount")
    @UploadColumnAnnotation(name = "RFCount", sortNum = 15)
    private int RFCount;

    @Column(name = "EmptyTotalCount")
    @UploadColumnAnnotation(name = "EmptyTotalCount", sortNum = 16)
    private int EmptyTotalCount;

    @Column(name = "EmptyCount")
    @UploadColumnAnnotation(name = "EmptyCount", sortNum = 17)
    private int EmptyCount;

    @Column(name = "EnterCount")
    @UploadColumnAnnotation(name = "EnterCount", sortNum = 18)
    private int EnterCount;

    /**
     * Score is stored but not uploaded. It is a double here, while ExtendCounter keeps it as a
     * BigDecimal.
     */
    @Column(name = "Score")
    public double Score;

    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 19)
    private int Status;

    /**
     * fromDb is false because UserGuid has no xUtils column and is never read from storage;
     * customColumn sets it instead.
     */
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 20, fromDb = false)
    public String UserGuid;

    /**
     * The NA and ZG counters are public with no getters or setters, so they are read and written
     * directly as fields.
     */
    @Column(name = "NACount")
    @UploadColumnAnnotation(name = "NACount", sortNum = 21)
    public int NACount;

    @Column(name = "ZGDKCount")
    @UploadColumnAnnotation(name = "ZGDKCount", sortNum = 22)
    public int ZGDKCount;

    @Column(name = "ZGRFCount")
    @UploadColumnAnnotation(name = "ZGRFCount", sortNum = 23)
    public int ZGRFCount;

    @Column(name = "ZGEmptyCount")
    @UploadColumnAnnotation(name = "ZGEmptyCount", sortNum = 24)
    public int ZGEmptyCount;

    @Column(name = "ZGNACount")
    @UploadColumnAnnotation(name = "ZGNACount", sortNum = 25)
    public int ZGNACount;

    /**
     * UploadStatus is stored but not uploaded. The default upload query in UploadAnnotation
     * selects rows whose UploadStatus is not 1.
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;

    /**
     * Sets the user guid on the bean argument after a cast, not on this instance. Passing any
     * BaseUploadBean other than a DataExtend throws ClassCastException. The value from
     * PreferenceHelper.getUserGuid is stored unchanged.
     */
    @Override
    public void customColumn(BaseUploadBean bean, Context appContext) {
        String guid = PreferenceHelper.getUserGuid(appContext);
        ((DataExtend) bean).UserGuid = guid;
    }

    public int getCompletedQuestionCount() {
        return CompletedQuestionCount;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public String getDBGuid() {
        return DBGuid;
    }

    public int getDKCount() {
        return DKCount;
    }

    public int getDKTotalCount() {
        return DKTotalCount;
    }

    public int getEmptyCount() {
        return EmptyCount;
    }

    public int getEmptyTotalCount() {
        return EmptyTotalCount;
    }

    public int getEnterCount() {
        return EnterCount;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public long getLastUpdateTime() {
        return LastUpdateTime;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getQuestionnaireName() {
        return QuestionnaireName;
    }

    public int getRFCount() {
        return RFCount;
    }

    public int getRFTotalCount() {
        return RFTotalCount;
    }

    public int getSpecialQuestionCount() {
        return SpecialQuestionCount;
    }

    public int getSpecialTotalQuestionCount() {
        return SpecialTotalQuestionCount;
    }

    public int getStatus() {
        return Status;
    }

    public int getTotalQuestionCount() {
        return TotalQuestionCount;
    }

    public int getTotalTime() {
        return TotalTime;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public void setCompletedQuestionCount(int completedQuestionCount) {
        CompletedQuestionCount = completedQuestionCount;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public void setDBGuid(String DBGuid) {
        this.DBGuid = DBGuid;
    }

    public void setDKCount(int DKCount) {
        this.DKCount = DKCount;
    }

    public void setDKTotalCount(int DKTotalCount) {
        this.DKTotalCount = DKTotalCount;
    }

    public void setEmptyCount(int emptyCount) {
        EmptyCount = emptyCount;
    }

    public void setEmptyTotalCount(int emptyTotalCount) {
        EmptyTotalCount = emptyTotalCount;
    }

    public void setEnterCount(int enterCount) {
        EnterCount = enterCount;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setQuestionnaireName(String questionnaireName) {
        QuestionnaireName = questionnaireName;
    }

    public void setRFCount(int RFCount) {
        this.RFCount = RFCount;
    }

    public void setRFTotalCount(int RFTotalCount) {
        this.RFTotalCount = RFTotalCount;
    }

    public void setSpecialQuestionCount(int specialQuestionCount) {
        SpecialQuestionCount = specialQuestionCount;
    }

    public void setSpecialTotalQuestionCount(int specialTotalQuestionCount) {
        SpecialTotalQuestionCount = specialTotalQuestionCount;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        TotalQuestionCount = totalQuestionCount;
    }

    public void setTotalTime(int totalTime) {
        TotalTime = totalTime;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

}
