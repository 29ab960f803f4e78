/*
 * A dialog fragment that shows the personal-protection web page in a WebView and talks to it over
 * a JS bridge. The page can close the window, read or set the personalized-ads switch, ask for the
 * common request parameters, or log out. Replies go back through the same bridge: the message type
 * is prefixed with "__REPLY__" and the data holds "user_type" = "DEVICE", any extra values, and
 * the common parameters. The UI switches between loading, success and error states, and the
 * loadingFail flag connects the error callbacks to onPageFinished.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;
import com.ss.union.game.sdk.common.webview.WebViewBuilder;
import com.ss.union.game.sdk.common.webview.jsbridge.JsHandler;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessage;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProtectionFragment extends BaseFragment {
    /**
     * These constants are compared with jsMessage.type; any type not listed is ignored.
     */
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    private static final String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";
    /**
     * Prefixed to a request type to form the reply type, for example "__REPLY__GET_COMMON_PARAMS".
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    private static final String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";
    private static final String JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT = "SHORT_EPISODE_LOGOUT";
    /**
     * The same key is read from SET requests and written into GET replies.
     */
    private static final String KEY_MEDIAN_AD_SWITCH = "open";
    private static final String KEY_URL = "key_url";
    private static final String TAG = "PersonalProtectionFragment";
    private ImageView btnClose;
    private TextView btnReload;
    private LinearLayout llError;
    /**
     * Set by loadErrorState and cleared by loadingState. onPageFinished checks it so that a page
     * which finishes after an error keeps showing the error view.
     */
    private boolean loadingFail;
    private LinearLayout loadingLayout;
    private FrameLayout mViewContainer;
    private WebView mWebView;
    private String url;
    private LGPersonalWindowCallback windowCallback;

    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        // Remote debugging is enabled only when the host app is debuggable. Mixed content is
        // blocked on API 21 and higher.
        WebViewBuilder.with(getActivity()).setDefaultConfig(true).applyTo(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= 21) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The suffix is appended to the existing agent, for example "...Mobile
        // Safari/537.36;/android_game_sdk", so the page can recognize the SDK.
        userAgent += ";/android_game_sdk";
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    private void initBridge(WebView webView) {
        LGJsBridge jsBridge = new LGJsBridge();
        jsBridge.registerJsHandler(webView, new JsHandler() {
            @Override
            public void onJsMessage(JsMessage jsMessage) {
                if (PersonalProtectionFragment.JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(jsMessage.type)) {//关闭webview
                    back();
                } else if (PersonalProtectionFragment.JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(jsMessage.type)) {//获取个性化广告应用状态
                    Map<String, Object> data = new HashMap<>();
                    // Only a stored "0" reports the switch as off. A missing preference defaults
                    // to "-1" and therefore reports open = true.
                    if ("0".equals(SharedPrefsHelper.getInstance().getString("lg_personal_ads_type", "-1"))) {
                        data.put(KEY_MEDIAN_AD_SWITCH, false);
                    } else {
                        data.put(KEY_MEDIAN_AD_SWITCH, true);
                    }
                    injectParamsToJs(jsBridge, jsMessage, data);
                } else if (PersonalProtectionFragment.JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(jsMessage.type)) {//设置个性化广告应用状态
                    // No reply is injected for a SET message.
                    setMedianAdSwitch(jsMessage);
                } else if (PersonalProtectionFragment.JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(jsMessage.type)) {//获取公共参数
                    injectParamsToJs(jsBridge, jsMessage);
                } else if (PersonalProtectionFragment.JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT.equals(jsMessage.type)) {//账号登出
                    LGPersonalProtectionServiceImpl.getInstance().getPersonalWindowCallback();
                    back();
                }
            }
        });
    }

    /**
     * Replies with only "user_type" and the common parameters.
     */
    private void injectParamsToJs(LGJsBridge jsBridge, JsMessage jsMessage) {
        injectParamsToJs(jsBridge, jsMessage, null);
    }

    /**
     * Shows the error panel and the close button and hides the web view and the spinner. Setting
     * loadingFail makes onPageFinished skip the success state.
     */
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    /**
     * Hides the close button, so after a successful load the window is closed only through back
     * navigation or a CLOSE_WEBVIEW or logout message.
     */
    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the close button visible during loading and resets loadingFail, so that a reload can
     * reach the success state.
     */
    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    /**
     * The URL goes into the arguments bundle and is read back in initArgument. The callback is set
     * directly on the instance instead of through the bundle.
     */
    private static PersonalProtectionFragment newInstance(String url, LGPersonalWindowCallback lgPersonalWindowCallback) {
        PersonalProtectionFragment fragment = new PersonalProtectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        fragment.setWindowCallback(lgPersonalWindowCallback);
        return fragment;
    }

    private void setMedianAdSwitch(JsMessage jsMessage) {
        // optBoolean returns false when "open" is missing or is not a boolean. The mediation
        // service is reached by reflection, and a ReflectException is ignored, so the switch is
        // left unchanged when the call fails.
        Boolean open = jsMessage.data.optBoolean(KEY_MEDIAN_AD_SWITCH);
        try {
            ReflectUtils.on("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl").call("getInstance").call("configPersonalAdsSwitchIsOn", open);
        } catch (ReflectException e) {

        }
    }

    public static void show(String url, LGPersonalWindowCallback lgPersonalWindowCallback) {
        PersonalProtectionFragment fragment = newInstance(url, lgPersonalWindowCallback);
        // The dialog is cancelable.
        new DialogBuilder(fragment).setCancelable(true).show();
    }

    /**
     * The close button and the CLOSE_WEBVIEW and logout messages all come here, so onClose fires
     * before the fragment is dismissed.
     */
    @Override
    public void back() {
        if (windowCallback != null) {
            windowCallback.onClose();
        }
        super.back();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            this.url = bundle.getString(KEY_URL);
        }
        return true;
    }

    @Override
    public void initData() {
        configWebView();
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById("lg_personal_protection_browser_container");
        this.mViewContainer = frameLayout;
        fitStatusBar(frameLayout);
        this.mWebView = (WebView) findViewById("lg_personal_protection_web_view");
        this.llError = (LinearLayout) findViewById("lg_personal_protection_load_error");
        this.btnClose = (ImageView) findViewById("lg_personal_protection_close");
        this.btnReload = (TextView) findViewById("lg_personal_protection_reload");
        this.loadingLayout = (LinearLayout) findViewById("lg_personal_protection_loading_layout");
    }

    @Override
    public void loadData() {
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        WebView webView = this.mWebView;
        if (webView != null && webView.canGoBack()) {
            this.mWebView.goBack();
            handled = true;
        }
        return handled;
    }

    public void setWindowCallback(LGPersonalWindowCallback lGPersonalWindowCallback) {
        this.windowCallback = lGPersonalWindowCallback;
    }

    /**
     * Replaces the incoming data with a new object, changes the type into a reply type, and adds
     * "user_type", then the map entries, then the common parameters. Because the common parameters
     * are written last, they overwrite a map value with the same key. putOpt skips null keys and
     * values. On a JSONException the partly filled message is still injected.
     */
    private void injectParamsToJs(LGJsBridge jsBridge, JsMessage jsMessage, Map<String, Object> map) {
        jsMessage.data = new JSONObject();
        try {
            jsMessage.type = JS_MESSAGE_TYPE_NATIVE_REPLY + jsMessage.type;
            jsMessage.data.putOpt("user_type", "DEVICE");
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
                    jsMessage.data.putOpt(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                }
            }
            for (Map.Entry<String, String> stringObjectEntry : NetworkRequestFactory.getCommonParams().entrySet()) {
                jsMessage.data.putOpt(stringObjectEntry.getKey(), stringObjectEntry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsBridge.injectJsByModel(mWebView, jsMessage);
    }

    @Override public String getLayoutId() {
        return "lg_fragment_personal_protection";
    }

    @Override public boolean isShowStatusBar() {
        return true;
    }

    @Override public boolean isStatusBarDarkMode() {
        return true;
    }

    public class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Success needs both no error during this load and a progress of 100. A finish
            // reported at 80 leaves the loading view showing.
            if (!PersonalProtectionFragment.this.loadingFail && webView.getProgress() == 100) {
                PersonalProtectionFragment.this.loadSuccessState();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // On API 23 and higher, the WebResourceRequest overload handles errors, so this legacy
            // overload acts only on older devices.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            PersonalProtectionFragment.this.loadErrorState();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return !url.startsWith("http") && !url.startsWith("https");
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Only main-frame failures switch to the error state; a failed image or script leaves
            // the page as it is.
            if (webResourceRequest.isForMainFrame()) {
                PersonalProtectionFragment.this.loadErrorState();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {}
    }
}
