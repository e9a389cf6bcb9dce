package com.norbetec.capi.activity

import android.text.TextUtils
import android.view.View
import com.norbetec.capi.R
import com.norbetec.capi.bean.DataExtension
import com.norbetec.capi.bean.enumm.EmDataExt
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.reflect.TypeToken
import com.gardedex.audit.ADTSession
import org.json.JSONException
import org.json.JSONObject
import app.util.DateTimeUtils
import util.HttpClient

class SampleDetailInfoActivity : BaseDBActivity() {

    override fun initView() {
    }

    override fun initParams() {
    }

    override fun onClickEvent(view: View) {
    }

    companion object {

        private class DetailSaveCallback(private val activity: SampleDetailInfoActivity, mode: Int, key: String) : HttpClient.HttpCallback {
            private val mode: Int
            private val key: String

            init {
                this.mode = mode
                this.key = key
            }

            override fun onFailure(msg: String, code: Int) {
                activity.showMessageFromActivity(msg)
            }

            /**
             * The local record below is updated even if the body is not valid JSON, because the
             * parse failure only skips the message.
             */
            override fun onSuccess(jsonData: String) {
                try {
                    val jObj = JSONObject(jsonData)
                    val msg = jObj.optString("Msg")
                    // A non-empty "Msg" from the server is shown instead of the generic success
                    // text.
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showMessageFromActivity(msg)
                    } else {
                        activity.showMessageFromActivity(activity.getString(R.string.apply_success))
                    }
                } catch (e: JSONException) {
                    //do nothing
                }
                
                // Mode 0 stores a Revisit extension for this sid and key. Any other mode deletes
                // the matching one.
                if (mode == 0) {
                    val dataExtension = DataExtension()
                    // Throws if data is still null when the response arrives.
                    dataExtension.sid = activity.data!!.sid
                    dataExtension.projectId = activity.projectId
                    dataExtension.key = key
                    dataExtension.userGuid = activity.userGuid
                    dataExtension.emType = EmDataExt.Revisit.value
                    activity.mDataExtensionDAO.saveOrUpdate(dataExtension)
                } else {
                    activity.mDataExtensionDAO.deleteBySidTypeKey(activity.data!!.sid, EmDataExt.Revisit.value, key)
                }
            }
        }

        private class ShowOnTagExclusion : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // When this strategy is registered, Gson skips any field named isShowOnTag in both
                // directions.
                return f.name == "isShowOnTag"
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        }

        // Newest session first
        private object SessionCreateTimeComparator : Comparator<ADTSession> {
            override fun compare(session1: ADTSession, session2: ADTSession): Int {
                val time1 = DateTimeUtils.parseDateTimeMillis(session1.adtSessionTable_CreateTime)
                val time2 = DateTimeUtils.parseDateTimeMillis(session2.adtSessionTable_CreateTime)
                // Comparing time2 to time1 reverses the natural order. Equal times return 0.
                return time2.compareTo(time1)
            }
        }

        /**
         * This subclass keeps the generic element type at runtime, so Gson can build a typed list
         * despite erasure.
         */
        private class DataExtensionListType : TypeToken<List<DataExtension?>?>()
    }
}
