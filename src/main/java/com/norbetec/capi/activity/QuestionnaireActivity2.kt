/*
 * Runs one interview with the questionnaire engine. loadData builds a QuestionnaireEngine from the
 * sample type's XML file, starts a session, shows its first page and inserts the session. Every
 * later step (Next, Previous, a tree or search jump, a time-use edit, a confirm) returns a Paging
 * that showPage either renders or turns into a message or dialog. The current page is kept in
 * page, and each move passes it back to the engine, so a move starts from the last successfully
 * shown page. Searches walk the engine's records on the activity's single background thread and
 * hand their results to the UI thread through the shared searchList and adapter. When the engine
 * reports the end, endQuestionnaire saves status and answers, writes the completion row and may
 * mark the whole sample finished.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import adt.keys.AdtKeys
import app.adapter.QuestionSearchAdapter
import app.dao.InterviewAttachDao
import app.dao.QuestionnaireVersionDao
import app.dao.SampleDataDao
import app.dao.SampleQuestionnaireCompleteDao
import app.database.QuestionnaireDao2
import app.questiontype.Paging
import app.questiontype.Question
import app.questiontype.ResultCode
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.FilePaths
import com.gardedex.audit.SessionState
import com.gardedex.bean.other.PageReq
import com.gardedex.datavalue.AnswerStatus
import com.gardedex.datavalue.SignValue
import com.norbetec.capi.R
import com.norbetec.capi.activity.questionnaire.AnswerValidator
import com.norbetec.capi.activity.questionnaire.CheckboxRegistry
import com.norbetec.capi.activity.questionnaire.CreateQuestion2
import com.norbetec.capi.activity.questionnaire.TimeUseCallback
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.SampleQuestionnaireComplete
import com.norbetec.capi.bean.enumm.EmAttachType
import com.norbetec.capi.bean.enumm.EmSampleStatus
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.questionnary.QuestionAllValue2
import com.norbetec.capi.bean.questionnary.QuestionSearch
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityQuestionaryBinding
import com.norbetec.capi.fragment.QuestionAIFragment
import com.norbetec.capi.fragment.QuestionChatFragment
import com.norbetec.capi.fragment.QuestionChatLocalFragment2
import prefs.AppPrefs
import questionnaire.engine.QuestionnaireEngine
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.reflect.TypeToken
import java.io.File

// Gson strategy that leaves out the "id" and "EmType" fields
internal class FieldExclusionStrategy : ExclusionStrategy {
    /**
     * The match is on field name alone, so a field with either name is skipped in every class that
     * Gson serializes with this strategy.
     */
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.name == "id" || f.name == "EmType"
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}

// Type token for reading a list of DataExtension with Gson
internal class UpdateTimeUseSampleDataExtensions : TypeToken<java.util.List<out DataExtension?>?>()

// Orders files from newest to oldest by last-modified time
internal object LastModifiedComparator : (File, File) -> Int {
    override fun invoke(f1: File, f2: File): Int {
        // Compares f2 against f1, which reverses the natural order: a file modified at 2000 ms
        // sorts before one modified at 1000 ms.
        return java.lang.Long.valueOf(f2.lastModified()).compareTo(f1.lastModified())
    }
}

