/*
 * Lists training files of one type for the current project, showing the rows stored in
 * TrainFileDao at once and replacing them with the server's list when a network is present.
 * initView creates the DAO and the RecyclerView, draws the local rows and then calls
 * requestMaterials. A successful, non-empty response is parsed, stored in place of the project's
 * old rows, and redrawn on the UI thread. The intent's "type" extra serves as both the title and
 * the file-type filter.
 */
package com.norbetec.capi.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbetec.capi.R
import com.norbetec.capi.adapter.TrainFileAdapter
import com.norbetec.capi.bean.TrainFile
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityRecyclerViewBinding
import app.dao.TrainFileDao
import image.ImageLoader
import org.json.JSONException
import prefs.AppPrefs
import app.util.DbConfigs
import util.HttpClient
import app.util.JsonParser
import app.util.NetworkUtils
import app.util.StatusBarTint

/**
 * 资料列表。
 */
class TrainFileActivity : BaseActivity() {
    private var adapter: TrainFileAdapter? = null
    /**
     * This is the same list instance the adapter holds; refreshList edits it in place so the
     * adapter sees the change.
     */
    private val dataList: MutableList<TrainFile?> = ArrayList()
    private var context: Context? = null


    private var dao: TrainFileDao? = null

    override fun loadData() {
    }

    private lateinit var mBinding: ActivityRecyclerViewBinding


    override fun setContentLayout() {
        mBinding = ActivityRecyclerViewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initView() {
        // Set here because requestMaterials and refreshList read context, and both run only after
        // this line.
        context = this
        val bg = ImageLoader.with(this).load(R.drawable.background1)
        bg.into(mBinding.backgroundView)

        val rl1 = mBinding.viewTop.getLayoutParams() as RelativeLayout.LayoutParams
        val rl2 = RelativeLayout.LayoutParams(rl1)
        rl2.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.viewTop.setLayoutParams(rl2)

        val db = DbConfigs.capiConfig()
        // Created before init() because refreshList dereferences dao with !!.
        dao = TrainFileDao(db, this)

        init()
    }

    override fun initConfig() {
        // Uses mBinding, so setContentLayout must already have run.
        mBinding.layoutTitle.title.setVisibility(View.VISIBLE) //标题
        mBinding.layoutTitle.llBack.setVisibility(View.VISIBLE) //返回按钮
        mBinding.layoutTitle.llBack.setOnClickListener(this)
    }


    /**
     * 初始化
     */
    private fun init() {
        val recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView //获取对象
        //设置layoutManager
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        //item发生变化不会影响recyclerview的大小时
        recyclerView.setHasFixedSize(true)
        adapter = TrainFileAdapter(this, dataList)
        //绑定adapter
        recyclerView.setAdapter(adapter)

        // Shows the stored rows first, so the list is filled even when offline or before the
        // request returns.
        refreshList()

        // Only a network type other than -1 triggers the request; otherwise the stored rows stay
        // on screen.
        if (NetworkUtils.networkType(this) != -1) { //网络可用
            requestMaterials()
        }
    }

    private fun requestMaterials() {
        val s = AppPrefs.getApiPath(context)
        val url = String.format(
            s + "/api/CAPI/UserBase/GetMaterials?ProjectId=%d&UserGuid=%s&AppProduct=2",
            AppPrefs.getProjectId(context),
            AppPrefs.getUserGuid(context)
        )
        HttpClient.request(context, url, null, object : HttpClient.HttpCallback {
            override fun onSuccess(jsonData: String) {
                if (!TextUtils.isEmpty(jsonData)) {
                    parseAndShow(jsonData)
                }
            }

            // Errors are ignored, leaving the stored rows on screen.
            override fun onError(msg: String, code: Int) {
            }
        })
    }

    private fun parseAndShow(jsonData: String?) {
        try {
            // Parsing happens before the delete, so a JSONException leaves the stored rows
            // untouched.
            val files = JsonParser.parseTrainFiles(jsonData, context)
            // This project's old rows are removed before saving, so repeated fetches do not
            // duplicate files.
            dao!!.deleteByProjectId(AppPrefs.getProjectId(context))
            dao!!.saveAll(files)
            // Posted to the main thread so the adapter is touched there, whichever thread delivers
            // the callback.
            runOnUiThread { refreshList() }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun refreshList() {
        val type = getIntent().getStringExtra("type")
        mBinding.layoutTitle.title.setText(type)
        // 其他资料 对应空类型
        val langType = if (type == "其他资料") "" else type
        val list = dao!!.findByProjectIdAndFileType(AppPrefs.getProjectId(context), langType)
        dataList.clear()
        // Throws if the DAO returns null.
        dataList.addAll(list!!)
        adapter!!.notifyDataSetChanged()
    }

    override fun onClickEvent(view: View) {
        if (view.id == R.id.ll_back) {
            finish()
        }
    }
}
