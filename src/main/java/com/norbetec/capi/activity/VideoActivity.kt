/*
 * Opens the "url" intent extra in a WebView that is built in code and added to linWeb, with
 * JavaScript, DOM storage and cache-first loading enabled. initView must run before initConfig,
 * which dereferences webView and chromeClient. Links load in the same WebView, and activity
 * results are passed to PaxWebChromeClient. onDestroy detaches and destroys the view.
 */
package com.norbetec.capi.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityVideoBinding
import com.norbetec.capi.ui.PaxWebChromeClient
import app.util.StatusBarTint

class VideoActivity : BaseActivity() {
    private var webView: WebView? = null
    private var url: String? = null
    private var chromeClient: PaxWebChromeClient? = null
    private lateinit var mBinding: ActivityVideoBinding

    override fun loadData() {
    }

    override fun setContentLayout() {
        mBinding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initView() {
        mBinding.linBack.setOnClickListener(this)

        chromeClient = PaxWebChromeClient(this, mBinding.progressView)
        val intent = getIntent()
        if (intent != null) {
            url = intent.getStringExtra("url")
        }
        webView = WebView(this)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView!!.setLayoutParams(lp)
        // Opaque white, with all ARGB bits set.
        webView!!.setBackgroundColor(-0x1)
        mBinding.linWeb.addView(webView)
    }

    override fun initConfig() {
        val thisWebView = webView!!
        val settings = thisWebView.settings
        // Cached resources are used even if they have expired; the network is asked only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        thisWebView.setWebChromeClient(chromeClient)

        settings.setJavaScriptEnabled(true) // 设置支持JavaScript脚本

        settings.setDomStorageEnabled(true) // 支持本地存储

        thisWebView.setWebViewClient(object : WebViewClient() {
            // 解决，点击链接跳转页面重新打开一个页面的问题
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                this@VideoActivity.getWebView()!!.loadUrl(url)
                return true
            }

            override fun shouldOverrideKeyEvent(
                view: WebView,
                event: KeyEvent
            ): Boolean {
                // Returning false lets the WebView handle every key event itself.
                return false
            }
        })

        // With no "url" extra, nothing loads and the page stays blank.
        if (url != null) {
            thisWebView.loadUrl(url!!)
        }
    }

    fun getWebView(): WebView? {
        return webView
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Forwarded before super; throws if initView has not yet created chromeClient.
        chromeClient!!.onActivityResult(requestCode, resultCode, intent)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onClickEvent(view: View) {
        if (view.id == R.id.lin_back) {
            // Goes through the normal back handling rather than calling finish directly.
            onBackPressed()
        }
    }

    override fun onDestroy() {
        val target = webView
        if (target != null) {
            val parent = target.parent
            // Detached from its parent before destroy() so the layout no longer holds a destroyed
            // view.
            if (parent != null) (parent as ViewGroup).removeView(target)
            target.destroy()
        }
        super.onDestroy()
    }
}
