/*
 * Describes one sample's completion record. xUtils stores it as a row of the
 * SampleQuestionnaireComplete table, and UploadAnnotation also declares it as an upload record,
 * giving the database file, the table, a display name and a server path. Twenty-six fields carry
 * UploadColumnAnnotation, with sortNum running from 1 to 26 in declaration order, and the eight
 * date fields are flagged isDate. Every getter and setter reads or writes one field with no check,
 * so any value is accepted, including null.
 */
package com.norbetec.capi.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Table and UploadAnnotation name the same table, and dbName names CAPI.db. A change to one name
 * needs the same change to the other, or stored rows and the upload description will point at
 * different tables.
 */
@Table(name = "SampleQuestionnaireComplete")
@UploadAnnotation(postUrl = "/api/CAPI/Questionnaire/PostSampleQuestionnaireComplete", name = "样本完成状态", dbName = "CAPI.db", tableName = "SampleQuestionnaireComplete")
public class SampleQuestionnaireComplete extends BaseUploadBean
{

    /**
     * 主键
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * 项目ID
     */
    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;

    /**
     * 样本ID
     */
    @Column(name = "Sid")
    @UploadColumnAnnotation(name = "Sid", sortNum = 2)
    private String Sid;

    /**
     * 调查员ID
     */
    @Column(name = "DBGuid")
    @UploadColumnAnnotation(name = "DBGuid", sortNum = 3)
    private String DBGuid;

    /**
     * 问卷名称
     */
    @Column(name = "QuestionnaireName")
    @UploadColumnAnnotation(name = "QuestionnaireName", sortNum = 4)
    private String QuestionnaireName;

    /**
     * 问卷样本完成状态
     */
    @Column(name = "SampleStatus")
    @UploadColumnAnnotation(name = "SampleStatus", sortNum = 5)
    private int SampleStatus;

    /**
     * 问卷抽到样本的时间
     */
    @Column(name = "SampleDate")
    @UploadColumnAnnotation(isDate = true, name = "SampleDate", sortNum = 6)
    private String SampleDate;

    /**
     * 问卷完成状态
     */
    @Column(name = "QuestionnaireStatus")
    @UploadColumnAnnotation(name = "QuestionnaireStatus", sortNum = 7)
    private int QuestionnaireStatus;

    /**
     * 问卷完成状态时间
     */
    @Column(name = "QuestionnaireDate")
    @UploadColumnAnnotation(isDate = true, name = "QuestionnaireDate", sortNum = 8)
    private String QuestionnaireDate;

    /**
     * session问卷状态
     */
    @Column(name = "SessionStatus")
    @UploadColumnAnnotation(name = "SessionStatus", sortNum = 9)
    private int SessionStatus;

    /**
     * session问卷状态时间
     */
    @Column(name = "SessionDate")
    @UploadColumnAnnotation(isDate = true, name = "SessionDate", sortNum = 10)
    private String SessionDate;

    /**
     * session问卷个数
     */
    @Column(name = "SessionCount")
    @UploadColumnAnnotation(name = "SessionCount", sortNum = 11)
    private int SessionCount;


    /**
     * AdtStatus状态
     */
    @Column(name = "AdtStatus")
    @UploadColumnAnnotation(name = "AdtStatus", sortNum = 12)
    private int AdtStatus;

    /**
     * AdtStatus时间记录
     */
    @Column(name = "AdtDate")
    @UploadColumnAnnotation(isDate = true, name = "AdtDate", sortNum = 13)
    private String AdtDate;

    /**
     * AdtStatus 个数
     */
    @Column(name = "AdtCount")
    @UploadColumnAnnotation(name = "AdtCount", sortNum = 14)
    private int AdtCount;


    /**
     * 录音数量状态
     */
    @Column(name = "AudioStatus")
    @UploadColumnAnnotation(name = "AudioStatus", sortNum = 15)
    private int AudioStatus;

    /**
     * 录音日期
     */
    @Column(name = "AudioDate")
    @UploadColumnAnnotation(isDate = true, name = "AudioDate", sortNum = 16)
    private String AudioDate;


