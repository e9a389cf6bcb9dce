/*
 * Maps one row of the SectionExtend table through xUtils' @Table and @Column.
 * UploadColumnAnnotation with its sortNum marks which columns are sent to the server and in what
 * order. DeepClone makes a field-by-field copy and IsDataSame compares the counters of two rows.
 * Together they let a caller keep a snapshot and later test whether the section's figures changed.
 */
package com.gardedex.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The %d placeholder in postUrl takes an integer total count.
 */
@UploadAnnotation(dbName = "questionnaire.db", name = "章节扩展数据", tableName = "SectionExtend", isUploadAll = true, postUrl = "/api/CAPI/Questionnaire/PostSectionExtend?totalCount=%d")
@Table(name = "SectionExtend")
public class SectionExtend extends BaseUploadBean{
    @UploadColumnAnnotation(name = "QuestionName", sortNum = 2)
    @Column(name = "QuestionName")
    public String QuestionName;
    @UploadColumnAnnotation(name = "DBGuid", sortNum = 1)
    @Column(name = "DBGuid")
    public String DBGuid;
    @UploadColumnAnnotation(name = "Text", sortNum = 4)
    @Column(name = "Text")
    public String Text;
    @UploadColumnAnnotation(name = "Name", sortNum = 3)
    @Column(name = "Name")
    public String Name;
    /**
     * Id is the primary key and has isUpload false, so it keeps sortNum 18 but is marked out of
     * the uploaded columns.
     */
    @UploadColumnAnnotation(name = "Id", sortNum = 18,isUpload = false)
    @Column(name = "Id",isId = true)
    public int Id;
    /**
     * Type and Status carry no UploadColumnAnnotation, unlike the columns around them.
     */
    @Column(name = "Type")
    public byte Type;
    @Column(name = "Status")
    public byte Status;
    @UploadColumnAnnotation(name = "Deep", sortNum = 5)
    @Column(name = "Deep")
    public int Deep;

    @UploadColumnAnnotation(name = "ParentName", sortNum = 6)
    @Column(name = "ParentName")
    public String ParentName;

    @UploadColumnAnnotation(name = "MilSeconds", sortNum = 7)
    @Column(name = "MilSeconds")
    public int MilSeconds;
    @UploadColumnAnnotation(name = "TotalQuestionCount", sortNum = 8)
    @Column(name = "TotalQuestionCount")
    public int TotalQuestionCount;

    @UploadColumnAnnotation(name = "CompletedQuestionCount", sortNum = 9)
    @Column(name = "CompletedQuestionCount")
    public int CompletedQuestionCount;
    /**
     * UploadStatus has a table column but no upload annotation.
     */
    @Column(name = "UploadStatus")
    public int UploadStatus;
    @UploadColumnAnnotation(name = "DKCount", sortNum = 10)
    @Column(name = "DKCount")
    public int DKCount;
    @UploadColumnAnnotation(name = "RFCount", sortNum = 11)
    @Column(name = "RFCount")
    public int RFCount;
    @UploadColumnAnnotation(name = "EmptyCount", sortNum = 12)
    @Column(name = "EmptyCount")
    public int EmptyCount;

    @UploadColumnAnnotation(name = "NACount", sortNum = 13)
    @Column(name = "NACount")
    public int NACount;

    @UploadColumnAnnotation(name = "ZGDKCount", sortNum = 14)
    @Column(name = "ZGDKCount")
    public int ZGDKCount;
    @UploadColumnAnnotation(name = "ZGRFCount", sortNum = 15)
    @Column(name = "ZGRFCount")
    public int ZGRFCount;
    @UploadColumnAnnotation(name = "ZGEmptyCount", sortNum = 16)
    @Column(name = "ZGEmptyCount")
    public int ZGEmptyCount;

    @UploadColumnAnnotation(name = "ZGNACount", sortNum = 17)
    @Column(name = "ZGNACount")
    public int ZGNACount;




    /**
     * Copies every field declared here except UploadStatus, which stays 0 in the copy; fields
     * declared in BaseUploadBean are not set. The strings are shared references, but Java strings
     * cannot change, so nothing done through the copy's fields reaches the original.
     */
    public SectionExtend DeepClone()
    {
        SectionExtend copy = new SectionExtend();
        copy.CompletedQuestionCount = this.CompletedQuestionCount;
        copy.DBGuid = this.DBGuid;
        copy.QuestionName = this.QuestionName;
        copy.Deep = this.Deep;
        copy.DKCount = this.DKCount;
        copy.EmptyCount = this.EmptyCount;
        copy.Id = this.Id;
        copy.MilSeconds = this.MilSeconds;
        copy.NACount = this.NACount;
        copy.Name = this.Name;
        copy.ParentName = this.ParentName;
        copy.RFCount = this.RFCount;
        copy.Status = this.Status;
        copy.Text = this.Text;
        copy.TotalQuestionCount = this.TotalQuestionCount;
        copy.Type = this.Type;
        copy.ZGDKCount = this.ZGDKCount;
        copy.ZGEmptyCount = this.ZGEmptyCount;
        copy.ZGNACount = this.ZGNACount;
        copy.ZGRFCount = this.ZGRFCount;


        return copy;
    }

    /**
     * Compares only Id, MilSeconds and the ten count fields. The text fields, Deep, Type, Status
     * and UploadStatus are ignored, so two rows that differ only in Text or ParentName return
     * true. A null argument throws NullPointerException.
     */
    public boolean IsDataSame(SectionExtend newSectionExtend)
    {
        return   (newSectionExtend.Id == this.Id

              &&  newSectionExtend.MilSeconds ==  this.MilSeconds

              && newSectionExtend.TotalQuestionCount == this.TotalQuestionCount

              && newSectionExtend.CompletedQuestionCount == this.CompletedQuestionCount

              && newSectionExtend.DKCount == this.DKCount

              && newSectionExtend.RFCount == this.RFCount
              && newSectionExtend.EmptyCount == this.EmptyCount
              && newSectionExtend.NACount == this.NACount
              && newSectionExtend.ZGDKCount == this.ZGDKCount
              && newSectionExtend.ZGRFCount == this.ZGRFCount
              && newSectionExtend.ZGNACount == this.ZGNACount
              && newSectionExtend.ZGEmptyCount == this.ZGEmptyCount
        )  ;

    }
}
