/*
 * Shows the current project's training materials grouped into distinct file-type categories in a
 * pull-to-refresh list, and opens TrainFileActivity for a tapped category. With a network, the
 * material list is fetched from the API, parsed, and replaces the project's rows in TrainFileDao.
 * The category list is then rebuilt from those stored rows on the UI thread. Offline, the list is
 * built from whatever the DAO already holds. Background results reach the UI through the
 * main-looper handler, whose what=0 message shows any non-empty text as a toast and stops the
 * refresh spinner.
 */
package com.norbetec.capi.activity

import app.adapter.FileCategoryAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityFileCategoryBinding
import app.dao.TrainFileDao
import image.ImageLoader
import org.json.JSONException
import prefs.AppPrefs
import util.DbConfigProvider
import util.HttpClient
import app.util.JsonParser
import app.util.NetworkUtils
import app.util.StatusBarTint

class FileCategoryActivity :BaseActivity(), SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private lateinit var mContext: Context

    /**
     * Distinct category names backing categoryAdapter; loadCategories clears and refills this list
     * in place, so the adapter keeps the same list instance.
     */
    private val categories: MutableList<String> = ArrayList<String>()
    private lateinit var categoryAdapter: FileCategoryAdapter
    private lateinit var trainFileDao: TrainFileDao
    /**
     * Every what=0 message ends the refresh, so the failure path, the no-data path and the
     * trailing empty message after a successful load all stop the spinner; empty text only skips
     * the toast.
     */
    private var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (0 == msg.what) {
                val errStr = msg.obj as String
                if (!TextUtils.isEmpty(errStr)) {
                    Toast.makeText(mContext, errStr, Toast.LENGTH_LONG).show()
                }
                binding.refreshLayout.setRefreshing(false)
            }
            super.handleMessage(msg)
        }
    }

    private lateinit var binding: ActivityFileCategoryBinding

    override fun loadData() {
    }

    override fun initView() {
        mContext=this
        var builder = ImageLoader.with(this@FileCategoryActivity).load(R.drawable.background1)
        builder.into(binding.backgroundView)
        val params = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        val layoutParams= RelativeLayout.LayoutParams(params)
        // Copies the top bar's existing layout params and pushes the bar down by the status bar
        // height so it sits below the tinted status bar.
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0)
        binding.viewTop.layoutParams= layoutParams
        val dbConfig = DbConfigProvider.capiConfig()
        trainFileDao = TrainFileDao(dbConfig,this@FileCategoryActivity)
        init()
    }

    override fun initListener() {
        binding.include.title.setText(getString(R.string.train_data))
        binding.include.title.visibility= View.VISIBLE
        binding.include.llBack.visibility= View.VISIBLE
        binding.include.llBack.setOnClickListener(this)
    }

    override fun initData() {
        // binding is inflated here because initView, initListener and the handler all read it.
        binding = ActivityFileCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    /*
     * 加载网络数据
     */
    private fun loadTrainFiles() {
        var apiPath = AppPrefs.getApiPath(mContext)
        // String.format below fills %d with the project id and %s with the user guid; the whole
        // string, including the stored API path prefix, is treated as a format string.
        apiPath += "/api/CAPI/UserBase/GetMaterials?ProjectId=%d&UserGuid=%s&AppProduct=2"
        val path = String.format(apiPath, AppPrefs.getProjectId(mContext), AppPrefs.getUserGuid(mContext))
        HttpClient.request(mContext, path, null, object : HttpClient.HttpCallback {
            override fun onFailure(msg: String, code: Int) {
                // 设置刷新状态为结束状态
                postMessage(this@FileCategoryActivity, "[getTrainFile]" + msg)
            }

            override fun onSuccess(jsonData: String) {
                if (!TextUtils.isEmpty(jsonData)) {
                    // Parsing and saving happen directly in this callback; only the list refresh
                    // is moved to the UI thread inside saveTrainFiles.
                    parseTrainFiles(this@FileCategoryActivity, jsonData)
                } else {
                    postMessage(this@FileCategoryActivity, getString(R.string.no_data))
                }
                // Sent after every successful response, with empty text, so the refresh indicator
                // stops without showing a toast.
                postMessage(this@FileCategoryActivity, "")
            }
        })
    }

    /*
     * 解析网络数据
     */
    private fun saveTrainFiles(jsonData: String) {
        try {
            // Parsing runs before the delete, so a JSONException leaves the stored rows and the
            // visible categories as they were.
            val categoryTypes = JsonParser.parseTrainFiles(jsonData,mContext)
            // 这里我们替换原来的数据
            trainFileDao.deleteByProjectId(AppPrefs.getProjectId(mContext))
            trainFileDao.saveAll(categoryTypes)
            runOnUiThread {
                refreshCategoriesOnUi(this@FileCategoryActivity)
            }
        } catch (ignored: JSONException) {
        }
    }

    /*
     * 初始化列表
     */
    private fun init() {
        // 设置SwipeRefreshLayout的进度条颜色变化次序
        binding.refreshLayout.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_orange_dark,
            android.R.color.holo_green_light,
            android.R.color.holo_blue_bright
        )
        binding.refreshLayout.setOnRefreshListener(this)
        categoryAdapter = FileCategoryAdapter(categories, this)
        binding.listView.setOnItemClickListener(this)
        binding.listView.setAdapter(categoryAdapter)
        val netWorkType = NetworkUtils.getNetworkType(mContext)
        // -1 is treated as no network; any other type triggers a server load, otherwise the cached
        // DAO rows are shown.
        if (netWorkType != -1) {
            loadTrainFiles()
        } else {
            loadCategories()
        }
    }

    /**
     * 从本地加载资料类型分组
     */
    private fun loadCategories() {
        val trainFiles = trainFileDao.findByProjectId(AppPrefs.getProjectId(mContext))
        categories.clear()
        for (file in trainFiles) {
            // Files with an empty type are grouped under a fixed fallback label; for example,
            // types B, empty, A and B yield A, B and the fallback label after the contains check
            // and the sort.
            var type: String? = if (TextUtils.isEmpty(file.fileType)) "其他资料" else file.fileType
            if (!categories.contains(type)) categories.add(type!!)
        }
        categories.sort()
        categoryAdapter.notifyDataSetChanged()
    }

    private fun sendHandlerMessage(str: String) {
        val message = Message()
        message.what = 0
        message.obj = str
        handler.sendMessage(message)
    }

    override fun onClickEvent(v: View) {
        when (v.id) {
            R.id.ll_back -> finish()
        }
    }

    override fun onRefresh() {
        val netWorkType = NetworkUtils.getNetworkType(mContext)
        // An offline refresh shows a toast, reloads from the DAO and stops the spinner itself,
        // since no network callback will arrive to do it.
        if (netWorkType != -1) {
            loadTrainFiles()
        } else {
            sendHandlerMessage("没有网络")
            loadCategories()
            // 设置刷新状态为结束状态
            binding!!.refreshLayout.setRefreshing(false)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The category string, not its position, is handed to TrainFileActivity under the type
        // extra.
        val type: String? = categories[position]
        val trainFileListIntent = Intent(this@FileCategoryActivity, TrainFileActivity::class.java
        )
        trainFileListIntent.putExtra("type", type)
        startActivity(trainFileListIntent)
    }

    /**
     * Static wrappers that let the anonymous HTTP callback reach the activity's private methods
     * through an explicit instance.
     */
    companion object {
        private fun postMessage(fcActivity: FileCategoryActivity, string: String) {
            fcActivity.sendHandlerMessage(string)
        }

        fun parseTrainFiles(fcActivity: FileCategoryActivity, string: String) {
            fcActivity.saveTrainFiles(string)
        }

        fun refreshCategoriesOnUi(fcActivity: FileCategoryActivity) {
            fcActivity.loadCategories()
        }
    }
}
