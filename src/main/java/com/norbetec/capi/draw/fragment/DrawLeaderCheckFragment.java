/*
 * Shows a server-rendered page inside a WebView that the fragment creates in code and adds to the
 * lin_dis container of fragment_leader. onCreateView builds the views. onViewCreated then stores
 * the hosting activity as context and calls setupWebView, which configures the WebView and finally
 * loads the page. The page address combines the API path, project id, group id and user guid read
 * from AppPrefs.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.PaxWebChromeClient;

import prefs.AppPrefs;

/**
 * 数据核查
 */
public class DrawLeaderCheckFragment extends Fragment {


    private Context context;
    private ProgressBar progressBar;

    public DrawLeaderCheckFragment() {
    }

    public static DrawLeaderCheckFragment newInstance() {
        DrawLeaderCheckFragment fragment = new DrawLeaderCheckFragment();
        return fragment;
    }

    /**
     * Must run before loadIndexPage, because the AppPrefs lookups there read from this context.
     */
    public void initContext() {
        this.context = getActivity();


    }

    public void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // The chrome client receives the progress bar found in onCreateView, so the view must
        // already be inflated when this runs.
        PaxWebChromeClient chromeClient = new PaxWebChromeClient(getActivity(), progressBar);
        webView.setWebChromeClient(chromeClient);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Every link the page follows is loaded again in this same WebView and true is returned,
        // so navigation stays inside the fragment. Returning false from shouldOverrideKeyEvent
        // lets the WebView handle key presses itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                webView.loadUrl(s);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return false;
            }
        });
        loadIndexPage();

    }
    public void loadIndexPage() {
        // The API path is joined into the format pattern itself, so any % character in it would be
        // parsed as a format specifier. With project id 12, group id 3 and user guid abc, the
        // query becomes ProjectId=12&GroupId=3&UserGuid=abc.
        String addr = String.format(AppPrefs.getApiPath(context) + "/Draw/SampleDrawPad/IndexByPad?ProjectId=%d&GroupId=%d&UserGuid=%s",
                AppPrefs.getProjectId(context), AppPrefs.getGroupId(context), AppPrefs.getUserGuid(context));
        webView.loadUrl(addr);

    }

    WebView webView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leader, container, false);
        progressBar = view.findViewById(R.id.progressView);
        LinearLayout lin_dis = view.findViewById(R.id.lin_dis);
        webView = new WebView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.WHITE);
        lin_dis.addView(webView);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContext();
        setupWebView();
    }


}
