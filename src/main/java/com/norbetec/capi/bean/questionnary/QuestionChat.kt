/*
 * One AI chat record that xUtils stores in the QuestionChat table and that the gardedex
 * annotations mark for upload; annotated upload columns are ordered by sortNum 1 to 8.
 */
package com.norbetec.capi.bean.questionnary

import com.gardedex.annotation.UploadAnnotation
import com.gardedex.annotation.UploadColumnAnnotation
import com.gardedex.bean.BaseUploadBean
import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@UploadAnnotation(
    postUrl = "/api/CAPI/Questionnaire/PostQuestionChat?totalCount=%d",
    name = "智能受访户数据",
    dbName = "ChatAI.db",
    tableName = "QuestionChat",
    isUploadAll = true,
    uploadAllCount = 20
)
@Table(name = "QuestionChat")
class QuestionChat : BaseUploadBean() {

    @UploadColumnAnnotation(name = "aiMessage", sortNum = 1)
    @Column(name = "aiMessage")
    var aiMessage = ""

    @UploadColumnAnnotation(name = "speechToText", sortNum = 2)
    @Column(name = "speechToText")
    var speechToText: String? = null

    @UploadColumnAnnotation(name = "addDate", sortNum = 3)
    @Column(name = "addDate")
    var addDate: Long = 0

    @UploadColumnAnnotation(name = "dbGuid", sortNum = 4)
    @Column(name = "dbGuid")
    var dbGuid: String? = null


    @UploadColumnAnnotation(name = "userGuid", sortNum = 5)
    @Column(name = "userGuid")
    var userGuid: String? = null


    @UploadColumnAnnotation(name = "questionName", sortNum = 6)
    @Column(name = "questionName")
    var questionName: String? = null


    @UploadColumnAnnotation(name = "projectId", sortNum = 7)
    @Column(name = "projectId")
    var projectId = 0


    /**
     * Primary key through isId, while isUpload = false leaves it out of the uploaded columns
     * despite its sortNum of 8.
     */
    @UploadColumnAnnotation(name = "id", sortNum = 8, isUpload = false)
    @Column(name = "id", isId = true)
    var id: Int? = null

    /**
     * This column and the next three carry no upload annotation, so they are stored but not listed
     * for upload.
     */
    @Column(name = "chatStatus")
    var chatStatus: Int = 0

    @Column(name = "uploadStatus")
    var uploadStatus: Int = 0

    @Column(name = "normalMessage")
    var normalMessage: String? = null

    @Column(name = "audioPath")
    var audioPath: String? = null

    @Column(name = "audioTime")
    var audioTime = 0

    var isShowSpeech = false
}
