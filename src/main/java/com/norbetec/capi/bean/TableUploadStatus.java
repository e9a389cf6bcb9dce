/*
 * Tracks progress for one table as an xUtils row of TableUploadStatus keyed by Id. It records a
 * total row count and an uploaded count, along with ClientId, ProjectId, UserGuid and IMEI for
 * context. TableName and TableText are two text labels for the tracked table. The accessors copy
 * values with no checks, so nothing here keeps UploadCount at or below TotalCount.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableUploadStatus")
public class TableUploadStatus
{

    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "ClientId")
    private int ClientId;
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "TableName")
    private String TableName;
    @Column(name = "TableText")
    private String TableText;
    /**
     * UpdateTime is kept as text, not a date type, so ordering or comparing times depends on the
     * string format callers store.
     */
    @Column(name = "UpdateTime")
    private String UpdateTime;
    /**
     * TotalCount and UploadCount are independent ints. A progress ratio built from them must
     * handle a TotalCount of 0; for example, 0 of 0 would divide by zero.
     */
    @Column(name = "TotalCount")
    private int TotalCount;
    @Column(name = "UploadCount")
    private int UploadCount;

    @Column(name = "UserGuid")
    private String UserGuid;

    @Column(name = "IMEI")
    private String IMEI;

    public int getClientId()
    {
        return ClientId;
    }

    public String getIMEI()
    {
        return IMEI;
    }

    public int getId()
    {
        return Id;
    }

    public int getProjectId()
    {
        return ProjectId;
    }

    public String getTableName()
    {
        return TableName;
    }

    public String getTableText()
    {
        return TableText;
    }

    public int getTotalCount()
    {
        return TotalCount;
    }

    public String getUpdateTime()
    {
        return UpdateTime;
    }

    public int getUploadCount()
    {
        return UploadCount;
    }

    public String getUserGuid()
    {
        return UserGuid;
    }

    public void setClientId(int clientId)
    {
        ClientId = clientId;
    }

    public void setIMEI(String IMEI)
    {
        this.IMEI = IMEI;
    }

    /**
     * The parameter is lower-case id, while the field and the key column are Id.
     */
    public void setId(int id)
    {
        Id = id;
    }

    public void setProjectId(int projectId)
    {
        ProjectId = projectId;
    }

    public void setTableName(String tableName)
    {
        TableName = tableName;
    }

    public void setTableText(String tableText)
    {
        TableText = tableText;
    }

    public void setTotalCount(int totalCount)
    {
        TotalCount = totalCount;
    }

    public void setUpdateTime(String updateTime)
    {
        UpdateTime = updateTime;
    }

    public void setUploadCount(int uploadCount)
    {
        UploadCount = uploadCount;
    }

    public void setUserGuid(String userGuid)
    {
        UserGuid = userGuid;
    }
}
