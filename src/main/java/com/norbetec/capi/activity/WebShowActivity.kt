/*
 * Shows a web page in a full-screen WebView, with the URL and title taken from the launching
 * intent. initData inflates the layout and tints the status bar. initView reads the intent extras,
 * creates the chrome client and adds a WebView built in code to the lin_web container.
 * initListener then configures and loads that WebView, so it depends on initView having already
 * set webView and url. The chrome client also receives this activity's results, and the WebView is
 * detached and destroyed in onDestroy.
 */
package com.norbetec.capi.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityWebShowBinding
import com.norbetec.capi.ui.PaxWebChromeClient
import app.util.StatusBarTint
import com.bumptech.glide.Glide

class WebShowActivity : BaseActivity() {
    lateinit var webView: WebView
    private var url: String? = null
    private var chromeClient: PaxWebChromeClient? = null
    private lateinit var binding:ActivityWebShowBinding

    override fun initData() {
        binding = ActivityWebShowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initLogic() {}

    override fun initView() {
        Glide.with(this).load(R.drawable.background1).into(binding.backgroundView)
        // Copy the params and push the view below the status bar
        (binding.linWeb.layoutParams as RelativeLayout.LayoutParams).run {
            RelativeLayout.LayoutParams(this).apply {
                setMargins(0, StatusBarTint.getStatusBarHeight(this@WebShowActivity),0,0)
                binding.linWeb.layoutParams=this
            }
        }
        binding.titleInclude.llBack.visibility = View.VISIBLE
        binding.titleInclude.llBack.setOnClickListener(this)
        // The client is created before the intent is read because setSelectType below is called on
        // it.
        chromeClient = PaxWebChromeClient(this,binding.progressView)
        intent?.let {
            url = it.getStringExtra("url")
            val title = it.getStringExtra("title")
            binding.titleInclude.title.visibility = View.VISIBLE
            binding.titleInclude.title.text = title ?: ""
            val selectType = it.getStringExtra("selectType")
            // isEmpty is true for both null and "", so the select type is passed on only when the
            // extra holds text.
            if (!TextUtils.isEmpty(selectType)) {
                chromeClient!!.setSelectType(selectType)
            }
        }
        webView = WebView(this).apply {
            // -1 is MATCH_PARENT, so the WebView fills lin_web in both directions.
            layoutParams = LinearLayout.LayoutParams(-1, -1)
            // -0x1 is 0xFFFFFFFF, opaque white.
            setBackgroundColor(-0x1)
        }
        findViewById<LinearLayout>(R.id.lin_web).addView(webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initListener() {
        val webSettings = webView.settings
        webView.setWebChromeClient(chromeClient)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.setWebViewClient(object : WebViewClient() {
            // Each link is loaded again in this same WebView, and returning true marks the
            // navigation as handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }

            // Returning false lets the WebView process every key event itself.
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return false
            }
        })
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the chrome client before super, and the !! throws if initView never
        // created it.
        chromeClient!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClickEvent(view: View) {
        if (view.id == R.id.ll_back) {
            onBackPressed()
        }

    }

    override fun onDestroy() {
        // The WebView is removed from its parent before destroy is called.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.destroy()
        super.onDestroy()
    }
}