    /**
     * 录音数量
     */
    @Column(name = "AudioCount")
    @UploadColumnAnnotation(name = "AudioCount", sortNum = 17)
    private int AudioCount;


    /**
     * 照片状态
     */
    @Column(name = "PhotoStatus")
    @UploadColumnAnnotation(name = "PhotoStatus", sortNum = 18)
    private int PhotoStatus;

    /**
     * 照片日期
     */
    @Column(name = "PhotoDate")
    @UploadColumnAnnotation(isDate = true, name = "PhotoDate", sortNum = 19)
    private String PhotoDate;

    /**
     * 照片数量
     */
    @Column(name = "PhotoCount")
    @UploadColumnAnnotation(name = "PhotoCount", sortNum = 20)
    private int PhotoCount;

    /**
     * 视频状态
     */
    @Column(name = "VideoStatus")
    @UploadColumnAnnotation(name = "VideoStatus", sortNum = 21)
    private int VideoStatus;


    /**
     * 视频日期
     */
    @Column(name = "VideoDate")
    @UploadColumnAnnotation(isDate = true, name = "VideoDate", sortNum = 22)
    private String VideoDate;

    /**
     * 视频数量
     */
    @Column(name = "VideoCount")
    @UploadColumnAnnotation(name = "VideoCount", sortNum = 23)
    private int VideoCount;

