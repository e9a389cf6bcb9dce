/*
 * Embeds the distribution web page for the current project, group and user in a WebView that is
 * added at runtime to the lin_dis layout of fragment_leader. The view tree is built in
 * onCreateView. onViewCreated then caches the activity as context and runs setupWebView, which
 * attaches the progress-bar chrome client, enables JavaScript and DOM storage, and calls
 * loadDistributionPage last.
 */
package com.norbetec.capi.draw.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.PaxWebChromeClient;

import prefs.AppPrefs;

public class DrawLeaderDistributionFragment extends Fragment {


    private Context context;
    private  ProgressBar progressBar;
    public DrawLeaderDistributionFragment() {
    }

    public static DrawLeaderDistributionFragment newInstance() {
        DrawLeaderDistributionFragment fragment = new DrawLeaderDistributionFragment();
        return fragment;
    }

    /**
     * Sets the context used by the AppPrefs reads in loadDistributionPage. It is called before
     * setupWebView for that reason.
     */
    public void initContext() {
        this.context = getActivity();

    }

    public void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        PaxWebChromeClient chromeClient = new PaxWebChromeClient(getActivity(), progressBar);
        webView.setWebChromeClient(chromeClient);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Overriding URL loading to call loadUrl on the same WebView and return true keeps
        // followed links in this view instead of handing them elsewhere. Key events are not
        // intercepted.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return false;
            }
        });

        loadDistributionPage();

    }

    /**
     * Created in onCreateView rather than declared in the layout, and null until then, so
     * setupWebView must not run earlier.
     */
    private WebView webView;

    @Override
    public View onCreateView(
             LayoutInflater inflater,
             ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_leader, container, false);
        webView = new WebView(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.WHITE);
        LinearLayout lin_dis = view.findViewById(R.id.lin_dis);
        lin_dis.addView(webView);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(
             View view,
             Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        initContext();
        setupWebView();
    }


    public void loadDistributionPage() {
        // Same query shape as the check page but a different route. For project 7, group 2 and
        // user guid u1, the query is ProjectId=7&GroupId=2&UserGuid=u1. The API path is part of
        // the format pattern, so a % in it would be parsed as a specifier.
        String addr = String.format(AppPrefs.getApiPath(context) + "/Draw/SampleDrawPad/NuclearDistributionByPad?ProjectId=%d&GroupId=%d&UserGuid=%s",
                AppPrefs.getProjectId(context), AppPrefs.getGroupId(context), AppPrefs.getUserGuid(context));
        webView.loadUrl(addr);
    }


}
