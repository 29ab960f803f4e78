/*
 * Stacks a WebView and a NativeViewLayout at full size in one container and connects them. The
 * constructor builds the WebView extension, adds both views, creates the adapter and attaches it
 * to the layout, and routes the extension's bounds and scroll callbacks to the layout; the bridge
 * is created last because it needs that adapter. Measuring handles the WebView before the native
 * layout, which sizes itself from it, and touches no child consumes are passed to the WebView.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

import web.bridge.WebBridge;
import base.WebGlobalConfig;
import base.WebLog;
import base.WebXContext;

import bridge.WebBridgeImpl;

import component.AdapterDelegate;
import component.NativeAdapter;

/**
 * 渲染容器
 */
public class TTRenderContainer extends ViewGroup {

    public static final String TAG = "WebX_TTRenderContainer";
    public WebView webView;
    public NativeViewLayout nativeViewLayout;
    public NativeAdapter nativeAdapter;
    public WebGlobalConfig webGlobalConfig;
    public WebXContext host;
    public AdapterDelegate adapterDelegate;
    public TTWebViewExtension webViewExtension;
    public WebBridge webBridge;

    public TTRenderContainer(WebXContext host, AdapterDelegate adapterDelegate) {
        super(host.getContext());
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.host = host;
        this.adapterDelegate = adapterDelegate;
        this.webView = host.getWebView();
        // The WebView always uses a hardware layer; setupViews sets it again when the host renders
        // in the browser.
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webViewExtension = new TTWebViewExtension(webView);
        setupViews(host.getContext());
        webGlobalConfig = new WebGlobalConfig() {
            @Override
            public boolean isRenderInBrowser() {
                // Asks the host on every call instead of caching the flag.
                return getHostOf(TTRenderContainer.this).isRenderInBrowser();
            }
        };
        // Must come after setupViews, which creates nativeAdapter; earlier it would be null.
        this.webBridge = new WebBridgeImpl(webView, nativeAdapter);
    }

    public static WebXContext getHostOf(TTRenderContainer container) {
        return container.host;
    }

    public static NativeViewLayout getNativeViewLayoutOf(TTRenderContainer container) {
        return container.nativeViewLayout;
    }

    public void setupViews(Context context) {
        if (host.isRenderInBrowser()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        //add webview
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, params);

        //add nativelayout
        nativeViewLayout = new NativeViewLayout(host);
        nativeAdapter = new NativeAdapter(adapterDelegate, webViewExtension);
        nativeViewLayout.setAdapter(nativeAdapter);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the native layout first in the child list, so it draws before the WebView
        // added above.
        addView(nativeViewLayout, 0, params);

        WebLog.debug("WebX_TTRenderContainer", "start setPlatformViewLayersScrollListener");
        // Kernel callbacks for each platform view id reach the layout here: size or position
        // changes go to onChildBoundsChanged, and scroll changes go to onBackNativeScrollChanged.
        webViewExtension.setPlatformViewLayersScrollListener(new IWebViewExtension.PlatformViewLayersScrollListener() {
            @Override
            public void onBoundsChanged(int id, int left, int top, int width, int height) {
                nativeViewLayout.onChildBoundsChanged(id, left, top, width, height);
            }

            @Override
            public void onScrollChanged(int id, int scrollX, int scrollY) {
                nativeViewLayout.onBackNativeScrollChanged(id, scrollX, scrollY);
            }
        });
        WebLog.debug("WebX_TTRenderContainer", "end setPlatformViewLayersScrollListener");


    }

    public WebView getWebView() {
        return webView;
    }

    public NativeAdapter getNativeAdapter() {
        return nativeAdapter;
    }

    public void clearNativeAdapter() {
        nativeAdapter.clear();
    }

    public WebGlobalConfig getWebGlobalConfig() {
        return webGlobalConfig;
    }

    public NativeViewLayout getNativeViewLayout() {
        return nativeViewLayout;
    }

    public WebBridge getWebBridge() {
        return webBridge;
    }

    /**
     * 子view未处理的触摸事件交给webView处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When no child consumes the event, it is passed to the WebView directly; the container
        // then reports every event as handled.
        boolean handle = super.dispatchTouchEvent(event);
        if (!handle) {
            webView.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The WebView is measured first because NativeViewLayout.onMeasure copies its measured
        // size.
        measureChild(webView, widthMeasureSpec, heightMeasureSpec);
        measureChild(nativeViewLayout, widthMeasureSpec, heightMeasureSpec);
        // The default ViewGroup measure sets this container's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (child.getVisibility() != GONE) {
                // Every visible child fills the container from its top-left corner at its measured
                // size.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }


}
