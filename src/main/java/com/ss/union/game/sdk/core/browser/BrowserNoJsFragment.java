/*
 * newInstance puts the URL into the fragment's arguments, and open shows that fragment in a
 * cancelable dialog. The fragment lifecycle then runs in order. initArgument reads the URL back,
 * and initView finds the views. initData turns JavaScript off and installs a client that copies
 * the page title into the header. initListener wires the back button, and loadData loads the URL.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;

/**
 * A plain web page (protocol texts) with JavaScript left off. Pushed onto another page it goes
 * back to that page; opened on its own it is the only page of its dialog.
 */
public class BrowserNoJsFragment extends BaseFragment {
    private static final String KEY_URL = "key_url";
    private String url;
    private WebView webView;
    private TextView titleView;
    private View backView;

    /**
     * The URL travels in the arguments bundle, so initArgument reads it from there instead of from
     * a field.
     */
    public static BaseFragment newInstance(String url) {
        BrowserNoJsFragment fragment = new BrowserNoJsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void open(String url) {
        new DialogBuilder(newInstance(url)).setCancelable(true).show();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        url = bundle != null ? bundle.getString(KEY_URL) : null;
        // A missing bundle or URL returns false, which reports that there is nothing to show.
        return url != null;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_browser_no_js";
    }

    @Override
    public void initView() {
        backView = findViewById("lg_browser_back");
        titleView = (TextView) findViewById("lg_browser_title");
        webView = (WebView) findViewById("lg_browser_web_view");
    }

    @Override
    public void initData() {
        // JavaScript stays off for every page, including pages reached through links, because the
        // same settings apply to the whole WebView.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished load, so following a link inside the page updates the
                // header title as well.
                titleView.setText(view.getTitle());
            }
        });
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button leaves the fragment directly and skips the page history
                // that onBackPressed steps through.
                back();
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // The system back key first steps back through pages visited inside the WebView. Once
        // there is no history, it returns false to pass the key on.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
