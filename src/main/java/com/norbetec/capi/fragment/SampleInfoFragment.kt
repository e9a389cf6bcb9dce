/*
 * Shows the current user's sample list for the active project and keeps it in step with the
 * server. A pull-to-refresh or a timed refresh downloads the sample list, parses it into Data rows
 * with their attachments, GPS logs and extensions, and merges them into the local database; the
 * list view is then reloaded from that database. Dialogs let the user add a sample, pin it, add a
 * remark, cancel it or apply for a change to it, and each action ends in a server request or a DAO
 * write followed by notifyListChanged. Network callbacks report through showToast and
 * sendMessageWithCode, which post to a main-looper Handler that updates dialogs, the spinner and
 * toasts. initDaos must run before any DAO is used, and project must be loaded in onResume before
 * a downloaded response is parsed.
 */
package com.norbetec.capi.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.baidu.location.BDLocation
import com.norbetec.capi.R
import com.norbetec.capi.activity.SampleDetailInfoActivity
import com.norbetec.capi.bean.Attachs
import com.norbetec.capi.bean.Data
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.OldSample
import com.norbetec.capi.bean.ProjectMessage
import com.norbetec.capi.bean.SampleExMsg
import com.norbetec.capi.bean.SampleGpsLog
import com.norbetec.capi.bean.SampleSyncData
import com.norbetec.capi.bean.UserExtension
import com.norbetec.capi.bean.enumm.EmDataExt
import com.norbetec.capi.bean.enumm.EmGlobalStatus
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.enumm.EmSampleCreateType
import com.norbetec.capi.bean.enumm.EmSampleStatus
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.UploadBean
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService
import com.norbetec.capi.databinding.FragmentMysampAllBinding
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes
import com.gardedex.bean.BaseQuestionData
import adt.keys.AdtKeys
import app.adapter.SampleListAdapter
import app.device.ByteUtils
import app.device.DeviceUtils
import prefs.AppPrefs
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.DesCrypto
import app.device.GzipUtils
import util.HttpClient
import app.util.LocationHelper
import app.util.LocationHelper2
import app.util.NetworkUtils
import app.util.ProtocolEncoder
import app.util.ResponseParser
import app.database.QuestionnaireDao2
import app.dao.AttachmentDao
import app.dao.OldSampleDao
import app.dao.ErrorLogDao
import app.dao.ProjectDao
import app.dao.QuestionnaireVersionDao
import app.dao.SampleExMsgDao
import app.dao.SampleGpsLogDao
import app.dao.SampleQuestionnaireCompleteDao
import app.dao.SampleSyncDataDao
import app.dao.SampleDataDao
import app.dao.DataExtensionDao
import app.dao.UserAddressExtensionDao
import app.dao.UserExtensionDao
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class SampleInfoFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    AdapterView.OnItemClickListener, SampleListAdapter.OnSampleActionListener,
    LocationHelper.LocationCallback, LocationHelper2.LocationCallback, View.OnClickListener {

    private lateinit var binding: FragmentMysampAllBinding
    /**
     * Bound in initViews to the samples list. Reloads clear and refill that same list in place and
     * then call notifyDataSetChanged, so the adapter never needs a new list.
     */
    private lateinit var sampleSwipeAdapter: SampleListAdapter
    private lateinit var dataDao: SampleDataDao
    private lateinit var attachDao: AttachmentDao
    /**
     * Set to the hosting activity in initDaos. Every DAO, dialog, preference lookup and HTTP call
     * in this class passes it, so it stays null until initDaos has run.
     */
    private var context: Context? = null
    private lateinit var sampleGpsLogDao: SampleGpsLogDao
    private lateinit var oldSampleDao: OldSampleDao
    private lateinit var logDao: ErrorLogDao
    private lateinit var syncDataDao: SampleSyncDataDao
    private lateinit var extensionDao: DataExtensionDao
    private lateinit var sampleExMsgDao: SampleExMsgDao
    /**
     * Built in createLoadingDialog. It is shown before uploads and status requests, and dismissed
     * by the what-0 branch of messageHandler or by the upload receiver's error-code callback.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var projectDao: ProjectDao
    private lateinit var userExtensionDao: UserExtensionDao
    private lateinit var questionnaireVersionDao: QuestionnaireVersionDao
    /**
     * Created and registered in registerUploadReceiver, and unregistered in onDestroyView when an
     * activity is still attached.
     */
    private var uploadReceiver: AbstractUploadServiceReceive? = null
    /**
     * Loaded in onResume from projectDao. parseSampleList and mergeSamplesIntoDb dereference it
     * with !!, so a downloaded response must not be parsed before onResume has found the project.
     */
    private var project: ProjectMessage? = null
    /**
     * Set in onAttach only when the activity implements UploadCallback, and cleared in onDetach.
     * showGuide and onHiddenChanged call it with !!.
     */
    private var hostCallback: UploadCallback? = null
    private var baiduLocationService: LocationHelper? = null
    private var systemLocationService: LocationHelper2? = null
    /**
     * Last position reported by either location helper. confirmAddSample copies it into a new
     * sample, so a sample added before any fix arrives is saved with 0.0 for both coordinates.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    /**
     * Last resolved street address. uploadNewSamples passes it to ProtocolEncoder.encodeDataList,
     * and it stays null until a location callback sets it.
     */
    private var address: String? = null
    private var userGuid: String? = null
    private lateinit var completeDao: SampleQuestionnaireCompleteDao
    private lateinit var userAddressDao: UserAddressExtensionDao
    /**
     * Backing list of the list adapter. It is refilled only by reloadSamplesOnUi with the rows
     * from findPendingPersonal, and onItemClick indexes into it by row position.
     */
    private val samples: MutableList<Data> = ArrayList()

    /**
     * Every network callback reaches the UI through this main-looper handler, so toasts, the
     * progress dialog and the refresh spinner are only touched on the main thread. Code 0 ends an
     * operation and code 2 starts another download.
     */
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Ends an operation: it hides the progress dialog, shows the text unless it is
                // empty, and stops the spinner. An empty text therefore only closes the dialog and
                // the spinner.
                0 -> {
                    progressDialog.dismiss()
                    val add_str = msg.obj as String
                    if (!TextUtils.isEmpty(add_str))
                        Toast.makeText(context, add_str, Toast.LENGTH_SHORT).show()
                    binding.swipeLayout.isRefreshing = false
                }
                // Used after a successful add or abandon. It turns the spinner on if needed, shows
                // the message and downloads the list again, so the server's new state is merged
                // locally.
                2 -> {
                    if (!binding.swipeLayout.isRefreshing)
                        binding.swipeLayout.isRefreshing = true
                    val error = msg.obj as String
                    if (!TextUtils.isEmpty(error))
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    refreshSamples()
                }
            }
        }
    }

    /**
     * Opens the add-sample dialog when the project has open questionnaire versions, a current user
     * extension and at least one address extension; otherwise it only shows a toast. It also
     * starts a fresh location fix so that confirmAddSample can store coordinates with the new
     * sample.
     */
    private fun showAddSampleDialog() {
        val projectId = AppPrefs.getProjectId(context)
        val projectVersions = questionnaireVersionDao.findOpenByParent(
            projectId,
            0,
            null
        )
        // With no open questionnaire version nothing could be chosen, so no dialog is shown.
        if (projectVersions.isEmpty()) {
            showToast(getString(R.string.project_no_questionnaire))
            return
        }
        val currentExtension = userExtensionDao.findCurrentExtension(projectId)
        val addressExtensions = userAddressDao.findByProjectId(projectId)
        // Both a current extension and at least one assigned address are needed: confirmAddSample
        // uses the extension's sidKey and rejects a sample without a community.
        if (currentExtension != null && addressExtensions.isNotEmpty()) {
            baiduLocationService?.stop()
            systemLocationService?.stopLocationUpdates()
            // Any running helper is stopped first, so only one delivers fixes. A trans-map setting
            // of 0 selects LocationHelper; any other value selects LocationHelper2.
            if (AppPrefs.getTransMap(context) == 0) {
                baiduLocationService = LocationHelper(context, 0, this)
                baiduLocationService!!.start()
            } else {
                systemLocationService = LocationHelper2(context, 0, this, 1)
                systemLocationService!!.startLocationUpdates()
            }

            val dialogBuilder = AlertDialog.Builder(context)
            dialogBuilder.setTitle(getString(R.string.add_sample_choice_sampletype))
            dialogBuilder.setCancelable(true)

            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.view_addsample_withaddress, null
            )
            val remarkEditText = dialogView.findViewById<EditText>(R.id.remark)
            val spinnerAddress = dialogView.findViewById<Spinner>(R.id.sp_address)
            val linearLayout = dialogView.findViewById<LinearLayout>(R.id.lin_view)
            val questionnaireRadioGroup = dialogView.findViewById<RadioGroup>(R.id.question_group)
            remarkEditText.hint = getString(R.string.filable_tag)

            // The sample is built up while the dialog is open. The spinner listener or the
            // single-address branch fills in the community, and confirmAddSample completes it on
            // confirm.
            val newSample = Data()
            // With several addresses the user must pick one. Item 0 is the "choose address"
            // prompt, so the labels are offset by one from addressExtensions, and the list and the
            // sample are both handed to CommunitySpinnerListener.
            if (addressExtensions.size > 1) {
                spinnerAddress.visibility = View.VISIBLE
                val addressLabels = ArrayList<String>()
                addressLabels.add(getString(R.string.choice_sample_address))
                for (addressExtension in addressExtensions) {
                    addressLabels.add(addressExtension.communityName)
                }
                val spinnerItems = addressLabels.toTypedArray()
                val spinnerAdapter = ArrayAdapter<String?>(
                    context!!,
                    R.layout.sp_addsample_address, spinnerItems
                )
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerAddress.adapter = spinnerAdapter
                spinnerAddress.onItemSelectedListener = CommunitySpinnerListener(
                    newSample, addressExtensions
                )
            } else if (addressExtensions.isNotEmpty()) {
                // A single address is assigned directly and the spinner is left in its layout
                // default state.
                val singleAddress = addressExtensions[0]
                newSample.communityId = singleAddress.communityId
                newSample.communityName = singleAddress.communityName
            }

            newSample.userGuid = userGuid
            newSample.updateTime = System.currentTimeMillis()
            newSample.projectId = projectId

            // Collected so that the radio-button listeners and confirmAddSample can reach every
            // checkbox, which live in a LinearLayout rather than a group.
            val questionnaireCheckBoxes = ArrayList<CheckBox>()
            for (projectVersion in projectVersions) {
                // Versions with isExclusive 0 become checkboxes and may be combined. Any other
                // value becomes a radio button in the shared group, so at most one of those can be
                // picked.
                if (projectVersion.isExclusive == 0) {
                    val checkBox = CheckBox(context)
                    // Checking any checkbox clears the radio group, and checking a radio button
                    // clears all checkboxes. The selection is therefore either any set of
                    // checkboxes or exactly one radio button, never a mix.
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        clearRadioGroup(questionnaireRadioGroup, buttonView, isChecked)
                    }

                    checkBox.text = projectVersion.questionnaireText
                    checkBox.textSize = 20f
                    checkBox.setPadding(5, 8, 0, 8)
                    // The tag carries the questionnaire name that confirmAddSample joins into the
                    // sample's sampleType string; the text is only the label shown.
                    checkBox.tag = projectVersion.questionnaireName
                    linearLayout.addView(checkBox)
                    questionnaireCheckBoxes.add(checkBox)
                } else {
                    val radioButton = RadioButton(context)
                    radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                        clearCheckBoxes(
                            questionnaireCheckBoxes, buttonView, isChecked
                        )
                    }

                    radioButton.text = projectVersion.questionnaireText
                    radioButton.textSize = 20f
                    radioButton.setPadding(5, 8, 0, 8)
                    radioButton.tag = projectVersion.questionnaireName
                    questionnaireRadioGroup.addView(radioButton)
                }
            }

            dialogBuilder.setView(dialogView)
            // Null listeners are passed on purpose. Click listeners are attached after show(),
            // when getButton no longer returns null, and such listeners do not close the dialog
            // themselves, so a failed validation keeps it open.
            val alertDialog = dialogBuilder.setPositiveButton(getString(R.string.confirm), null)
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(false).create()
            alertDialog.show()

            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener { v -> dismissDialog(alertDialog, v) }
            // Validation, sid creation and saving or uploading all happen in confirmAddSample,
            // which dismisses the dialog only after all checks pass.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { v ->
                    confirmAddSample(
                        remarkEditText,
                        newSample,
                        this,
                        questionnaireCheckBoxes,
                        questionnaireRadioGroup,
                        currentExtension,
                        projectId,
                        alertDialog,
                        v
                    )
                }
        } else {
            // Reached when there is no current extension or no address extension, even if
            // questionnaires exist.
            showToast(getString(R.string.no_area))
        }
    }

    /**
     * Sends newly created samples to the server in one binary request and, on success, starts a
     * fresh download so the server's copy replaces the local one.
     */
    private fun uploadNewSamples(sampleList: List<Data>) {
        progressDialog.show()
        // Count tells the server how many records the body holds; it always equals
        // sampleList.size.
        val uploadUrl = String.format(
            AppPrefs.getApiPath(context) + "/api/CAPI/InterviewSample/AddSampleInformation2?Count=%d",
            sampleList.size
        )

        // The body comes from ProtocolEncoder.encodeDataList, which also receives the last
        // geocoded address.
        var userDataBytes = ByteArray(0)
        try {
            userDataBytes = ProtocolEncoder.encodeDataList(sampleList, context, address)
        } catch (exception: IOException) {
            exception.printStackTrace()
        }

        val requestBody = RequestBody.create(
            "application/octet-stream".toMediaTypeOrNull(),
            userDataBytes
        )
        // HttpClient reports back through these callbacks; both paths reach the UI only through
        // the handler.
        HttpClient.request(
            context,
            uploadUrl,
            requestBody,
            object : HttpClient.HttpCallback {
                override fun onFailure(msg: String, statusCode: Int) {
                    showToast(msg)
                }

                override fun onSuccess(jsonData: String) {
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            val rootJson = JSONObject(jsonData)
                            val dataArray = rootJson.optJSONArray("Data")
                            var invokeState = ""
                            // The server's reply is read as a Data array whose first element is
                            // appended to the success text. An empty or missing array leaves only
                            // the base text.
                            if (dataArray != null && dataArray.length() > 0) {
                                invokeState = dataArray.optString(0)
                            }

                            val successMsg = getString(R.string.add_success_sid) + invokeState
                            // Code 2 shows the message and triggers refreshSamples, so the new
                            // sample comes back from the server through the normal merge path.
                            sendMessageWithCode(successMsg, 2)
                            notifyListChanged()
                        } catch (exception: JSONException) {
                            val errorTip = getString(R.string.analysis_fail)
                            showToast(errorTip)
                        }
                    } else {
                        val noData = getString(R.string.no_data)
                        showToast(noData)
                    }
                }
            }
        )
    }

    /**
     * Runs once per view creation and starts a download only if none has ever been recorded or the
     * last one is older than 10800000 ms (three hours).
     */
    private fun scheduleAutoRefresh() {
        val nowMillis = System.currentTimeMillis()
        val lastRefreshTime = AppPrefs.getRefreshDate(context)

        // A stored value of zero means no refresh has ever been saved, so the first one starts at
        // once.
        if (lastRefreshTime == 0L) {
            AppPrefs.setRefreshDate(context, nowMillis)
            // Posting to the swipe layout delays the start until the view has been attached, so
            // the spinner can be shown. The timestamp is saved first, so a failed download still
            // waits for the next interval.
            binding.swipeLayout.post { beginRefreshFirstTime(this) }
        } else if (nowMillis - lastRefreshTime > 10800000L) {
            AppPrefs.setRefreshDate(context, nowMillis)
            binding.swipeLayout.post { beginRefreshPeriodically(this) }
        }
    }

    /**
     * Shared by pull-to-refresh, the timed refresh and the code-2 message. A network type of -1 is
     * handled as offline: the list is reloaded from the database and the spinner stops instead of
     * starting a download.
     */
    private fun refreshSamples() {
        if (NetworkUtils.getNetworkType(context) != -1) {
            // The refresh time is saved before the request is sent, so scheduleAutoRefresh counts
            // from the last attempt rather than the last success.
            AppPrefs.setRefreshDate(context, System.currentTimeMillis())
            fetchSampleList()
        } else {
            Toast.makeText(context, getString(R.string.not_network), Toast.LENGTH_LONG).show()
            notifyListChanged()
            binding.swipeLayout.isRefreshing = false
        }
    }

    /**
     * Builds the body for a sample status request: the project id and the status as ints from
     * ByteUtils.intToBytes, then the user guid, the sid and the remark, each written by
     * ByteUtils.writeStringWithLength, then one trailing checksum byte.
     */
    @Throws(IOException::class)
    private fun buildStatusPacket(sampleId: String, status: Int, remark: String): ByteArray {
        val byteStream = ByteArrayOutputStream()
        byteStream.write(ByteUtils.intToBytes(AppPrefs.getProjectId(context)))
        byteStream.write(ByteUtils.intToBytes(status))
        ByteUtils.writeStringWithLength(byteStream, userGuid)
        ByteUtils.writeStringWithLength(byteStream, sampleId)
        ByteUtils.writeStringWithLength(byteStream, remark)

        // The array is taken before the checksum is added, so the XOR covers exactly the bytes
        // before it. write(Int) keeps only the low 8 bits, and the second toByteArray returns the
        // body plus that byte.
        var bodyBytes = byteStream.toByteArray()
        byteStream.write(ByteUtils.xorChecksum(bodyBytes, 0, bodyBytes.size).toInt())
        bodyBytes = byteStream.toByteArray()
        return bodyBytes
    }

    /**
     * Downloads the project's sample list for this user. Group id 0 is sent when no current
     * extension exists; a non-empty reply is handed to parseSampleResponse.
     */
    private fun fetchSampleList() {
        val projectId = AppPrefs.getProjectId(context)
        val currentExtension = userExtensionDao.findCurrentExtension(projectId)
        var groupId = 0
        if (currentExtension != null) {
            groupId = currentExtension.groupId
        }
        val apiUrl = AppPrefs.getApiPath(context) +
                "/api/capi/InterviewSample/GetInterviewSampleHasUser?ProjectID=%s&UserGuid=%s&GroupId=%s"
        // The URL takes three %s arguments. The user guid is read again from AppPrefs here, not
        // from the userGuid field.
        val requestUrl = String.format(
            apiUrl, projectId, AppPrefs.getUserGuid(context), groupId
        )

        HttpClient.request(
            context,
            requestUrl,
            null,
            object : HttpClient.HttpCallback {
                override fun onFailure(msg: String, errorCode: Int) {
                    // The callback can arrive after the fragment has left its activity; without an
                    // activity getString and the toast would fail, so the result is then dropped.
                    if (activity != null) {
                        logDao.saveLog(
                            EmLogType.ParseData.value, msg, ""
                        )
                        showToast(msg)
                    }
                }

                override fun onSuccess(jsonData: String) {
                    if (activity != null) {
                        if (!TextUtils.isEmpty(jsonData)) {
                            parseSampleResponse(jsonData)
                        } else {
                            val noData = getString(R.string.no_data)
                            showToast(noData)
                        }
                    }
                }
            }
        )
    }

    /**
     * Uses the activity, so it must run after attach; initViews calls it once per view creation.
     */
    private fun createLoadingDialog() {
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("Loading...")
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Turns the decrypted JSON into a map from sid to Data. As it goes, it replaces the stored GPS
     * logs, old samples and sync-status rows in the database, so those writes happen even if
     * mergeSamplesIntoDb later fails.
     */
    @Synchronized
    @Throws(Exception::class)
    private fun parseSampleList(jsonText: String): HashMap<String, Data> {
        val rootJson = JSONObject(jsonText)
        val sampleListArray = rootJson.getJSONArray("Sample")
        val dataMap = HashMap<String, Data>()
        val sampleIds = ArrayList<String>()
        val syncDataList = ArrayList<SampleSyncData>()

        // Every server record becomes a Data marked as uploaded. The project comes from
        // preferences, while the extensions use project.projectId.
        for (i in 0..<sampleListArray.length()) {
            val dataItem = Data()
            val sampleJson = sampleListArray.getJSONObject(i)
            val sampleId = sampleJson.optString("Sid")
            sampleIds.add(sampleId)
            dataItem.sid = sampleId
            dataItem.updateTime = DateTimeUtils.parseIsoMillis(sampleJson.optString("UpdateTime"))
            dataItem.lat = sampleJson.optDouble("Lat")
            dataItem.lng = sampleJson.optDouble("Lng")
            dataItem.address = sampleJson.optString("Address")
            // Server records count as already uploaded, and mergeSamplesIntoDb relies on this to
            // tell them apart from local rows that have not yet been sent.
            dataItem.uploadStatus = EmUploadStatus.UploadSuccess.value
            dataItem.years = sampleJson.optInt("Years")
            dataItem.setDIY(sampleJson.optString("DIY"))
            dataItem.remark = sampleJson.optString("Remark")
            dataItem.communityId = sampleJson.optString("CommunityId")
            dataItem.communityName = sampleJson.optString("CommunityName")
            dataItem.createUserEmail = sampleJson.optString("CreateName")
            dataItem.serverStatus = sampleJson.optInt("ServerStatus")
            dataItem.hasPersonal = sampleJson.optInt("HasPersonal")
            dataItem.projectId = AppPrefs.getProjectId(context)
            dataItem.sourceType = sampleJson.optInt("SourceType")

            val childSidArray = sampleJson.optJSONArray("ChildSampleSidList")
            dataItem.dbGuid = sampleJson.optString("DbGuid")
            dataItem.tag = sampleJson.optString("Tag")
            dataItem.entryType = sampleJson.optInt("EntryType")
            dataItem.isAgeSample = sampleJson.optInt("IsAgeSample")

            // Child sids are joined with commas. A separator is skipped only after the last array
            // index, so empty sids near the end can leave a trailing comma; readers split with
            // dropLastWhile to drop the empty piece. For example "S1", "S2" gives "S1,S2".
            val childSidBuilder = StringBuilder()
            if (childSidArray != null) {
                for (childIndex in 0..<childSidArray.length()) {
                    val childJson = childSidArray.optJSONObject(childIndex)
                    val childSid = childJson.optString("Sid")
                    if (!TextUtils.isEmpty(childSid)) {
                        childSidBuilder.append(childSid)
                        if (childIndex != childSidArray.length() - 1) {
                            childSidBuilder.append(",")
                        }
                    }
                }
            }
            dataItem.childSampleSid = childSidBuilder.toString()

            // The remark and pin order exist only in the local SampleExMsg table. Copying them
            // onto the server record keeps them through the delete-and-save in mergeSamplesIntoDb.
            val localSampleExMsg = sampleExMsgDao.findBySid(sampleId)
            if (localSampleExMsg != null) {
                val myRemark = localSampleExMsg.getmRemark()
                val orderBy = localSampleExMsg.order
                if (!TextUtils.isEmpty(myRemark)) {
                    dataItem.myRemark = myRemark
                }
                if (!TextUtils.isEmpty(orderBy)) {
                    dataItem.orderBy = orderBy
                }
            }

            // Attachs and GPSList are read with getJSONArray, so a record without them throws and
            // the whole download is reported as a parse failure.
            val attachsArray = sampleJson.getJSONArray("Attachs")
            val attachmentList = ArrayList<Attachs>()
            for (attachIndex in 0..<attachsArray.length()) {
                val attachItem = Attachs()
                val attachJson = attachsArray.getJSONObject(attachIndex)
                attachItem.sid = sampleId
                attachItem.fileName = attachJson.optString("FileName")
                val attachUserGuid: String
                // A null Tags value is stored as an empty user guid instead of the text "null"
                // that optString would return.
                if (!attachJson.isNull("Tags")) {
                    attachUserGuid = attachJson.optString("Tags")
                } else {
                    attachUserGuid = ""
                }
                attachItem.userGuid = attachUserGuid
                attachmentList.add(attachItem)
            }
            dataItem.attachs = attachmentList

            val gpsArray = sampleJson.getJSONArray("GPSList")
            val gpsLogList = ArrayList<SampleGpsLog>()
            for (gpsIndex in 0..<gpsArray.length()) {
                val gpsLogItem = SampleGpsLog()
                val gpsJson = gpsArray.getJSONObject(gpsIndex)
                gpsLogItem.sid = sampleId
                gpsLogItem.lat = gpsJson.optDouble("Lat")
                gpsLogItem.lng = gpsJson.optDouble("Lng")
                gpsLogItem.years = gpsJson.optInt("Years")
                gpsLogList.add(gpsLogItem)
            }
            // The GPS log is replaced per sid, not merged, so the local rows always match the last
            // download.
            sampleGpsLogDao.deleteBySid(sampleId)
            sampleGpsLogDao.saveAll(gpsLogList)

            // Joins the co-owners. The current user's guid is written alone and other users as
            // guid(name). For example the current user and a user "g2" named "Name" give
            // "me,g2(Name)", where "me" is the current guid. Entries with an empty guid add
            // nothing but a separator.
            val userGuidViceArray = sampleJson.optJSONArray("UserGuidVice")
            if (userGuidViceArray != null) {
                val userGuidViceBuilder = StringBuilder()
                for (userIndex in 0..<userGuidViceArray.length()) {
                    val userJson = userGuidViceArray.getJSONObject(userIndex)
                    val userName = userJson.optString("UserName")
                    val userGuidValue = userJson.optString("UserGuid")
                    if (userGuidValue == userGuid) {
                        userGuidViceBuilder.append(userGuidValue)
                    } else if (!TextUtils.isEmpty(userGuidValue)) {
                        userGuidViceBuilder.append(userGuidValue)
                        userGuidViceBuilder.append("(")
                        userGuidViceBuilder.append(userName)
                        userGuidViceBuilder.append(")")
                    }
                    if (userIndex != userGuidViceArray.length() - 1) {
                        userGuidViceBuilder.append(",")
                    }
                }
                dataItem.userEmailVice = userGuidViceBuilder.toString()
            }

            dataItem.sampleCreateType = sampleJson.optInt("SampleCreateType")

            // Each SampleType entry yields three things: a SampleType extension (key = type, value
            // = display name), a sync row carrying SyncStatus, and a revisit name when
            // RevisitStatus is 1. mergeSamplesIntoDb reads the revisit names when the server marks
            // the sample for redo.
            val sampleTypeArray = sampleJson.optJSONArray("SampleType")
            val sampleTypeList = ArrayList<String>()
            val dataExtensionList = ArrayList<DataExtension>()
            if (sampleTypeArray != null) {
                for (typeIndex in 0..<sampleTypeArray.length()) {
                    val typeJson = sampleTypeArray.getJSONObject(typeIndex)
                    val sampleTypeName = typeJson.optString("SampleType")
                    val sampleTypeTitle = typeJson.optString("TypeName")
                    val needRevisit = typeJson.optInt("RevisitStatus")

                    val dataExtension = DataExtension()
                    dataExtension.sid = sampleId
                    dataExtension.projectId = project!!.projectId
                    dataExtension.key = sampleTypeName
                    dataExtension.value = sampleTypeTitle
                    dataExtension.emType = EmDataExt.SampleType.value
                    dataExtension.userGuid = userGuid
                    dataExtensionList.add(dataExtension)

                    val syncDataItem = SampleSyncData()
                    syncDataItem.projectId = project!!.projectId
                    syncDataItem.sampleType = sampleTypeName
                    syncDataItem.sid = sampleId
                    syncDataItem.syncStatus = typeJson.optInt("SyncStatus")
                    syncDataList.add(syncDataItem)

                    if (needRevisit == 1) {
                        sampleTypeList.add(sampleTypeName)
                    }
                }
            }

            dataItem.revisitNames = sampleTypeList
            // sampleType becomes the comma-joined type keys in server order, for example "A,B".
            // The add dialog and the merge use the same format.
            val sampleTypeBuilder = StringBuilder()
            for (typeIndex in dataExtensionList.indices) {
                val sampleTypeName = dataExtensionList[typeIndex].key
                if (typeIndex == dataExtensionList.size - 1) {
                    sampleTypeBuilder.append(sampleTypeName)
                } else {
                    sampleTypeBuilder.append(sampleTypeName)
                    sampleTypeBuilder.append(",")
                }
            }
            dataItem.sampleType = sampleTypeBuilder.toString()

            // The type extensions are copied into a nullable list so that the parsed SampleExtend
            // and Parameter extensions can be appended to it.
            val finalDataExtensionList: MutableList<DataExtension?> = ArrayList(dataExtensionList)
            val sampleExtendValue = sampleJson.opt("SampleExtend")
            // opt can return JSONObject.NULL, whose text is "null", so both the missing and the
            // explicit-null cases are skipped.
            if (sampleExtendValue != null && sampleExtendValue.toString() != "null") {
                val sampleExtendList = ResponseParser.parseExtensions(
                    sampleExtendValue.toString(),
                    EmDataExt.Other.value,
                    sampleId,
                    userGuid,
                    project!!.projectId
                )
                finalDataExtensionList.addAll(sampleExtendList!!)
            }

            // requireNonNull throws when a record has no Parameter key, which makes the whole
            // parse fail. A present value of null is skipped by the text check below.
            val parameterValue = Objects.requireNonNull<Any?>(sampleJson.opt("Parameter"))
            val parameterText = parameterValue.toString()
            if (parameterText != "null") {
                // The Parameter text is stored in encrypted form as a Parameter-type extension;
                // the encrypted bytes are turned into a String with UTF-8.
                val encryptedParameter = DesCrypto.encrypt(parameterText, "YOUR_KEY")
                val parameterName = String(encryptedParameter, Charsets.UTF_8)
                val parameterExtension = DataExtension()
                parameterExtension.sid = sampleId
                parameterExtension.userGuid = userGuid
                parameterExtension.projectId = project!!.projectId
                parameterExtension.key = "Parameter"
                parameterExtension.value = parameterName
                parameterExtension.emType = EmDataExt.Parameter.value
                finalDataExtensionList.add(parameterExtension)
            }

            dataItem.userGuid = userGuid
            dataItem.extList = finalDataExtensionList
            dataMap.put(sampleId, dataItem)
        }

        // Old samples are replaced for the whole project, but only when the response contains the
        // array; without it the stored rows stay.
        val oldSampleArray = rootJson.optJSONArray("OldSample")
        if (oldSampleArray != null) {
            val oldSampleList = ArrayList<OldSample>()
            for (sampleIndex in 0..<oldSampleArray.length()) {
                val sampleJson = oldSampleArray.optJSONObject(sampleIndex)
                val oldSample = OldSample()
                oldSample.ageAddress = sampleJson.optString("AgeAddress")
                oldSample.ageSid = sampleJson.optString("AgeSid")
                oldSample.communityId = sampleJson.optString("CommunityId")
                oldSample.projectId = project!!.projectId
                oldSampleList.add(oldSample)
            }
            oldSampleDao.deleteByProjectId(project!!.projectId)
            oldSampleDao.saveAll(oldSampleList)
        }

        // Sync rows are replaced only for the sids in this download, so rows of samples the server
        // no longer returns are kept.
        syncDataDao.deleteBySidsAndProject(sampleIds, project!!.projectId)
        syncDataDao.saveAll(syncDataList)

        return dataMap
    }

    /**
     * The response is {Status, Data, Msg}. Data is a string that is decrypted with DesCrypto and
     * then passed to GzipUtils.decompressBase64 to get the sample JSON. A false Status logs and
     * shows Msg.
     */
    private fun parseSampleResponse(responseText: String?) {
        try {
            val rootJson = JSONObject(responseText)
            val requestStatus = rootJson.optBoolean("Status")
            if (requestStatus) {
                val encryptedData = rootJson.optString("Data")
                if (!TextUtils.isEmpty(encryptedData)) {
                    val decompressedText = GzipUtils.decompressBase64(
                        DesCrypto.decryptDes(encryptedData, "YOUR_KEY")
                    )
                    // The inner catch covers the parse and the merge, so they are reported as a
                    // data error; the outer catch covers bad JSON, decryption and decompression.
                    try {
                        val sampleMap = parseSampleList(decompressedText!!)
                        mergeSamplesIntoDb(sampleMap)
                    } catch (exception: Exception) {
                        logDao.saveLog(
                            EmLogType.ParseData.value, "下拉样本解析异常", ""
                        )
                        val exceptionText = getString(R.string.analysis_exception)
                        showToast("[parseData]$exceptionText")
                    }
                } else {
                    val noDataText = getString(R.string.no_data)
                    showToast(noDataText)
                }
            } else {
                val errorMessage = rootJson.optString("Msg")
                logDao.saveLog(EmLogType.ParseData.value, errorMessage, "")
                showToast(errorMessage)
            }
        } catch (exception: Exception) {
            val internalErrorText = getString(R.string.app_internal_error)
            showToast("[parseData]$internalErrorText")
            logDao.saveLog(EmLogType.ParseData.value, "解压或者解密失败", "")
        }
    }

    /**
     * Posts a status packet from buildStatusPacket. On success it stores modifyType as the
     * sample's server status, but only for the values 1 and 6 that onItemAction sends.
     */
    private fun postCancelRequest(requestBytes: ByteArray, sid: String, modifyType: Int) {
        val requestBody = RequestBody.create(
            "application/octet-stream".toMediaTypeOrNull(),
            requestBytes
        )
        val requestUrl =
            AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/PostApplySampleCancel"

        HttpClient.request(
            context,
            requestUrl,
            requestBody,
            object : HttpClient.HttpCallback {
                override fun onFailure(msg: String, statusCode: Int) {
                    showToast("[postApplySampleCancel]$msg")
                }

                override fun onSuccess(jsonData: String) {
                    if (modifyType == 6) {
                        dataDao.updateServerStatus(sid, 6)
                    } else if (modifyType == 1) {
                        dataDao.updateServerStatus(sid, 1)
                    }
                    // An empty text makes the handler skip the toast but still dismiss the
                    // progress dialog shown in submitApplyRemark and stop the spinner.
                    showToast("")
                    notifyListChanged()
                }
            }
        )
    }

    /**
     * Asks for a remark before a status request. modifyType 6 (apply after uploading answers) and
     * 1 (for samples in NeedCheck) only change the title; the value is passed on to
     * submitApplyRemark.
     */
    private fun showApplyConfirmDialog(sid: String, modifyType: Int) {
        val dialogBuilder = AlertDialog.Builder(context)
        if (modifyType == 6) {
            dialogBuilder.setTitle(getString(R.string.apply_or_not))
        } else {
            dialogBuilder.setTitle(getString(R.string.apply_or_not2))
        }
        dialogBuilder.setCancelable(true)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.view_check, null)
        val remarkEditText = dialogView.findViewById<TextView>(R.id.remark)
        dialogBuilder.setView(dialogView)

        // The negative button keeps the dialog's default dismiss; only the positive one is
        // replaced so that an empty remark keeps the dialog open.
        val alertDialog = dialogBuilder.setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(false).create()

        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener { v ->
                submitApplyRemark(
                    remarkEditText,
                    this,
                    sid,
                    modifyType,
                    alertDialog,
                    v
                )
            }
    }

    /**
     * Listens for results from UploadAllDataService. Messages are shown only for BaseQuestionData
     * uploads, which onItemAction starts before an apply request.
     */
    private fun registerUploadReceiver() {
        uploadReceiver = object : AbstractUploadServiceReceive() {
            override fun onUploadFailed(exception: String, entityType: String) {
                super.onUploadFailed(exception, entityType)
                if (entityType == BaseQuestionData::class.java.getName()) {
                    showToast(exception)
                }
            }

            override fun onUploadComplete(entityType: String) {
                super.onUploadComplete(entityType)
                if (entityType == BaseQuestionData::class.java.getName()) {
                    showToast("连接服务器失败，请检查网络后重试")
                }
            }

            // Dismisses the progress dialog that onItemAction shows before starting the upload
            // service.
            override fun onUploadErrorCode(uploadCode: Int, isHasError: Boolean) {
                progressDialog.dismiss()
            }
        }
        // Registration needs an activity; without one the receiver is created but not registered.
        if (activity != null) {
            uploadReceiver!!.registerUploadReceiver(activity)
        }
    }

    /**
     * Merges the parsed server samples into the local tables. First it resets finished samples
     * whose child set changed. Then it sorts each top-level local sample into keep (server copy
     * removed from the map) or replace (local row deleted). Finally it sets a status on every
     * remaining server sample and writes all changes. The map is changed in place.
     */
    @Synchronized
    private fun mergeSamplesIntoDb(serverSampleMap: HashMap<String, Data>) {
        // A finished sample goes back to UnFinish when its child sids differ from the server's, so
        // the changed children must be worked on again.
        val finishedLocalSamples = dataDao.findFinished()
        if (finishedLocalSamples.isNotEmpty()) {
            val finishedSampleMap = HashMap<String?, Data?>()
            for (finishedValue in finishedLocalSamples) {
                val finishedSid = finishedValue.sid
                finishedSampleMap.put(finishedSid, finishedValue)
            }

            for (serverSampleValue in serverSampleMap.values) {
                val finishLocalSample = finishedSampleMap[serverSampleValue.sid]
                if (finishLocalSample != null) {
                    val finishRebuild = finishLocalSample.childSampleSid
                    val downloadRebuild = serverSampleValue.childSampleSid
                    // split on an empty string gives one empty piece, which dropLastWhile removes,
                    // so a sample without children yields an empty list and is left alone by the
                    // check below.
                    val finishRebuildList = finishRebuild.split(",").dropLastWhile {
                        it.isEmpty()
                    }
                    val downloadRebuildList = downloadRebuild.split(",").dropLastWhile {
                        it.isEmpty()
                    }

                    if (finishRebuildList.isNotEmpty() && downloadRebuildList.isNotEmpty()) {
                        // With equal sizes, one server child missing locally is enough. For
                        // example local "A,B" and server "A,C" resets the sample, while "A,B" and
                        // "B,A" leaves it as is. The break stops after the first difference.
                        if (finishRebuildList.size == downloadRebuildList.size) {
                            for (rebuildSid in downloadRebuildList) {
                                if (!finishRebuildList.contains(rebuildSid)) {
                                    val dbStaleSample = dataDao.findBySid(serverSampleValue.sid)
                                    if (dbStaleSample != null) {
                                        val formerStatus = dbStaleSample.status
                                        if (formerStatus != EmSampleStatus.UnFinish.value) {
                                            dbStaleSample.status = EmSampleStatus.UnFinish.value
                                            dataDao.saveOrUpdateSample(dbStaleSample)
                                            logDao.saveLog(
                                                EmLogType.UpdateInfo.value,
                                                "修改Sid:" + dbStaleSample.sid + "原状态" + formerStatus + ",现状态：" + EmSampleStatus.UnFinish.value,
                                                ""
                                            )
                                        }
                                    }
                                    break
                                }
                            }
                        } else {
                            // Different child counts always count as a change. For example local
                            // "A" and server "A,B" resets the sample to UnFinish.
                            val dbSample = dataDao.findBySid(serverSampleValue.sid)
                            if (dbSample != null) {
                                val formerStatus = dbSample.status
                                if (formerStatus != EmSampleStatus.UnFinish.value) {
                                    dbSample.status = EmSampleStatus.UnFinish.value
                                    dataDao.saveOrUpdateSample(dbSample)
                                    logDao.saveLog(
                                        EmLogType.UpdateInfo.value,
                                        "修改Sid:" + dbSample.sid + "原状态" + formerStatus + ",现状态：" + EmSampleStatus.UnFinish.value,
                                        ""
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Counted before any change so that the summary can show the number of listed samples
        // before and after the merge.
        val finishedSampleList = dataDao.findPendingPersonal()
        val originalFinishSize = finishedSampleList.size

        val topLevelSamples = dataDao.findTopLevel()
        val deletedSampleList = ArrayList<Data>()
        val deletedSampleSidList = ArrayList<String>()

        // Each local top-level sample is kept (the server copy is removed from the map), dropped
        // so the server copy replaces it, or left alone while nothing from the server replaces it.
        if (topLevelSamples != null) {
            for (localSampleOuter in topLevelSamples) {
                val localSampleOuterSid = localSampleOuter.sid
                val serverSampleOuter = serverSampleMap[localSampleOuterSid]
                val formerStatus = localSampleOuter.status
                // The local row wins when it is finished but no longer on the server, when it has
                // not been uploaded, or when it is a PERSONAL-DIY sample without a sample type
                // that is offline on the server or that the server still returns.
                if ((formerStatus == EmSampleStatus.Finish.value && serverSampleOuter == null)
                    || localSampleOuter.uploadStatus != EmUploadStatus.UploadSuccess.value
                    || (TextUtils.isEmpty(localSampleOuter.sampleType) && localSampleOuter.getDIY() != null && localSampleOuter.getDIY() == "PERSONAL" && localSampleOuter.serverStatus == EmSampleStatus.OffLineSample.value)
                    || (TextUtils.isEmpty(localSampleOuter.sampleType) && localSampleOuter.getDIY() != null && localSampleOuter.getDIY() == "PERSONAL" && serverSampleOuter != null)
                ) {
                    serverSampleMap.remove(localSampleOuterSid)
                    continue
                }
                // For a redo, each revisit table (or, with no revisit names, each of the server's
                // sample types) is checked. A table whose answers for this sid are all uploaded
                // gets their status reset to 0 and that type's extension removed.
                if (serverSampleOuter != null && serverSampleOuter.serverStatus == EmSampleStatus.Redo.value) {
                    val chfsDataBase2 = QuestionnaireDao2(activity)
                    var remarkNumber: Int
                    var redoList: List<String> = serverSampleOuter.revisitNames
                    // remarkNumber starts at 1 only when revisit names exist. Any table that is
                    // empty or has no un-uploaded answers sets it to 0, which lets the server copy
                    // replace the local row.
                    if (redoList.size == 0) {
                        redoList = serverSampleOuter.sampleType.split(",")
                        remarkNumber = 0
                    } else {
                        remarkNumber = 1
                    }
                    // The server copy is dropped only if every revisit table still holds un-uploaded answers
                    for (redoNameOuter in redoList) {
                        val clearTableNameOuter = AdtKeys.dataKey(redoNameOuter)
                        if (chfsDataBase2.countRows(clearTableNameOuter) != 0) {
                            if (chfsDataBase2.countUnuploadedBySid(clearTableNameOuter, localSampleOuter.sid) != 0) {
                                continue
                            }
                            chfsDataBase2.updateStatusBySid(clearTableNameOuter, 0, localSampleOuterSid)
                            extensionDao.deleteByKey(localSampleOuterSid, redoNameOuter, project!!.projectId)
                        }
                        remarkNumber = 0
                    }
                    if (remarkNumber != 0) {
                        serverSampleMap.remove(localSampleOuterSid)
                        continue
                    }
                } else {
                    // A locally finished sample that the server still has is normally kept. The
                    // exception is a PERSONAL-DIY local row whose server copy is no longer
                    // PERSONAL and not in redo; then the local row is dropped for the server
                    // version.
                    if (localSampleOuter.status == EmSampleStatus.Finish.value && serverSampleOuter != null) {
                        if (serverSampleOuter.serverStatus != EmSampleStatus.Redo.value
                            && localSampleOuter.getDIY() != null && localSampleOuter.getDIY() == "PERSONAL"
                            && serverSampleOuter.getDIY() != "PERSONAL"
                        ) {
                            deletedSampleSidList.add(localSampleOuterSid)
                            deletedSampleList.add(localSampleOuter)
                            continue
                        }
                        serverSampleMap.remove(localSampleOuterSid)
                        continue
                    }
                    // A ChangeSample row absent from the map is neither deleted nor replaced, so
                    // it stays in the list until the server sends it again.
                    if (localSampleOuter.status == EmSampleStatus.ChangeSample.value
                        && !serverSampleMap.containsKey(localSampleOuterSid)
                    ) {
                        continue
                    }
                }

                // Reached when none of the keep rules applied: the local row is deleted and, if
                // the server sent the sid, its copy is saved below.
                deletedSampleSidList.add(localSampleOuterSid)
                deletedSampleList.add(localSampleOuter)
            }
        }

        val updatedSampleList = ArrayList<Data>()
        val updatedAttachmentList = ArrayList<Attachs>()
        val updatedExtensionList = ArrayList<DataExtension>()
        // Every sample left in the map is saved. Its local status depends on the existing row, and
        // server status 4 or 5 always ends as ChangeSample, whether a local row exists or not.
        for (entry in serverSampleMap.entries) {
            val serverDataValue = entry.value
            val localSampleInner = dataDao.findBySid(serverDataValue.sid)
            if (localSampleInner != null) {
                val questionnaireDao4 = QuestionnaireDao2(activity)
                // isPersonSuccess exists only locally, so it is copied before the server record
                // overwrites the row.
                serverDataValue.isPersonSuccess = localSampleInner.isPersonSuccess
                // A local ChangeSample row whose server status is now 1 or Redo is reopened:
                // status UnFinish, every questionnaire table holding rows gets this sid's answer
                // status reset to 0, and its completion records are reset as well.
                if ((serverDataValue.serverStatus == 1 || serverDataValue.serverStatus == EmSampleStatus.Redo.value)
                    && (localSampleInner.status == EmSampleStatus.ChangeSample.value)
                ) {
                    serverDataValue.status = EmSampleStatus.UnFinish.value
                    val innerSampleType = serverDataValue.sampleType
                    if (!TextUtils.isEmpty(innerSampleType)) {
                        val sampleTypeList = innerSampleType
                            .split(",").dropLastWhile { it.isEmpty() }
                        for (sampleType in sampleTypeList) {
                            val questionnaireTableName = AdtKeys.dataKey(sampleType)
                            if (questionnaireDao4.countRows(questionnaireTableName) != 0) {
                                questionnaireDao4.updateStatusBySid(
                                    questionnaireTableName,
                                    0,
                                    serverDataValue.sid
                                )
                            }
                        }
                    }
                    completeDao.updateStatusBySid(serverDataValue.sid, 0, project!!.projectId)
                } else if (localSampleInner.status == EmSampleStatus.ChangeSample.value) {
                    serverDataValue.status = EmSampleStatus.ChangeSample.value
                } else if (localSampleInner.status != EmSampleStatus.ChangeSample.value) {
                    serverDataValue.status = EmSampleStatus.UnFinish.value
                }

                if (serverDataValue.serverStatus == 4 || serverDataValue.serverStatus == 5) {
                    serverDataValue.status = EmSampleStatus.ChangeSample.value
                }
            } else if (serverDataValue.serverStatus == 4 || serverDataValue.serverStatus == 5) {
                serverDataValue.status = EmSampleStatus.ChangeSample.value
            } else {
                serverDataValue.status = EmSampleStatus.UnFinish.value
            }

            updatedSampleList.add(serverDataValue)
            val attachmentList = serverDataValue.attachs
            updatedAttachmentList.addAll(attachmentList)
            val extensionList = serverDataValue.extList
            updatedExtensionList.addAll(extensionList)
        }

        // Deletes come before saves, so a replaced sid is removed and then inserted again from the
        // server data. The attachments of deleted sids are removed too.
        dataDao.deleteList(deletedSampleList)
        if (deletedSampleSidList.isNotEmpty()) {
            attachDao.deleteBySids(deletedSampleSidList)
            // Extensions of deleted sids are cleared, except OutParameter ones, and only when new
            // extensions are about to be saved.
            if (!updatedExtensionList.isEmpty()) {
                extensionDao.deleteExcept(deletedSampleSidList, "OutParameter")
            }
        }

        dataDao.saveAll(updatedSampleList)
        attachDao.saveAll(updatedAttachmentList)
        extensionDao.saveAll(updatedExtensionList)

        val latestFinishedSampleSize = dataDao.findPendingPersonal().size

        val summaryMessage: String
        // Language 0 or -1 uses the template with the before and after counts; other languages
        // show the text without formatting.
        if (AppPrefs.getLanguage(context) == 0 || AppPrefs.getLanguage(context) == -1) {
            val summaryTemplate = getString(R.string.download_count)
            summaryMessage =
                String.format(summaryTemplate, originalFinishSize, latestFinishedSampleSize)
        } else {
            summaryMessage = getString(R.string.download_count)
        }

        showToast(summaryMessage)
        notifyListChanged()
    }

    /**
     * Callable from any thread because it only posts a code-0 message; the progress dialog is
     * dismissed even when the text is empty.
     */
    private fun showToast(toastText: String?) {
        val toastMessage = Message()
        toastMessage.what = 0
        toastMessage.obj = toastText
        messageHandler.sendMessage(toastMessage)
    }

    /**
     * Used with code 2 so that the message is followed by a new download on the main thread.
     */
    private fun sendMessageWithCode(messageText: String, messageCode: Int) {
        val uiMessage = Message()
        uiMessage.what = messageCode
        uiMessage.obj = messageText
        messageHandler.sendMessage(uiMessage)
    }

    /**
     * Sends the abandon packet built by ProtocolEncoder.encodeRequest. On success the sample is
     * marked Cancel with the remark stored, and code 2 downloads the list again.
     */
    private fun postAbandonedSample(bodyBytes: ByteArray, sid: String, finalStr: String) {
        val api = String.format(
            AppPrefs.getApiPath(context) + "/api/capi/InterviewSample/AbandonedSampleInformation?ProjectId=%d",
            AppPrefs.getProjectId(context)
        )
        val body = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), bodyBytes)
        HttpClient.request(
            context,
            api,
            body,
            object : HttpClient.HttpCallback {
                override fun onFailure(msg: String, statusCode: Int) {
                    showToast(msg)
                }

                override fun onSuccess(jsonData: String) {
                    dataDao.updateStatusAndRemark(sid, finalStr, EmSampleStatus.Cancel.value)
                    val successMsg = getString(R.string.remove_success)
                    sendMessageWithCode(successMsg, 2)
                    notifyListChanged()
                }
            }
        )
    }

    /**
     * Skipped while detached because requireActivity would throw. Called on the main thread,
     * runOnUiThread runs the reload at once, which onItemAction relies on before scrolling.
     */
    @Synchronized
    fun notifyListChanged() {
        if (activity != null) {
            requireActivity().runOnUiThread { reloadSamplesOnUi(this) }
        }
    }

    /**
     * Called once per view creation from onCreateView.
     */
    fun startBackgroundTasks() {
        scheduleAutoRefresh()
        registerUploadReceiver()
    }

    /**
     * Must run before any DAO or the context is used. onCreateView calls it, and onViewCreated
     * calls it again, replacing every instance with a new one.
     */
    fun initDaos() {
        context = activity
        val daoConfig = DbConfigs.capiConfig()
        sampleExMsgDao = SampleExMsgDao(daoConfig, context)
        userExtensionDao = UserExtensionDao(daoConfig, context)
        userAddressDao = UserAddressExtensionDao(daoConfig, context)
        questionnaireVersionDao = QuestionnaireVersionDao(daoConfig, context)
        completeDao = SampleQuestionnaireCompleteDao(daoConfig, context)
        dataDao = SampleDataDao(daoConfig, context)
        logDao = ErrorLogDao(context)
        sampleGpsLogDao = SampleGpsLogDao(daoConfig)
        attachDao = AttachmentDao(daoConfig)
        oldSampleDao = OldSampleDao(daoConfig)
        extensionDao = DataExtensionDao(daoConfig, context)
        syncDataDao = SampleSyncDataDao(daoConfig, context)
        projectDao = ProjectDao(daoConfig, context)
        // The user guid is read once here and then stamped on new samples, extensions and remarks.
        userGuid = AppPrefs.getUserGuid(context)
    }

    /**
     * The footer adds one row after the data, which is why onItemClick ignores positions at or
     * past samples.size.
     */
    fun initViews() {
        val layoutInflater = LayoutInflater.from(activity)
        val footerView = layoutInflater.inflate(R.layout.footview_listview, null)
        binding.listView.addFooterView(footerView)
        binding.listView.setFooterDividersEnabled(false)

        binding.swipeLayout.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_light,
            android.R.color.holo_blue_bright
        )
        binding.swipeLayout.setOnRefreshListener(this)
        // The swipe layout is told about the list view, presumably so it can tell a list scroll
        // from a pull.
        binding.swipeLayout.setListView(binding.listView)
        binding.listView.setOnItemClickListener(this)

        sampleSwipeAdapter = SampleListAdapter(
            samples,
            context,
            this,
            true
        )
        // Single mode lets only one row's swipe menu be open at a time.
        sampleSwipeAdapter.setMode(Attributes.Mode.Single)
        binding.listView.setAdapter(sampleSwipeAdapter)
        binding.addButton.setOnClickListener(this)
        createLoadingDialog()
    }

    /**
     * Handles the buttons in a row's swipe menu: pin, remark, delete, and the remove or apply
     * action, chosen by the id of the clicked view.
     */
    override fun onItemAction(data: Data, v: View) {
        val sid = data.sid
        if (v.id == R.id.tv_stick) {
            // Pinning is a toggle. A set orderBy unpins by clearing the order in both SampleExMsg
            // and the sample row; otherwise the current time in ms, as a string, becomes the
            // order, so later pins get larger values.
            if (!TextUtils.isEmpty(data.orderBy)) {
                val sampleExMsg = sampleExMsgDao.findBySid(sid)
                if (sampleExMsg != null) {
                    sampleExMsg.order = null
                    sampleExMsgDao.save(sampleExMsg)
                }
                dataDao.updateOrderBy(sid, null)
                notifyListChanged()
            } else {
                val sampleOrder = System.currentTimeMillis().toString()
                val msg = sampleExMsgDao.findBySid(sid)
                if (msg == null) {
                    val newMsg = SampleExMsg()
                    newMsg.sid = sid
                    newMsg.order = sampleOrder
                    newMsg.userGuid = userGuid
                    sampleExMsgDao.save(newMsg)
                } else {
                    msg.order = sampleOrder
                    sampleExMsgDao.save(msg)
                }
                dataDao.updateOrderBy(sid, sampleOrder)
                notifyListChanged()
                // The list has been reloaded synchronously by this point, so scrolling to position
                // 0 shows the top of the new order.
                if (!samples.isEmpty()) {
                    binding.listView.setSelection(0)
                }
            }
        } else if (v.id == R.id.tv_remark) {
            // Loaded before the dialog so that an existing remark is shown for editing and
            // saveRemark can update that record instead of adding one.
            val msg = sampleExMsgDao.findBySid(sid)
            val dialogBuilder = AlertDialog.Builder(context)
            dialogBuilder.setTitle(this.getString(R.string.add_remark))
            dialogBuilder.setCancelable(true)

            val alertView = LayoutInflater.from(context).inflate(R.layout.view_check, null)
            val remarkEditText = alertView.findViewById<EditText>(R.id.remark)
            if (msg != null && !TextUtils.isEmpty(msg.getmRemark())) {
                remarkEditText.setText(msg.getmRemark())
            }
            remarkEditText.hint = "为样本添加备注，仅当前账号查看"

            dialogBuilder.setView(alertView)
            val alertDialog = dialogBuilder.setPositiveButton(this.getString(R.string.confirm), null)
                .setNegativeButton(this.getString(R.string.cancel), null)
                .setCancelable(false).create()
            alertDialog.show()

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { view ->
                    saveRemark(
                        remarkEditText,
                        msg,
                        sid,
                        this,
                        alertDialog,
                        view
                    )
                }
        } else if (v.id == R.id.tv_delete) {
            val dialogBuilder = AlertDialog.Builder(context)
            dialogBuilder.setTitle(this.getString(R.string.remove_or_not))
            dialogBuilder.setCancelable(true)

            val dialogView = LayoutInflater.from(context).inflate(R.layout.view_check, null)
            val remarkEditText = dialogView.findViewById<EditText>(R.id.remark)
            dialogBuilder.setView(dialogView)

            val alertDialog = dialogBuilder.setPositiveButton(this.getString(R.string.confirm), null)
                .setNegativeButton(this.getString(R.string.cancel), null)
                .setCancelable(false).create()
            alertDialog.show()
            // Focus goes to the remark field because removeSample rejects an empty remark.
            remarkEditText.requestFocus()

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { view ->
                    removeSample(
                        remarkEditText,
                        this,
                        data,
                        sid,
                        alertDialog,
                        view
                    )
                }
        } else if (v.id == R.id.tv_removeSample) {
            // The remove or apply action needs a network. Samples in NeedCheck go straight to an
            // apply of type 1; all others get type 6.
            if (NetworkUtils.getNetworkType(context) != -1) {
                if (data.serverStatus == EmSampleStatus.NeedCheck.value) {
                    showApplyConfirmDialog(sid, 1)
                } else {
                    // For type 6, answers of every sample type are first sent through
                    // UploadAllDataService with code 7. The progress dialog stays up until the
                    // receiver reports an error code.
                    if (!TextUtils.isEmpty(data.sampleType)) {
                        val sampleTypeArray = data.sampleType
                            .split(",").dropLastWhile { it.isEmpty() }
                        val uploadBeanList = ArrayList<UploadBean?>()
                        for (sampleType in sampleTypeArray) {
                            uploadBeanList.add(UploadBean(sampleType, BaseQuestionData::class.java.getName()))
                        }

                        progressDialog.show()
                        UploadAllDataService.startServiceWithCode(
                            requireContext(),
                            uploadBeanList,
                            7
                        )
                    }
                    // The apply dialog opens even when no upload was started, meaning the sample
                    // has no sample type.
                    showApplyConfirmDialog(sid, 6)
                }
            } else {
                showToast(getString(R.string.not_network))
            }
        }
    }

    /**
     * Needs hostCallback; the class's simple name tells the host which screen the guide belongs
     * to.
     */
    override fun showGuide(views: MutableList<View?>, showViews: MutableList<View?>) {
        hostCallback!!.showGuide(views, showViews, SampleInfoFragment::class.java.getSimpleName())
    }

    /**
     * Fixes with latitude Double.MIN_VALUE, or with both coordinates within 0.001 of zero, are
     * ignored and the previous position is kept.
     */
    override fun onLocationResult(bdLocation: BDLocation) {
        if (bdLocation.latitude == Double.MIN_VALUE) return
        if (kotlin.math.abs(bdLocation.latitude) < 0.001 && kotlin.math.abs(bdLocation.longitude) < 0.001) return
        longitude = bdLocation.longitude
        latitude = bdLocation.latitude
        address = bdLocation.address.address
    }

    /**
     * The host is reached only through UploadCallback; an activity that does not implement it
     * leaves hostCallback null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is UploadCallback) {
            hostCallback = activity as UploadCallback?
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.fab_add) {
            showAddSampleDialog()
        }
    }

    /**
     * Order matters: the binding must exist before initViews, and initViews creates the progress
     * dialog that startBackgroundTasks may need.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMysampAllBinding.inflate(inflater, container, false)
        initDaos()
        initViews()
        startBackgroundTasks()
        return binding.getRoot()
    }

    /**
     * Stops whichever location helper showAddSampleDialog last started so that no fixes arrive
     * after the fragment is gone.
     */
    override fun onDestroy() {
        if (baiduLocationService != null) {
            baiduLocationService!!.stop()
        }
        if (systemLocationService != null) {
            systemLocationService!!.stopLocationUpdates()
        }
        super.onDestroy()
    }

    /**
     * Unregistered with the view because registerUploadReceiver runs again on the next
     * onCreateView.
     */
    override fun onDestroyView() {
        if (uploadReceiver != null && activity != null) {
            requireActivity().unregisterReceiver(uploadReceiver)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        hostCallback = null
    }

    /**
     * On becoming visible again the host refreshes its state and the adapter redraws the current
     * list without a new database read.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            hostCallback!!.refreshState()
            sampleSwipeAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Positions at or past the data belong to the footer row and are ignored.
        if (position >= samples.size) {
            return
        }
        val swipeLayout = view.findViewById<SwipeLayout?>(R.id.swipe)
        if (swipeLayout != null) {
            // A tap on a row whose swipe menu is open or half open only closes the menu instead of
            // opening the sample.
            if (sampleSwipeAdapter.isOpen(position) || swipeLayout.openStatus == SwipeLayout.Status.Open || swipeLayout.openStatus == SwipeLayout.Status.Middle) {
                swipeLayout.close()
                return
            }
        }

        // While a download is running the rows may be replaced at any moment, so opening one is
        // blocked.
        if (binding.swipeLayout.isRefreshing) {
            Toast.makeText(activity, getString(R.string.refreshing), Toast.LENGTH_SHORT).show()
            return
        }

        val selectedSample = samples[position]
        // ChangeSample rows do not open the detail screen; tapping them does nothing.
        if (selectedSample.status != EmSampleStatus.ChangeSample.value) {
            val detailIntent = Intent(activity, SampleDetailInfoActivity::class.java)
            detailIntent.putExtra("sid", selectedSample.sid)
            startActivity(detailIntent)
        }
    }

    override fun onRefresh() {
        if (!binding.swipeLayout.isRefreshing) {
            binding.swipeLayout.isRefreshing = true
        }
        refreshSamples()
    }

    /**
     * Runs after every return to the fragment: the list is reloaded, the project needed by parsing
     * is loaded, and the add button is shown only if a top-level questionnaire version has
     * whetherOpen 0.
     */
    override fun onResume() {
        super.onResume()
        notifyListChanged()
        val projectId = AppPrefs.getProjectId(context)
        // A project id of -1 leaves project unchanged, which may still be null.
        if (projectId != -1) {
            project = projectDao.findMessage(projectId)
        }
        val projectVersions = questionnaireVersionDao.findWithoutParent(projectId)
        binding.addButton.visibility = View.GONE
        for (projectVersion in projectVersions) {
            if (projectVersion.whetherOpen == 0) {
                binding.addButton.visibility = View.VISIBLE
                break
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDaos()
    }

    /**
     * Unlike onLocationResult, a fix with either coordinate within 0.001 of zero sets both to 0.0.
     * The geocoder still gets the raw coordinates, and a geocoder IOException keeps the previous
     * address.
     */
    override fun onLocation(location: Location?) {
        if (location != null) {
            longitude = location.longitude
            latitude = location.latitude
            if (kotlin.math.abs(longitude) < 0.001 || kotlin.math.abs(latitude) < 0.001) {
                longitude = 0.0
                latitude = 0.0
            }
            val geocoder = Geocoder(context!!, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    address = addresses[0].getAddressLine(0)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * The arguments bundle is empty; the fragment reads all its settings from AppPrefs.
         */
        fun newInstance(): SampleInfoFragment {
            val fragment = SampleInfoFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * The list always shows the result of findPendingPersonal, the same query whose count the
         * merge summary reports.
         */
        private fun reloadSamplesOnUi(fragment: SampleInfoFragment) {
            fragment.samples.clear()
            val localSamples = fragment.dataDao.findPendingPersonal()
            fragment.samples.addAll(localSamples)
            fragment.sampleSwipeAdapter.notifyDataSetChanged()
        }

        /**
         * Called when a checkbox changes. Checking one unchecks every radio button, and check(-1)
         * clears the group's selection; unchecking does nothing.
         */
        private fun clearRadioGroup(group: RadioGroup, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                val childCount = group.childCount
                for (childIndex in 0..<childCount) {
                    val child = group.getChildAt(childIndex)
                    (child as RadioButton).isChecked = false
                }
                group.check(-1)
            }
        }

        /**
         * Called when a radio button changes; checking it unchecks every checkbox.
         */
        private fun clearCheckBoxes(checkBoxes: List<CheckBox>, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                for (checkBox in checkBoxes) {
                    checkBox.isChecked = false
                }
            }
        }

        private fun dismissDialog(alertDialog: AlertDialog, view: View) {
            alertDialog.dismiss()
        }

        /**
         * Validates the dialog and completes the new sample. Offline it gets a locally built sid
         * and is saved as a local row; online it is uploaded at once. The dialog closes only after
         * both checks pass.
         */
        private fun confirmAddSample(
            remarkEditText: EditText,
            newSample: Data,
            fragment: SampleInfoFragment,
            checkBoxes: List<CheckBox>,
            questionRadioGroup: RadioGroup,
            currentExtension: UserExtension,
            projectId: Int,
            alertDialog: AlertDialog,
            view: View
        ) {
            val tagText = remarkEditText.text.toString()
            // The community must already be set, by the spinner listener or by the single-address
            // branch.
            if (TextUtils.isEmpty(newSample.communityId) || TextUtils.isEmpty(newSample.communityName)) {
                fragment.showToast(fragment.getString(R.string.choice_sample_address))
                return
            }

            // Checked checkbox tags and then checked radio tags are each appended with a comma.
            // Since the two kinds clear each other, the result is either several checkbox names or
            // one radio name.
            val sampleTypeBuilder = StringBuilder()
            for (checkBox in checkBoxes) {
                if (checkBox.isChecked) {
                    sampleTypeBuilder.append(checkBox.tag as String)
                    sampleTypeBuilder.append(",")
                }
            }

            val childCount = questionRadioGroup.childCount
            for (childIndex in 0..<childCount) {
                val child = questionRadioGroup.getChildAt(childIndex)
                val radioButton = child as RadioButton
                if (radioButton.isChecked) {
                    sampleTypeBuilder.append(radioButton.tag as String)
                    sampleTypeBuilder.append(",")
                }
            }

            val sampleTypeText = sampleTypeBuilder.toString()
            if (TextUtils.isEmpty(sampleTypeText)) {
                fragment.showToast(fragment.getString(R.string.choice_sample_questionnaire))
                return
            }

            // Removes the trailing comma. For example "A,C," becomes "A,C".
            val newSampleType = sampleTypeText.substring(0, sampleTypeText.length - 1)
            newSample.sampleType = newSampleType
            newSample.lat = fragment.latitude
            newSample.sampleCreateType = EmSampleCreateType.Android.value
            newSample.lng = fragment.longitude
            newSample.tag = tagText
            newSample.userEmailVice = fragment.userGuid

            if (NetworkUtils.getNetworkType(fragment.context) == -1) {
                // Offline: build the next sid locally from the highest existing sequence number
                val localSamples = fragment.dataDao.findTopLevel()
                val sequenceNumbers: MutableList<Int> = ArrayList()
                for (localSample in localSamples) {
                    val localSid = localSample.sid
                    // Only 13-character sids starting with "2" that contain the sidKey are
                    // counted, and their last four digits are the sequence. With project 12 and
                    // sidKey "AB12", "20012AB120007" counts as 7.
                    if (localSid.length == 13 && localSid.contains(currentExtension.sidKey) && localSid.startsWith("2")) {
                        val sequencePart = localSid.substring(localSid.length - 4)
                        sequenceNumbers.add(sequencePart.toInt())
                    }
                }
                sequenceNumbers.sort()

                val sequenceFormat: NumberFormat = DecimalFormat("0000")
                val nextSequence: String
                if (sequenceNumbers.isEmpty()) {
                    nextSequence = sequenceFormat.format(1.toLong())
                } else {
                    nextSequence = sequenceFormat.format((sequenceNumbers[sequenceNumbers.size - 1] + 1).toLong())
                }

                // The sid is "2", the project id as four digits, the sidKey, and the next sequence
                // as four digits. Continuing the example, the highest sequence 7 gives
                // "20012AB120008", and with no prior sids the sequence is "0001".
                var finalSid =
                    "2" + sequenceFormat.format(projectId.toLong()) + (if (TextUtils.isEmpty(currentExtension.sidKey)) "" else currentExtension.sidKey) + nextSequence
                // If that sid already exists a "1" is appended, so the new row does not overwrite
                // it.
                val existingSample = fragment.dataDao.findBySid(finalSid)
                if (existingSample != null) {
                    finalSid = "${finalSid}1"
                }
                newSample.sid = finalSid

                // hasPersonal is InUse when any chosen sample type has child questionnaire
                // versions in this project, and UnUse otherwise.
                val sampleTypeArray = newSampleType.split(",").dropLastWhile { it.isEmpty() }
                var needPersonalFix = false
                for (sampleType in sampleTypeArray) {
                    val typeVersions = fragment.questionnaireVersionDao.findByParent(
                        AppPrefs.getProjectId(fragment.context),
                        sampleType
                    )
                    if (typeVersions.isNotEmpty()) {
                        needPersonalFix = true
                        break
                    }
                }
                newSample.hasPersonal =
                    if (needPersonalFix) EmGlobalStatus.InUse.value else EmGlobalStatus.UnUse.value
                fragment.dataDao.saveOrUpdateSample(newSample)
                fragment.showToast(fragment.getString(R.string.add_success_sid) + finalSid)
                fragment.notifyListChanged()
            } else {
                // Online samples are not saved locally here; they come back through the code-2
                // download that uploadNewSamples triggers.
                val sampleList: MutableList<Data> = ArrayList<Data>()
                sampleList.add(newSample)
                fragment.uploadNewSamples(sampleList)
            }
            alertDialog.dismiss()
        }

        /**
         * Runs from a post on the swipe layout; it shows the spinner itself because a programmatic
         * refresh does not go through onRefresh.
         */
        private fun beginRefreshFirstTime(fragment: SampleInfoFragment) {
            fragment.binding.swipeLayout.isRefreshing = true
            fragment.refreshSamples()
        }

        private fun beginRefreshPeriodically(fragment: SampleInfoFragment) {
            fragment.binding.swipeLayout.isRefreshing = true
            fragment.refreshSamples()
        }

        /**
         * An empty remark is ignored but still closes the dialog. Otherwise the remark is stored
         * both in SampleExMsg, which survives downloads, and on the sample row, which the list
         * shows.
         */
        private fun saveRemark(
            remarkEditText: EditText,
            sampleExMsg: SampleExMsg?,
            sid: String,
            fragment: SampleInfoFragment,
            alertDialog: AlertDialog,
            view: View
        ) {
            val remarkText = remarkEditText.text.toString()
            if (!TextUtils.isEmpty(remarkText)) {
                if (sampleExMsg == null) {
                    val newMsg = SampleExMsg()
                    newMsg.sid = sid
                    newMsg.setmRemark(remarkText)
                    newMsg.userGuid = fragment.userGuid
                    fragment.sampleExMsgDao.save(newMsg)
                    fragment.dataDao.updateMyRemark(sid, remarkText)
                } else {
                    sampleExMsg.setmRemark(remarkText)
                    fragment.dataDao.updateMyRemark(sid, remarkText)
                    fragment.sampleExMsgDao.save(sampleExMsg)
                }
            }
            alertDialog.dismiss()
            fragment.notifyListChanged()
        }

        /**
         * The trimmed remark is required. The packet is built before the progress dialog is shown,
         * so an exception while building leaves no dialog open, and the confirm dialog closes
         * either way.
         */
        private fun submitApplyRemark(
            remarkTextView: TextView,
            fragment: SampleInfoFragment,
            sid: String,
            modifyType: Int,
            alertDialog: AlertDialog,
            view: View
        ) {
            val remarkText = remarkTextView.text.toString().trim()
            if (TextUtils.isEmpty(remarkText)) {
                fragment.showToast(fragment.getString(R.string.remark))
                return
            }
            try {
                val requestBytes = fragment.buildStatusPacket(sid, modifyType, remarkText)
                fragment.progressDialog.show()
                fragment.postCancelRequest(requestBytes, sid, modifyType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            alertDialog.dismiss()
        }

        /**
         * Requires a remark. Samples not yet uploaded are cancelled only in the local database;
         * uploaded samples need a network and are abandoned on the server, and the local row
         * changes only after the server replies.
         */
        private fun removeSample(
            remarkEditText: EditText,
            fragment: SampleInfoFragment,
            sample: Data,
            sid: String,
            alertDialog: AlertDialog,
            view: View
        ) {
            val remarkText = remarkEditText.text.toString()
            if (TextUtils.isEmpty(remarkText)) {
                fragment.showToast(fragment.getString(R.string.remark))
                return
            }

            // Nothing exists on the server yet, so the remark and the Cancel status are written
            // locally through updateStatusAndMarkUpload.
            if (sample.uploadStatus != EmUploadStatus.UploadSuccess.value) {
                fragment.dataDao.updateMyRemark(sid, remarkText)
                fragment.dataDao.updateStatusAndMarkUpload(
                    sid,
                    EmSampleStatus.Cancel.value
                )
                fragment.notifyListChanged()
                fragment.showToast(fragment.getString(R.string.remove_success))
            } else if (NetworkUtils.getNetworkType(fragment.context) != -1) {
                // The packet carries the user guid, sid, device id, remark, row id and the Cancel
                // status. An IOException while encoding only closes the dialog.
                try {
                    val statusPacket = ProtocolEncoder.encodeRequest(
                        fragment.userGuid,
                        sid,
                        DeviceUtils.getDeviceId(fragment.context),
                        remarkText,
                        sample.id,
                        EmSampleStatus.Cancel.value
                    )
                    fragment.postAbandonedSample(statusPacket!!, sid, remarkText)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // Offline with an uploaded sample nothing changes; the dialog still closes below.
                fragment.showToast(fragment.getString(R.string.not_network))
            }
            alertDialog.dismiss()
        }
    }
}
