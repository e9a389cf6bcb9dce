/*
 * Shows the questionnaire versions stored for the current project in a list, under a title bar
 * with a back button. initData inflates the binding that initView styles, initListener creates the
 * DAO and connects the adapter to the shared dataList, and loadData fills that same list; each
 * step needs fields set by the one before it.
 */
package com.norbetec.capi.activity

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.adapter.QuestionnaireInfoAdapter
import com.norbetec.capi.bean.QuestionnaireVersion
import app.dao.QuestionnaireVersionDao
import app.util.DbConfigs
import app.util.StatusBarTint
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityQuestionnaireInfoBinding
import com.bumptech.glide.Glide

class QuestionnaireInfoActivity : BaseActivity() {

    private lateinit var mXmlDataDao: QuestionnaireVersionDao
    private var progressDialog9: ProgressDialog? = null
    private lateinit var mBinding: ActivityQuestionnaireInfoBinding
    /**
     * Handed to the adapter by reference, so rows added here are what the list view shows after a
     * notify.
     */
    private val dataList: MutableList<QuestionnaireVersion> = ArrayList()
    private lateinit var infoAdapter: QuestionnaireInfoAdapter
    private lateinit var mContext: Context

    override fun loadData() {

        // Appends rather than replaces, so each call adds the DAO's current rows after whatever
        // the list already holds.
        dataList.addAll(mXmlDataDao.findAllForCurrentProject() as List<QuestionnaireVersion>)

        // Without this notify the list view keeps drawing the old row count.
        infoAdapter.notifyDataSetChanged()
    }

    override fun initView() {

        StatusBarTint.of(this).apply()
        var imageLoader = Glide
            .with(this)
            .load(R.drawable.background1)
        imageLoader.into(mBinding.ivBackground)

        // Copies the existing params and adds a top margin equal to the status bar height, so the
        // top bar starts below the status bar.
        val relativeLayoutParams = mBinding.layoutTop.layoutParams as RelativeLayout.LayoutParams
        val lpt = RelativeLayout.LayoutParams(relativeLayoutParams)
        lpt.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.layoutTop.layoutParams = lpt

        progressDialog9 = ProgressDialog(this)

        progressDialog9?.apply {
            setMessage(resources.getString(R.string.please_wait))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        mBinding.includeTitle.title.visibility = View.VISIBLE
        mBinding.includeTitle.llBack.visibility = View.VISIBLE
        mBinding.includeTitle.llBack.setOnClickListener(this)
        mBinding.includeTitle.title.text = resources.getString(R.string.question_version)


    }

    override fun initListener() {
        mContext = this

        val daoConfig = DbConfigs.capiConfig()
        mXmlDataDao = QuestionnaireVersionDao(daoConfig, mContext)

        infoAdapter = QuestionnaireInfoAdapter(mContext, dataList)
        mBinding.lvInfo.adapter = infoAdapter
    }

    override fun initData() {

        mBinding = ActivityQuestionnaireInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

    }

    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.ll_back -> {
                finish()
            }
        }
    }


    override fun onDestroy() {
        // Dismissed before super so the dialog window is not left attached to a finishing
        // activity.
        progressDialog9?.dismiss()
        super.onDestroy()
    }


}
