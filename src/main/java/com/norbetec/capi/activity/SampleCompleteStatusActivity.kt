/*
 * Fetches per-category sample counts for the current project and user and draws them as a column
 * chart. loadData checks the network and calls requestSampleNum, whose success callback feeds the
 * "Data" field through parseSampleMap into buildChart; failures end in a toast, directly or via
 * postMessage and the main-thread handler. mContext is set in initView and mBinding in initData,
 * so both must run before loadData.
 */
package com.norbetec.capi.activity

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.device.ToastUtils
import util.HttpClient
import app.util.NetworkUtils
import app.util.ResponseParser
import app.util.StatusBarTint
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivitySampleCompleteStatusBinding
import com.bumptech.glide.Glide
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.util.ChartUtils
import org.json.JSONException
import org.json.JSONObject
import prefs.AppPrefs

class SampleCompleteStatusActivity : BaseActivity() {
    private lateinit var mBinding: ActivitySampleCompleteStatusBinding
    private lateinit var mContext: Context

    private var chartData: ColumnChartData? = null

    /**
     * Builds one column per map entry in the map's iteration order, with the key as the x-axis
     * label at position i and the count as the column height.
     */
    private fun buildChart(map: LinkedHashMap<String, Int>) {

        val n = map.size

        val columns = ArrayList<Column>()
        val axisValuesX = ArrayList<AxisValue>()

        var keyArray :  Array<String> = map.keys.toTypedArray()
        var countArray: Array<Int> = map.values.toTypedArray();

        for (i in 0 until  n){

            val values = ArrayList<SubcolumnValue>()

            var countValue: Int = countArray[i]
            // Each column holds a single subcolumn colored by ChartUtils.pickColor.
            values.add(SubcolumnValue(countValue.toFloat(), ChartUtils.pickColor()))

            val axisXLabel: AxisValue = AxisValue(i.toFloat()).setLabel(keyArray[i])
            axisValuesX.add(axisXLabel)

            var column: Column = Column(values)
            column.setHasLabels(true)
            column.setHasLabelsOnlyForSelected(false)

            columns.add(column)

        }

        val axisX = Axis(axisValuesX)
        val axisY = Axis()

        axisX.setHasTiltedLabels(true)
        axisX.setTextSize(10)
        axisX.setHasLines(true) // 网格线
        axisY.setHasLines(true)

        axisX.setTextColor(Color.parseColor("#FF33B5E5"))

        // Sorting a copy after the columns exist leaves column order alone and puts the largest
        // count last. On an empty map the index below is -1 and throws, which the try in onSuccess
        // catches.
        countArray.sort()

        val axisValuesY = ArrayList<AxisValue>()
        val axisYv2: Axis

        // Above 11 the y axis gets no explicit values; for a maximum of 7 the loop adds eight
        // labels, 0 through 7.
        if( countArray[countArray.size-1] > 11 ){

            axisYv2 = Axis()
        }else{
            // 最大值不超过 11 时逐个标注纵轴刻度
            for( i in 0..(countArray[countArray.size-1]) ){
                axisValuesY.add(AxisValue(i.toFloat()).setLabel(i.toString()))
            }

            axisYv2 = Axis(axisValuesY)
        }
        axisYv2.setHasLines(true) // 网格线



        chartData = ColumnChartData(columns)

        chartData!!.setAxisXBottom(axisX)
        chartData!!.setAxisYLeft(axisYv2)

        mBinding.columnChart.columnChartData = chartData

    }

    /**
     * Bound to the main looper so messages sent through postMessage are shown on the UI thread;
     * only what == 1 is handled and empty text is ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
               1 -> {
                    var msgStr = msg.obj as String

                    if (!TextUtils.isEmpty(msgStr)) {
                        ToastUtils.showToast(mContext, msgStr)
                    }
                }

            }

        }
    }

    private fun requestSampleNum() {
        // Prefixes the stored API path, then fills %d with the project id and %s with the user
        // guid.
        var getSampleNumUrl = String.format(AppPrefs.getApiPath(mContext) + GET_SAMPLE_NUM_URL,
            AppPrefs.getProjectId(mContext), AppPrefs.getUserGuid(mContext))

        HttpClient.get(mContext, getSampleNumUrl, null, object : HttpClient.HttpCallback {

            override fun onError(msg: String, code: Int) {
                ToastUtils.showToast(mContext, msg)
            }

            override fun onSuccess(jsonData: String) {

                try {
                    // The "Data" field is read as a string and handed to parseSampleMap as an
                    // object of category names to counts.
                    var sampleData = ResponseParser.toJsonObject(jsonData).optString("Data")

                    var sampleNumMap = parseSampleMap(sampleData)

                    buildChart(sampleNumMap)
                } catch (e : Exception) {
                    var exceptionMsg = getString(R.string.analysis_exception)
                    postMessage(exceptionMsg)
                }

            }
        })

    }


    private fun postMessage(msg: String) {
        val sendMsg : Message = Message()
        sendMsg.what = 1
        sendMsg.obj = msg
        handler.sendMessage(sendMsg)
    }

    override fun loadData() {
        // A network type of -1 counts as no connection and shows not_network instead of
        // requesting.
        if(NetworkUtils.getNetworkType(mContext) != -1){
            requestSampleNum()
        }else{
            postMessage(getString(R.string.not_network))
        }

        // A max zoom of 1 keeps the chart from zooming in.
        mBinding.columnChart.setMaxZoom(1f)
    }

    override fun initView() {
        mContext = this
        var imageLoader = Glide
            .with(this)
            .load(R.drawable.background1)
        imageLoader.into(mBinding.backgroundView)

        val relativeLayoutParams = mBinding.topView.layoutParams as RelativeLayout.LayoutParams
        val lpt = RelativeLayout.LayoutParams(relativeLayoutParams)
        lpt.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.topView.layoutParams = lpt
    }

    override fun initListener() {
        mBinding.titleBinding.title.visibility = View.VISIBLE
        mBinding.titleBinding.title.text = getString(R.string.sample_complete_status)
        mBinding.titleBinding.llBack.visibility = View.VISIBLE
        mBinding.titleBinding.llBack.setOnClickListener(this)
    }

    override fun initData() {
        mBinding = ActivitySampleCompleteStatusBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.ll_back -> {
                onBackPressed()
            }
        }
    }

    companion object{
        /**
         * Placeholder order matches requestSampleNum's arguments: project id, then user guid.
         */
        private const val GET_SAMPLE_NUM_URL = "/api/capi/InterviewSample/GetSampleNum?ProjectId=%d&UserGuid=%s"
    }

    fun parseSampleMap(jsonString: String): LinkedHashMap<String, Int> {
        val map = LinkedHashMap<String, Int>()
        try {
            val jsonObject = JSONObject(jsonString)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optInt gives 0 for a non-numeric value, so such an entry becomes a zero-height
                // column.
                val value = jsonObject.optInt(key)
                map[key] = value
            }
        } catch (e: JSONException) {
            var exceptionMsg = getString(R.string.analysis_exception)
            postMessage(exceptionMsg)
        }
        return map
    }
}
