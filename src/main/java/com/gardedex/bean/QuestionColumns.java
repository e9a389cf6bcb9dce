/*
 * Holds public static string constants that spell database column names, loosely grouped by table
 * through prefixes such as DataTable_ and DataExtend_. Several constants share a value: Id and
 * IdColumnName are both "id", and DBGuid and DataExtend_DBGuid are both "DBGuid". Either name of
 * such a pair therefore reaches the same column. None of the fields is final, so an assignment
 * anywhere changes the name that every later reader sees.
 */
package com.gardedex.bean;

public class QuestionColumns {
    /**
     * Lower-case "id", unlike DataExtend_Id below, which is "Id". Pick the constant whose spelling
     * matches the table in use.
     */
    public static String Id = "id";

    public static String ParametersColumnName = "Parameters";
    public static String DataColumnName = "Data";
    public static String isExistOnServer = "isExistOnServer";
    public static String uploadDate = "uploadDate";
    public static String userName = "userName";
    public static String AdtSessionTable_DBGuid = "AdtSessionTable_DBGuid";
    public static String Status = "Status";
    public static String QuestionName = "QuestionName";
    /**
     * SessionId, EventKind, EventTime, LastedSeconds, OldValue, NewValue, OldRemark, NewRemark and
     * userName carry the same names that UploadADTEntity declares in its upload annotations.
     */
    public static String SessionId = "SessionId";
    public static String EventKind = "EventKind";
    public static String DBGuid = "DBGuid";
    public static String OldValue = "OldValue";
    public static String NewValue = "NewValue";
    public static String CreateTimeColumnName = "CreateTime";
    public static String Cid = "Cid";
    public static String EventTime = "EventTime";
    public static String LastedSeconds = "LastedSeconds";
    public static  String AdtType="AdtType";
    public static  String OldRemark="OldRemark";
    public static  String NewRemark="NewRemark";
    /**
     * The value drops the AdtTable_ prefix and is the bare "AnswerValidateStatus", the same name
     * UploadADTEntity uploads under.
     */
    public static  String AdtTable_AnswerValidateStatus="AnswerValidateStatus";

    public static  String DataTable_ReturnState="ReturnState";

    public static  String DataTable_ReturnMessage="ReturnMessage";


    public static  String UploadStatus="UploadStatus";
    public static  String Content="Content";




    public static String IdColumnName = "id";
    public static String LastUpdateTimeColumnName = "LastUpdateTime";
    public static String GuidColumnName = "Guid";
    public static String ParametersMD5ColumnName = "ParametersMD5";


    public static  String DataExtend_Longitude="Longitude";
    public static  String DataExtend_Latitude="Latitude";
    public static  String DataExtend_IMEI="IMEI";
    public static  String DataExtend_DBGuid="DBGuid";
    public static  String Sid="Sid";
    public static  String DataExtend_CreateTime="CreateTime";
    public static  String DataExtend_TotalTime="TotalTime";
    public static  String DataExtend_LastUpdateTime="LastUpdateTime";
    public static  String DataExtend_Id="Id";
    public static  String DataExtend_Status="Status";
    public static  String DataExtend_TotalQuestionCount="TotalQuestionCount";
    public static  String DataExtend_CompletedQuestionCount="CompletedQuestionCount";
    public static  String DataExtend_SpecialTotalQuestionCount="SpecialTotalQuestionCount";
    public static  String DataExtend_SpecialQuestionCount="SpecialQuestionCount";
    public static  String DataExtend_DKCount="DKCount";
    public static  String DataExtend_RFCount="RFCount";
    public static  String DataExtend_EmptyCount="EmptyCount";
    public static  String DataExtend_DKTotalCount="DKTotalCount";
    public static  String DataExtend_RFTotalCount="RFTotalCount";
    public static  String DataExtend_EmptyTotalCount="EmptyTotalCount";



}
