package com.norbetec.capi.activity

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.Toast
import app.adapter.QuestionSearchAdapter
import com.norbetec.capi.bean.DataExtension
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.reflect.TypeToken
import java.io.File

// Gson strategy that leaves out the "id" and "EmType" fields
internal class FieldExclusionStrategy : ExclusionStrategy {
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
    /**
     * Long comparison avoids subtraction overflow. If f1=1000 and f2=2000, the result is positive,
     * so the newer f2 sorts first.
     */
    override fun invoke(f1: File, f2: File): Int {
        return java.lang.Long.valueOf(f2.lastModified()).compareTo(f1.lastModified())
    }
}

// Searches the question texts in the background and lists the matches
internal class SearchQueryListener(
    private val treeLL: LinearLayout, private val mActivity: QuestionnaireActivity2,
    private val dataList: MutableList<Any?>, private val searchAdapter: QuestionSearchAdapter,
    private val listView: com.norbetec.capi.ui.MyListView
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        treeLL.visibility = View.GONE
        // Counts UTF-16 chars. The tree is already hidden even when the query is rejected.
        if (query.length < 2) {
            mActivity.showMessage("最少输入两个字符", Toast.LENGTH_SHORT)
            return false
        }
        // Shown on the UI thread before the background work starts; refreshSearchResults dismisses
        // it.
        QuestionnaireActivity2.getProgressDialog(mActivity)!!.show()
        QuestionnaireActivity2.getExecutor(mActivity).execute(Runnable {
            loadQuestionsInBackground(dataList, mActivity, query, searchAdapter, listView, treeLL)
        })
        return true
    }

    /**
     * No live filtering; matches are only computed on submit.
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
            // The list is rebuilt from scratch for every query.
            dataList.clear()
            try {
                val questionnaireManager =
                    mActivity.getQuestionnaireManager()
                val questions = questionnaireManager!!.collectRecords("1234").questionInfos

                for (question in questions) {
                    val text = question.text
                    QuestionnaireActivity2.refreshQuestion(mActivity, question, dataList, query, text)
                }

                // The adapter and views may only be touched on the main thread.
                mActivity.runOnUiThread(Runnable {
                    refreshSearchResults(
                        mActivity,
                        searchAdapter,
                        dataList,
                        listView,
                        treeLL
                    )
                })
            } catch (ex: Exception) {
                // On failure the stack trace is printed and no UI update runs.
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
            // Scrolls to the first match only when there is at least one.
            if (dataList.size > 0) {
                listView!!.setSelection(0)
            }
            treeLL!!.visibility = View.GONE
            listView.setVisibility(View.VISIBLE)
        }
    }
}
