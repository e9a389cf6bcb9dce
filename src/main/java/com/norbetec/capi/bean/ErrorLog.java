/*
 * Holds one error log entry in the ErrorLog table of log.db: a date, device id, message text,
 * numeric log type, platform and user. Its upload annotation differs from the sample beans: the
 * post path carries a %d slot after Count=, and the class sets isUploadAll with uploadAllCount =
 * 10. Six columns are numbered for upload, from addDate at 1 to UserGuid at 6. id is numbered 7
 * but flagged isUpload = false, and Guid and UploadStatus have no upload annotation. The class
 * only stores and exposes these values.
 */
package com.norbetec.capi.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description 错误日志
 */
@UploadAnnotation(dbName = "log.db", tableName = "ErrorLog", postUrl = "/api/CAPI/LogAttachment/PostLog2?Count=%d", name = "系统日志", isUploadAll = true, uploadAllCount = 10)
@Table(name = "ErrorLog")
public class ErrorLog extends BaseUploadBean {
    /**
     * addDate is the only field here with isDate set, and it is a string like the other date
     * fields in these beans.
     */
    @Column(name = "addDate")
    @UploadColumnAnnotation(name = "addDate", sortNum = 1, isDate = true)
    private String addDate;
    @Column(name = "IEME")
    @UploadColumnAnnotation(name = "IEME", sortNum = 2)
    private String IEME;
    @Column(name = "logMsg")
    @UploadColumnAnnotation(name = "logMsg", sortNum = 3)
    private String logMsg;
    @Column(name = "logType")
    @UploadColumnAnnotation(name = "logType", sortNum = 4)
    private int logType;
    @Column(name = "platForm")
    @UploadColumnAnnotation(name = "platForm", sortNum = 5)
    private String platForm;
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 6)
    private String UserGuid;
    /**
     * id keeps sortNum 7 in the column list, but isUpload = false marks it as a column not to be
     * uploaded.
     */
    @Column(name = "id", isId = true)
    @UploadColumnAnnotation(name = "id", sortNum = 7, isUpload = false)
    private int id;
    @Column(name = "Guid")
    private String Guid;

    public String getAddDate() {
        return addDate;
    }

    public String getGuid() {
        return Guid;
    }

    public String getIEME() {
        return IEME;
    }

    public int getId() {
        return id;
    }

    public String getLogMsg() {
        return logMsg;
    }

    public int getLogType() {
        return logType;
    }

    public String getPlatForm() {
        return platForm;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * UploadStatus is declared here among the accessors. Its position does not matter to the
     * mapping, which reads only the Column annotation.
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public void setIEME(String IEME) {
        this.IEME = IEME;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
