/*
 * Hosts a full-screen WebView, built in code, that loads the leader distribution web page for the
 * current user. onCreateView creates the WebView and puts it in the lin_dis container.
 * onViewCreated then calls setupWebView, which looks up the user by the stored guid, enables
 * JavaScript and DOM storage and installs the clients before calling loadPage. loadPage needs that
 * user, and it builds the URL from the stored API base, the distribution path, the project id, the
 * user guid and the group id of the current user extension. Unlike the check page, there is no
 * cached context field: the fragment's own context is read each time.
 */
package com.norbetec.capi.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.norbetec.capi.R
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.ui.PaxWebChromeClient
import api.ApiConstants
import app.dao.UserBaseDao
import app.dao.UserExtensionDao
import app.util.DbConfigs
import prefs.AppPrefs

class LeaderDistributionFragment : Fragment() {
    /**
     * Private, because only this fragment drives the WebView.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var user: UserBase? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_leader_distribution, container, false)
        // Built in code, filled to match its parent and given a white background before it is
        // added to lin_dis.
        webView = WebView(requireContext())
        progressBar = view.findViewById<ProgressBar>(R.id.progressView)
        webView!!.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView!!.setBackgroundColor(Color.WHITE)
        val lin_dis = view.findViewById<LinearLayout>(R.id.lin_dis)
        lin_dis.addView(webView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    /**
     * 初始化webview的相关属性
     */
    fun setupWebView() {
        // Reads the fragment's context property, which is set because setupWebView runs from
        // onViewCreated while the fragment is attached.
        user = UserBaseDao(
            DbConfigs.capiConfig(),
            context
        ).findUserByGuid(AppPrefs.getUserGuid(context))
        val settings = webView!!.settings
        // The chrome client is given the progress bar so it can show page loading progress.
        webView!!.webChromeClient = PaxWebChromeClient(requireActivity(), progressBar)
        // 支持JavaScript
        settings.javaScriptEnabled = true
        // 支持DOM storage API
        settings.domStorageEnabled = true
        webView!!.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps link navigation inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                webView!!.loadUrl(url)
                return true
            }

            // Returning false passes key events to the WebView as usual.
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return false
            }

        }
        loadPage()
    }

    /**
     * 加载页面
     */
    fun loadPage() {
        val extensionDao = UserExtensionDao(DbConfigs.capiConfig(), requireContext())
        val projectId = AppPrefs.getProjectId(requireContext())
        val extension = extensionDao.findCurrentExtension(projectId)
        // Defaults to 0 when findCurrentExtension finds no extension for the project.
        var groupId = 0
        if (extension != null) {
            groupId = extension.groupId
        }
        val api = ApiConstants.leaderDistributionPath()
        val url = AppPrefs.getApiPath(requireContext()) + api
        // The distribution path takes projectId, userGuid and groupId, in that order. Nothing is
        // loaded if no user matched the stored guid.
        val userGuid = user?.userGuid ?: return
        val targetUrl = String.format(url, projectId, userGuid, groupId)
        webView!!.loadUrl(targetUrl)
    }

    companion object {
        /**
         * Returns a new fragment with no arguments. All of its inputs are read from preferences
         * and the database later.
         */
        fun newInstance(): LeaderDistributionFragment {
            return LeaderDistributionFragment()
        }
    }
}