    /**
     * 添加日期
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(isDate = true, name = "AddDate", sortNum = 24)
    private String AddDate;

    /**
     * 用户ID
     */
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 25)
    private String UserGuid;

    /**
     * 问卷版本
     */
    @Column(name = "QuestionnaireVersion")
    @UploadColumnAnnotation(name = "QuestionnaireVersion", sortNum = 26)
    private String QuestionnaireVersion;

    /**
     * 标记文件类型
     */
    @Column(name = "fileType")
    private int fileType;

    /**
     * 上传状态
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;

    /**
     * 小区编号
     */
    private String CommunityId;

    /**
     * AddDate is held as a String, flagged isDate, with sortNum 24. This class neither parses nor
     * checks the text, so it returns exactly what was last set, or null if nothing was set.
     */
    public String getAddDate() {
        return AddDate;
    }

    /**
     * Session, Adt, Audio, Photo and Video each form a status, date and count triple with
     * consecutive sortNum values: Session 9 to 11, Adt 12 to 14, Audio 15 to 17, Photo 18 to 20,
     * Video 21 to 23. An unset count reads as 0, the int default, the same as a real count of
     * zero.
     */
    public int getAdtCount()
    {
        return AdtCount;
    }

    public String getAdtDate()
    {
        return AdtDate;
    }

    public int getAdtStatus()
    {
        return AdtStatus;
    }

    public int getAudioCount()
    {
        return AudioCount;
    }

    public String getAudioDate()
    {
        return AudioDate;
    }

    public int getAudioStatus()
    {
        return AudioStatus;
    }

    /**
     * CommunityId has neither a Column nor an upload annotation, so it exists only on this object.
     * A row read back from the table holds null here until setCommunityId is called again.
     */
    public String getCommunityId()
    {
        return CommunityId;
    }

    public String getDBGuid()
    {
        return DBGuid;
    }

    /**
     * fileType, UploadStatus and id are stored columns but carry no upload annotation, so they are
     * outside the 1 to 26 upload ordering. No range check is applied to their int values.
     */
    public int getFileType()
    {
        return fileType;
    }

    /**
     * id is the key column (isId). An object that has never been saved or loaded reports 0.
     */
    public int getId()
    {
        return id;
    }

    public int getPhotoCount()
    {
        return PhotoCount;
    }

    public String getPhotoDate()
    {
        return PhotoDate;
    }

    public int getPhotoStatus()
    {
        return PhotoStatus;
    }

    /**
     * ProjectId is first in the upload order (sortNum 1), followed by Sid at 2 and DBGuid at 3.
     */
    public int getProjectId()
    {
        return ProjectId;
    }

    public String getQuestionnaireDate()
    {
        return QuestionnaireDate;
    }

    public String getQuestionnaireName()
    {
        return QuestionnaireName;
    }

    /**
     * Questionnaire status and date take sortNum 7 and 8, after the sample pair at 5 and 6. Status
     * values are raw ints whose meanings are not defined in this class.
     */
    public int getQuestionnaireStatus()
    {
        return QuestionnaireStatus;
    }

    public String getQuestionnaireVersion() {
        return QuestionnaireVersion;
    }

    public String getSampleDate()
    {
        return SampleDate;
    }

    public int getSampleStatus()
    {
        return SampleStatus;
    }

    public int getSessionCount()
    {
        return SessionCount;
    }

    public String getSessionDate()
    {
        return SessionDate;
    }

    public int getSessionStatus()
    {
        return SessionStatus;
    }

    public String getSid()
    {
        return Sid;
    }

    public int getUploadStatus()
    {
        return UploadStatus;
    }

    public String getUserGuid()
    {
        return UserGuid;
    }

    public int getVideoCount()
    {
        return VideoCount;
    }

    public String getVideoDate()
    {
        return VideoDate;
    }

    public int getVideoStatus()
    {
        return VideoStatus;
    }

    /**
     * Stores the text as given, with no format check or conversion, even though the field is
     * flagged isDate.
     */
    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAdtCount(int adtCount)
    {
        AdtCount = adtCount;
    }

    public void setAdtDate(String adtDate)
    {
        AdtDate = adtDate;
    }

    public void setAdtStatus(int adtStatus)
    {
        AdtStatus = adtStatus;
    }

    public void setAudioCount(int audioCount)
    {
        AudioCount = audioCount;
    }

    public void setAudioDate(String audioDate)
    {
        AudioDate = audioDate;
    }

    public void setAudioStatus(int audioStatus)
    {
        AudioStatus = audioStatus;
    }

    /**
     * Changes only the in-memory value. CommunityId is not a column, so saving the row does not
     * persist it.
     */
    public void setCommunityId(String communityId)
    {
        CommunityId = communityId;
    }

    /**
     * The parameter shares the field's name, so "this." is required. Without it, the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setDBGuid(String DBGuid)
    {
        this.DBGuid = DBGuid;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    /**
     * Overwriting the key value changes which row a later save or update by key addresses.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    public void setPhotoCount(int photoCount)
    {
        PhotoCount = photoCount;
    }

    public void setPhotoDate(String photoDate)
    {
        PhotoDate = photoDate;
    }

    public void setPhotoStatus(int photoStatus)
    {
        PhotoStatus = photoStatus;
    }

    public void setProjectId(int projectId)
    {
        ProjectId = projectId;
    }

    public void setQuestionnaireDate(String questionnaireDate)
    {
        QuestionnaireDate = questionnaireDate;
    }

    public void setQuestionnaireName(String questionnaireName)
    {
        QuestionnaireName = questionnaireName;
    }

    public void setQuestionnaireStatus(int questionnaireStatus)
    {
        QuestionnaireStatus = questionnaireStatus;
    }

    /**
     * QuestionnaireVersion is the last upload field (sortNum 26) and is kept as text, not a
     * number.
     */
    public void setQuestionnaireVersion(String questionnaireVersion) {
        QuestionnaireVersion = questionnaireVersion;
    }

    public void setSampleDate(String sampleDate)
    {
        SampleDate = sampleDate;
    }

    public void setSampleStatus(int sampleStatus)
    {
        SampleStatus = sampleStatus;
    }

    public void setSessionCount(int sessionCount)
    {
        SessionCount = sessionCount;
    }

    public void setSessionDate(String sessionDate)
    {
        SessionDate = sessionDate;
    }

    public void setSessionStatus(int sessionStatus)
    {
        SessionStatus = sessionStatus;
    }

    public void setSid(String sid)
    {
        Sid = sid;
    }

    /**
     * The value is saved with the row but is not among the annotated upload columns.
     */
    public void setUploadStatus(int uploadStatus)
    {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid)
    {
        UserGuid = userGuid;
    }

    public void setVideoCount(int videoCount)
    {
        VideoCount = videoCount;
    }

    public void setVideoDate(String videoDate)
    {
        VideoDate = videoDate;
    }

    public void setVideoStatus(int videoStatus)
    {
        VideoStatus = videoStatus;
    }
}
