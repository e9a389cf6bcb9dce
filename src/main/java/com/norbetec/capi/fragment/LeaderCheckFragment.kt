/*
 * Hosts a full-screen WebView, built in code, that loads the leader check web page for the current
 * user. onCreateView creates the WebView and adds it to the re_check container. onViewCreated then
 * runs setupWebView, which sets the context and looks up the user by the stored guid, configures
 * the WebView and calls loadPage. loadPage depends on both of those fields, so it must not run
 * before setupWebView sets them. The page URL is the stored API base plus the leader-check path,
 * filled with the project id, the user guid and the group id from the current user extension.
 */
package com.norbetec.capi.fragment

import android.content.Context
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

class LeaderCheckFragment : Fragment() {
    /**
     * Readable from outside the fragment but only assigned inside it, for example so a host can
     * check the WebView's back history.
     */
    var webView: WebView? = null
        private set
    private var progressBar: ProgressBar? = null
    private var context: Context? = null
    private var user: UserBase? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_leader_check, container, false)
        progressBar = view.findViewById<ProgressBar>(R.id.progressView)
        val re_check = view.findViewById<LinearLayout>(R.id.re_check)
        // Created in code instead of inflated, sized to fill its parent and given a white
        // background.
        webView = WebView(requireContext())
        webView!!.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView!!.setBackgroundColor(Color.WHITE)
        re_check.addView(webView)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    fun setupWebView() {
        // Set here rather than in onAttach, because loadPage reads this field for the DAO and
        // AppPrefs.
        context = requireActivity()
        user = UserBaseDao(DbConfigs.capiConfig(), context).findUserByGuid(
            AppPrefs.getUserGuid(
                context
            )
        )
        val settings = webView!!.settings
        webView!!.webChromeClient = PaxWebChromeClient(requireActivity(), progressBar)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView!!.webViewClient = object : WebViewClient() {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                webView!!.loadUrl(url)
                return true
            }

            // Returning false lets the WebView handle key events itself.
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return false
            }
        }
        loadPage()
    }

    fun loadPage() {
        val api = ApiConstants.leaderCheckPath()
        val dao = UserExtensionDao(DbConfigs.capiConfig(), context)
        val projectId = AppPrefs.getProjectId(context)
        val extension = dao.findCurrentExtension(projectId)
        // Stays 0 when the project has no current user extension.
        var groupId = 0
        if (extension != null) {
            groupId = extension.groupId
        }
        val url = AppPrefs.getApiPath(context) + api
        // The path is a format string taking projectId, userGuid and groupId, in that order.
        // Nothing is loaded if no user matched the stored guid.
        val userGuid = user?.userGuid ?: return
        val targetUrl = String.format(url, projectId, userGuid, groupId)
        webView!!.loadUrl(targetUrl)
    }

    companion object {
        fun newInstance(): LeaderCheckFragment {
            return LeaderCheckFragment()
        }
    }
}
