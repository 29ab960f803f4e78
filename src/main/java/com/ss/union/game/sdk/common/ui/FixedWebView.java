package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView the app's pages are shown in. */
public class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        super(context);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