// Searches the question texts in the background and lists the matches
internal class SearchQueryListener(
    private val treeLL: LinearLayout, private val mActivity: QuestionnaireActivity2,
    private val dataList: MutableList<Any?>, private val searchAdapter: QuestionSearchAdapter,
    private val listView: com.norbetec.capi.ui.MyListView
) : SearchView.OnQueryTextListener {
    /**
     * The tree is hidden before the length check. A one-character query shows a short toast and
     * returns false. A longer query shows the progress dialog, queues the search and returns true,
     * so the SearchView takes no default action.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        treeLL.visibility = View.GONE
        if (query.length < 2) {
            mActivity.showMessage("最少输入两个字符", Toast.LENGTH_SHORT)
            return false
        }
        QuestionnaireActivity2.getProgressDialog(mActivity)!!.show()
        // Runs on the activity's single-thread executor, so several submitted searches run one
        // after another, never at the same time.
        QuestionnaireActivity2.getExecutor(mActivity).execute(Runnable {
            loadQuestionsInBackground(dataList, mActivity, query, searchAdapter, listView, treeLL)
        })
        return true
    }

    /**
     * Returning false leaves typing to the SearchView's default handling, so results change only
     * on submit.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    companion object {
        private fun loadQuestionsInBackground(
            dataList: MutableList<Any?>,
            mActivity: QuestionnaireActivity2,
            query: String,
            searchAdapter: QuestionSearchAdapter,
            listView: com.norbetec.capi.ui.MyListView,
            treeLL: LinearLayout
        ) {
            // Built off the UI thread and copied into dataList only on the UI thread, because
            // dataList is the list the adapter displays.
            val results: MutableList<Any?> = ArrayList()
            try {
                val questionnaireManager =
                    mActivity.getQuestionnaireManager()
                // Every child of the collected records is cast to Question; any exception here,
                // including a failed cast, is only printed.
                val questions = questionnaireManager!!.collectRecords("1234").children

                for (question in questions) {
                    val text = (question as Question).text
                    // Matches are added in the order of the records, so the results list keeps the
                    // questionnaire's order.
                    QuestionnaireActivity2.refreshQuestion(mActivity, question, results, query, text)
                }

                // The clear and addAll run together on the UI thread, so the adapter never sees a
                // half-filled list.
                mActivity.runOnUiThread(Runnable {
                    dataList.clear()
                    dataList.addAll(results)
                    refreshSearchResults(
                        mActivity,
                        searchAdapter,
                        dataList,
                        listView,
                        treeLL
                    )
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        private fun refreshSearchResults(
            mActivity: QuestionnaireActivity2,
            searchAdapter: QuestionSearchAdapter,
            dataList: MutableList<Any?>,
            listView: com.norbetec.capi.ui.MyListView,
            treeLL: LinearLayout
        ) {
            val dialog: Dialog = QuestionnaireActivity2.getProgressDialog(mActivity)!!
            dialog.dismiss()
            searchAdapter.notifyDataSetChanged()
            // Scrolls to the first result only when there is at least one result.
            if (dataList.size > 0) {
                listView!!.setSelection(0)
            }
            // The tree panel is hidden again and the result list shown, even when the search found
            // nothing.
            treeLL!!.visibility = View.GONE
            listView.setVisibility(View.VISIBLE)
        }
    }
}

/**
 * Fills in one questionnaire of a sample: runs the engine's session page by page (Next, Previous,
 * the question tree and its search, the time-use grid), and ends it with the end text.
 */
class QuestionnaireActivity2 : BaseActivity(), TimeUseCallback, CheckboxRegistry {

    /**
     * Optional observer set through setListener; after each successfully shown page, showPage
     * calls onAnswerSaved and then onQuestionChanged with the name of the page's first question.
     */
    interface QuestionListener {
        fun onAnswerSaved(currentName: String?)
        fun onQuestionChanged(guid: String?, sessionId: String?, questionName: String?, paraDict: HashMap<String, String>?)
        fun onCancel(allQuestionName: String?)
    }

    private lateinit var binding: ActivityQuestionaryBinding
    private var questionnaireManager: QuestionnaireEngine? = null
    private var listener: QuestionListener? = null
    private lateinit var createQuestion: CreateQuestion2
    private lateinit var answerValidator: AnswerValidator
    /**
     * The last page shown with Success; every move passes it to the engine, and showPage replaces
     * it only on Success.
     */
    private var page = Paging()
    private var sid: String? = null
    /**
     * Session parameters, replaced in loadData by the intent's parameter extra and passed to
     * listeners with every shown page.
     */
    private var parameter = HashMap<String, String>()
    private var sessionId: String? = null
    /**
     * Time of the previous audit, starting at creation; each audit stores the whole seconds
     * elapsed since then and moves it forward.
     */
    private var lastTime = System.currentTimeMillis()
    /**
     * One worker thread, shared with SearchQueryListener through getExecutor.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var progressDialog: ProgressDialog? = null
    private val searchList: MutableList<Any?> = ArrayList()

    fun setListener(listener: QuestionListener) {
        this.listener = listener
    }

    fun getQuestionnaireManager(): QuestionnaireEngine? = questionnaireManager

    /**
     * A type of 0 gives a short toast and any other value a long one; Toast.LENGTH_SHORT is 0, so
     * callers that pass it get a short toast.
     */
    override fun showMessage(msg: String?, type: Int) {
        Toast.makeText(this, msg, if (type == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    override fun initData() {
        binding = ActivityQuestionaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sid = intent.getStringExtra("sid")
        // Question views are added to llMain1, and this activity serves as the callback for their
        // time-use, signature and checkbox events.
        createQuestion = CreateQuestion2(this, binding.llMain1, this)
        answerValidator = AnswerValidator(this, this, HashMap<String, QuestionAllValue2>())
        progressDialog = ProgressDialog(this)
    }

    override fun initView() {
        binding.sidStr.text = sid
        for (v in listOf(binding.btnNext, binding.btnPrevious, binding.linBack, binding.imgOverview, binding.dragAi, binding.closeAi)) v.setOnClickListener(this)
        val searchAdapter = QuestionSearchAdapter(this, searchList)
        binding.lvSearch.adapter = searchAdapter
        // Positions match searchList, because the adapter shows that list in order; a tap jumps to
        // the result's question number.
        binding.lvSearch.setOnItemClickListener { _, _, position, _ -> goTo((searchList[position] as QuestionSearch).questionNo) }
        binding.svQuestion.setOnQueryTextListener(SearchQueryListener(binding.treeLl, this, searchList, searchAdapter, binding.lvSearch))
    }

    override fun loadData() {
        val sampleType = intent.getStringExtra("SampleType")
        parameter = intent.getSerializableExtra("parameter") as HashMap<String, String>
        // A newSid extra overrides the Sid key in the parameters before the session starts.
        intent.getStringExtra("newSid")?.let { parameter["Sid"] = it }
        // The file path is the project's XML directory plus the sample type and ".xml"; e.g. type
        // A gives the directory followed by A.xml.
        val manager = QuestionnaireEngine(this, FilePaths.xmlDir(this, AppPrefs.getProjectId(this)) + sampleType + ".xml", auditCallback, sid)
        questionnaireManager = manager
        // A null root means the engine did not accept the parameters; a long toast is shown and
        // the screen closes.
        val root = manager.startSession(parameter, AppPrefs.getUserGuid(this))
        if (root == null) {
            showMessage("问卷参数错误", 1)
            finish()
            return
        }
        binding.tvTitle.text = root.title
        sessionId = root.prefix
        // The first page comes from moveNext on an empty Paging; insertSession and logInit run
        // only after that page is shown.
        showPage(manager.moveNext(Paging(), PageReq(), 0, false, false))
        manager.insertSession()
        manager.logInit(Date(), 0)
        // An optional selectQuestion extra jumps straight to that question once the session has
        // started.
        intent.getStringExtra("selectQuestion")?.let { goTo(it) }
    }

    private val auditCallback = object : QuestionnaireEngine.AuditCallback {
        override fun onAudit(list: MutableList<Any?>?, state: SessionState?) {
            val now = System.currentTimeMillis()
            // Elapsed time is in whole seconds, truncated: 2500 ms since the last audit is stored
            // as 2.
            questionnaireManager!!.saveAuditRecord(list, Date(), (now - lastTime) / 1000, state)
            lastTime = now
        }

        override fun onResult(msg: String?, kind: Int, name: String?, page: Paging?) {
        }

        override fun onMessage(guid: String?) {
        }
    }

    /**
     * Shows a step's result: its page of questions, or its end, first-page or confirm message.
     */
    private fun showPage(result: Paging?) {
        // A null result is ignored, and the current page stays on screen.
        if (result == null) return
        when (result.session.result) {
            ResultCode.Success -> {
                page = result
                createQuestion.createQuestions(page.history)
                // Written as totalCount/endIndex, in that order.
                binding.txtPage.text = "${page.totalCount}/${page.endIndex}"
                // Picks questions marked Erroneous that have a code and a non-empty answer; only
                // the first one's code is shown, as a short toast.
                val errors = page.history.map { it as Question }.filter { it.status == app.questiontype.AnswerState.Erroneous && !it.code.isNullOrEmpty() && it.value.answerStatus != AnswerStatus.Empty }
                if (errors.isNotEmpty()) showMessage(errors[0].code, 0)
                val first = page.history.firstOrNull() as Question?
                listener?.onAnswerSaved(first?.name)
                listener?.onQuestionChanged(questionnaireManager!!.guid.toString(), sessionId, first?.name, parameter)
            }
            ResultCode.End -> endQuestionnaire()
            // Confirming repeats moveNext from the same page with the last flag set to true;
            // Cancel leaves the page as it was.
            ResultCode.QuestionConfirm -> AlertDialog.Builder(this).setMessage(result.session.message)
                .setPositiveButton(R.string.confirm) { _, _ -> showPage(questionnaireManager!!.moveNext(page, PageReq(), 0, false, true)) }
                .setNegativeButton(R.string.cancel, null).show()
            else -> showMessage(result.session.message ?: "已经是第一页", 0)
        }
    }

    /**
     * Ends the interview: the record is marked done, output values are exported, the completion is
     * recorded and the end text is shown before the screen closes.
     */
    private fun endQuestionnaire() {
        val manager = questionnaireManager!!
        val feedback = manager.finish()
        // If finish does not return End, its message is shown as a long toast, nothing is saved,
        // and the screen stays open.
        if (feedback.result != ResultCode.End) {
            showMessage(feedback.message, 1)
            return
        }
        // Data status is written first, then the answers, and only then the completion row, which
        // reads counts from the saved data.
        manager.insertDataStatus()
        manager.saveAnswers()
        recordCompletion(manager.guid.toString())
        // The dialog cannot be cancelled, so only Confirm closes the screen.
        AlertDialog.Builder(this).setMessage(feedback.message).setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ -> finish() }.show()
    }

    /**
     * The questionnaire's completion row for the sample, one per project, questionnaire and sid (a
     * finished questionnaire ended again rewrites it), waits for upload; the upload sets its status
     * flags. Once every questionnaire of the sample is finished, the sample is finished and waits
     * for upload too.
     */
    private fun recordCompletion(guid: String) {
        val config = DbConfigs.capiConfig()
        val projectId = AppPrefs.getProjectId(this)
        val sid = sid!!
        val name = intent.getStringExtra("SampleType")!!
        val completeDao = SampleQuestionnaireCompleteDao(config, this)
        val dataDao = QuestionnaireDao2(this)
        val attachDao = InterviewAttachDao(config, this)
        // The base record can be null; the sample and questionnaire dates are then null too.
        val record = dataDao.getBaseQuestionData(AdtKeys.dataKey(name), guid)
        completeDao.save(SampleQuestionnaireComplete().apply {
            // Takes the id of an existing row for this project, questionnaire and sid, so saving
            // rewrites that row; with no such row the id is 0.
            id = completeDao.findByProjectAndSid(projectId, name, sid)?.id ?: 0
            this.projectId = projectId
            this.sid = sid
            dbGuid = guid
            questionnaireName = name
            sampleDate = record?.createTime
            questionnaireDate = record?.lastUpdateTime
            sessionCount = dataDao.countBySessionDbGuid(AdtKeys.sessionKey(name), guid)
            adtCount = dataDao.countByDbGuid(AdtKeys.adtKey(name), guid)
            // fileType is set to the audio-interview type and is also the type used for the audio
            // count.
            fileType = EmAttachType.AudioInterview.value
            audioCount = attachDao.findByTypeAndDbGuid(fileType, guid).size
            photoCount = attachDao.findByTypeAndDbGuid(EmAttachType.QuestionnaireCamera.value, guid).size
            videoCount = attachDao.findByTypeAndDbGuid(EmAttachType.Video.value, guid).size
            addDate = DateTimeUtils.currentDateTime()
            userGuid = AppPrefs.getUserGuid(this@QuestionnaireActivity2)
            questionnaireVersion = QuestionnaireVersionDao(config, this@QuestionnaireActivity2).findByName(name, projectId)?.version
            uploadStatus = EmUploadStatus.Upload.value
        })
        val sampleDao = SampleDataDao(config, this)
        // sampleType holds the sample's questionnaire types separated by commas; with no sample
        // row, or no type, the method returns after saving the completion row.
        val types = sampleDao.findBySid(sid)?.sampleType?.split(",") ?: return
        // Checked type by type: for types A,B the sample is marked finished only if the data
        // tables of both A and B hold a finished record for this sid.
        if (types.all { dataDao.countFinished(AdtKeys.dataKey(it), sid) > 0 }) sampleDao.updateStatusAndMarkUpload(sid, EmSampleStatus.Finish.value)
    }

    private fun goTo(name: String?) {
        // Hides the tree panel before the jump, so a tree or search tap closes the panel.
        binding.linTree.visibility = View.GONE
        showPage(questionnaireManager!!.gotoQuestion(page, name, 0, false, 1))
    }

    /**
     * The question tree: every question on the route so far, each opening its page.
     */
    private fun showTree() {
        // Toggles the panel, but the rows below are rebuilt on every call, including the call that
        // hides it.
        binding.linTree.visibility = if (binding.linTree.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.treeLl.visibility = View.VISIBLE
        binding.lvSearch.visibility = View.GONE
        binding.treeLl.removeAllViews()
        // Rows follow the same collected records that the search walks, each labelled with the
        // question's name and text.
        for (item in questionnaireManager!!.collectRecords("1234").children) {
            val question = item as Question
            val row = TextView(this)
            row.text = question.name + ". " + question.text
            row.setOnClickListener { goTo(question.name) }
            binding.treeLl.addView(row)
        }
    }

    override fun onClickEvent(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                // Stops at the first question on the page that fails validation, so Next moves
                // only when every question on the page passes.
                for (item in page.history) if (!answerValidator.checkAnswer(1, item as Question)) return
                showPage(questionnaireManager!!.moveNext(page, PageReq(), 0, false, false))
            }
            // Previous sends no validation; the engine's answer, including a first-page message,
            // goes through showPage.
            R.id.btn_previous -> showPage(questionnaireManager!!.movePrevious(page, 0, false))
            R.id.linBack -> finish()
            R.id.img_overview -> showTree()
            R.id.drag_ai -> startActivityForResult(Intent(this, InterviewAISettingActivity::class.java), 3)
            R.id.close_ai -> binding.reAi.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 3.
        if (requestCode == 3 && resultCode == 3) {
            binding.reAi.visibility = View.VISIBLE
            // AIChat "mode" 1: the interviewee answers from the app's AI chat server; else the device asks the model itself.
            val chat = if (AppPrefs.getChatInt(this, "mode") == 1) QuestionChatFragment.newInstance else QuestionChatLocalFragment2.newInstance()
            val pageUrl = AppPrefs.openPrefs(this, "path").getString("aiPageUrl", "http://ai-service.example:8085/aigc/Auth/AppShow")!!
            // commitNow attaches both fragments at once, so they are in place before showPage
            // renders the current page again.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_ai, QuestionAIFragment.newInstance(pageUrl)).replace(R.id.fragment_chat, chat).commitNow()
            // Renders the last successful page again, with its listener calls.
            showPage(page)
        }
    }

    override fun mainViewAddView(view: View) {
        binding.llMain1.addView(view)
    }

    override fun saveTimeRange(startTime: Int, endTime: Int, clickType: Int, answerJson: String?, guid: String?) {
        // Each time-use callback hands its values to the engine and renders whatever Paging the
        // engine returns, just like a navigation step.
        showPage(questionnaireManager!!.fillGrid(startTime, endTime, clickType, answerJson, guid))
    }

    override fun deleteTimeUse(answerJson: String?, guid: String?, clickType: Int) {
        showPage(questionnaireManager!!.auditByGuid(answerJson, guid, clickType))
    }

    override fun saveTimeUseRemark(itemPosition: Int, guid: String?, valueText: String?, remark: String?) {
        showPage(questionnaireManager!!.markRemarks(itemPosition, guid, valueText, remark))
    }

    override fun enterTimeUse(guid: String?, answerJson: String?, clickType: Int, multi: Boolean, b: Boolean) {
        showPage(questionnaireManager!!.auditTimeUse(guid, answerJson, clickType, multi, b))
    }

    override fun saveSignature(sign: SignValue, choiceQuestion: Question?, bitmap: Bitmap) {
        // Writes the signature as a PNG at quality 100, under a random name in the app's files
        // directory, and then gives its path to the sign value; use closes the stream even if
        // compress throws.
        val file = java.io.File(filesDir, UUID.randomUUID().toString() + ".png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        sign.Assign(file.path)
    }

    override fun addTimeUseView(timeUseType: String?, view: View?) {}
    override fun updateDataList(dataList: MutableList<Any?>?, index: String?) {}
    override fun refreshView() {}
    override fun onTimeUseTypeChanged(timeUseType: String?) {}
    override fun onTimeUseTypeSelected(timeUseType: String?, position: Int) {}
    override fun changeType(type: Int) {}
    override fun saveSelectedTimes(selectTimeQuestionList: MutableList<Any?>?, answerJson: Any?, alertDialog: AlertDialog?) {}

    companion object {
        /**
         * These static accessors give SearchQueryListener access to the activity's private dialog
         * and executor.
         */
        @JvmStatic
        fun getProgressDialog(activity: QuestionnaireActivity2): Dialog? = activity.progressDialog

        @JvmStatic
        fun getExecutor(activity: QuestionnaireActivity2): Executor = activity.executor

        /**
         * Adds the question to the search results when its text holds the query.
         */
        @JvmStatic
        fun refreshQuestion(activity: QuestionnaireActivity2, question: Question, list: MutableList<Any?>, query: String, text: String?) {
            // A plain substring match that is case-sensitive; a question with null text never
            // matches.
            if (text == null || !text.contains(query)) return
            val search = QuestionSearch()
            search.questionNo = question.name
            search.questionText = question.name + ". " + text
            // The section is the title of the question's group, or null when the question has no
            // group.
            search.questionSection = question.group?.title
            search.isAnswer = question.value?.answerStatus != AnswerStatus.Empty
            list.add(search)
        }
    }
}
