/*
 * Hosts a WebView that is built in code, added to the layout's LinearLayout and pointed at the URL
 * passed in the fragment arguments. onCreateView creates and attaches the view. onViewCreated then
 * enables JavaScript and DOM storage, keeps every navigated link inside this WebView and loads the
 * argument URL.
 */
package com.norbetec.capi.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norbetec.capi.R

class QuestionAIFragment : Fragment() {
    private var url: String? = null

    private lateinit var context: Context
    private lateinit var checkWebView: WebView

    companion object {
        fun newInstance(url: String): QuestionAIFragment {
            return QuestionAIFragment().apply {
                // The URL travels in the arguments bundle under "url", so it is still available
                // when the system recreates the fragment.
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    /**
     * 设置WebView
     */
    fun setupWebView() {
        // Must run after onCreateView has created checkWebView. loadPage asserts url is non-null,
        // so the fragment needs a "url" argument, as newInstance provides.
        context = requireContext()
        url = arguments?.getString("url")


        val settings: WebSettings = checkWebView.settings
        // 启用JavaScript
        settings.javaScriptEnabled = true

        // 启用DOM存储
        settings.domStorageEnabled = true

        checkWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 在当前WebView中加载链接
                checkWebView.loadUrl(url)
                return true
            }

            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                // Returning false leaves all key events to the WebView.
                return false;
            }
        }



        // 加载页面
        loadPage()
    }

    fun loadPage() {
        checkWebView.loadUrl(url!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ai_question, container, false)
        val group: ViewGroup = view.findViewById<LinearLayout>(R.id.re_check)
        // Built with the activity as its context and sized to fill the re_check container.
        checkWebView = WebView(requireActivity())
        // 设置WebView的布局参数
        checkWebView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // 设置背景色为白色
        checkWebView.setBackgroundColor(Color.WHITE)
        group.addView(checkWebView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }


}
