// Stand-in for the CJPay SDK's H5 page (com.android.ttcjpaysdk.base.h5.CJPayH5Activity): a plain WebView page that creates the payment bridge and hands it the page's messages.
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alralin.nounsdk.proguard.core.HostInfo;
import com.alralin.nounsdk.proguard.jsb.CJPayJsbHandler;
import com.alralin.nounsdk.proguard.jsb.MediaBridge;
import com.alralin.nounsdk.proguard.sender.JsBridgeSender;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import annotation.JsbArg;
import annotation.JsbCallbackArg;
import annotation.JsbMethod;
import app.bridge.message.BridgeMessage;
import host.CJPayHost;
import jsb.JsbCallback;
import jsb.JsbResponse;
import pageconfig.H5Config;
import pageconfig.H5InitTime;
import web.bridge.BridgeCallback;

public class CJPayH5Activity extends Activity implements CJPayHost {
    private static final List<CJPayH5Activity> PAGES = new ArrayList<>();
    public static Context appContext;

    /** The WeChat H5 payment's callback, the page's enter-from. */
    public JsbCallback C0;
    public String l;

    private WebView webView;
    private ProgressBar loading;
    private CJPayJsbHandler handler;
    private HostInfo hostInfo;
    private final H5InitTime initTime = new H5InitTime();
    private final String sessionId = UUID.randomUUID().toString();
    private String webviewId;
    private String prefetchKey;
    private JsbCallback hostAppCallback;
    private JsbCallback loginCallback;
    private boolean backBlocked;
    private boolean historyDisabled;
    private boolean closeDirectly;
    private boolean captureAllowed = true;
    private String[] backBlock;

    public static void start(H5ParamBuilder builder) {
        Context context = builder.context != null ? builder.context : appContext;
        Intent intent = new Intent(context, CJPayH5Activity.class).putExtra("url", builder.url).putExtra("title", builder.title)
                .putExtra("enter_from", builder.enterFrom).putExtra("timestamp", System.currentTimeMillis());
        if (builder.hostInfo != null) {
            intent.putExtra("host_info", builder.hostInfo.toString());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishAll() {
        for (CJPayH5Activity page : new ArrayList<>(PAGES)) {
            page.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        initTime.timestamp = getIntent().getLongExtra("timestamp", System.currentTimeMillis());
        initTime.timestampOnCreate = System.currentTimeMillis();
        l = getIntent().getStringExtra("enter_from");
        try {
            String info = getIntent().getStringExtra("host_info");
            hostInfo = HostInfo.fromParams(info == null ? null : new JSONObject(info));
        } catch (JSONException e) {
            hostInfo = new HostInfo();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "ttcjpay");
        root.addView(loading);
        root.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        setTitle(getIntent().getStringExtra("title"));
        handler = new CJPayJsbHandler(this, this);
        PAGES.add(this);
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            initTime.timestampLoadUrl = System.currentTimeMillis();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        PAGES.remove(this);
        handler.release();
        super.onDestroy();
    }

    /** The page's bridge call: window.ttcjpay.call("setTitle", '{"namespace":"ttcjpay","__callback_id":..,"params":{..}}'). */
    @JavascriptInterface
    public void call(final String bridgeName, final String message) {
        runOnUiThread(() -> dispatch(bridgeName, message));
    }

    private void dispatch(String bridgeName, String message) {
        BridgeMessage msg;
        try {
            msg = new BridgeMessage(new JSONObject(message), bridgeName);
        } catch (JSONException e) {
            return;
        }
        JsbCallback callback = new BridgeCallback(JsBridgeSender.INSTANCE.hostFor(webView), msg.getCallbackId(), msg.getCurrentUrl());
        JSONObject params = msg.getParams() != null ? msg.getParams() : new JSONObject();
        for (Method method : CJPayJsbHandler.class.getDeclaredMethods()) {
            JsbMethod jsb = method.getAnnotation(JsbMethod.class);
            if (jsb == null || !jsb.name().equals(msg.getFunction())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof JsbCallbackArg) {
                        args[i] = callback;
                    } else if (a instanceof JsbArg) {
                        String name = ((JsbArg) a).name();
                        args[i] = types[i] == int.class ? params.optInt(name, ((JsbArg) a).defaultValue())
                                : types[i] == boolean.class ? params.optBoolean(name) : params.optString(name);
                    }
                }
            }
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (ReflectiveOperationException e) {
                callback.respond(JsbResponse.Factory.failure(String.valueOf(e.getCause())));
            }
            return;
        }
        callback.respond(JsbResponse.Factory.failure("no method " + msg.getFunction()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaBridge.Media.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.ss.android.caijing.cjpay.env.permission.a_2.a().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (closeDirectly) {
            super.onBackPressed();
        } else if (backBlocked) {
            return;
        } else if (backBlock != null) {
            new AlertDialog.Builder(this).setTitle(backBlock[0]).setMessage(backBlock[1])
                    .setPositiveButton(backBlock[2], (d, w) -> finish()).setNegativeButton(backBlock[3], null).show();
        } else if (!historyDisabled && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Remembers the prefetch the page asked for. */
    public void a(String key) {
        prefetchKey = key;
    }

    /** The page's URL. */
    public String k() {
        String url = webView.getUrl();
        return url != null ? url : getIntent().getStringExtra("url");
    }

    /** The callback for the host app's answer to ttcjpay.callHostApp. */
    public void G0(JsbCallback callback) {
        hostAppCallback = callback;
    }

    /** Back closes the page straight away. */
    public void i(boolean close) {
        closeDirectly = close;
    }

    public void a(boolean allowCapture) {
        captureAllowed = allowCapture;
    }

    @Override
    public String getPageId() {
        return "cjpay_h5_" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getTrackInfo() {
        String trackInfo = getIntent().getStringExtra("track_info");
        return trackInfo != null ? trackInfo : "";
    }

    @Override
    public HostInfo getHostInfo() {
        return hostInfo;
    }

    @Override
    public H5InitTime getH5InitTime() {
        return initTime;
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public Map<String, String> setTitleInfo(String title, String subTitle) {
        setTitle(title);
        Map<String, String> result = new HashMap<>();
        result.put("code", "0");
        result.put("message", "success");
        return result;
    }

    @Override
    public void closePage(int disableAnimation) {
        finish();
        if (disableAnimation == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void closeWebviews(List<String> ids) {
        for (CJPayH5Activity page : new ArrayList<>(PAGES)) {
            if (page.webviewId != null && ids.contains(page.webviewId)) {
                page.finish();
            }
        }
    }

    @Override
    public void blockNativeBack() {
        backBlocked = true;
    }

    @Override
    public void setDisableDragBack(int disable) {
    }

    @Override
    public void setBackBlock(String title, String context, int policy, String confirm, String cancel, String enableAnimation) {
        backBlock = new String[]{title, context, confirm, cancel};
    }

    @Override
    public void setPageStatus(int code, String url, String errMsg) {
    }

    @Override
    public void setWebviewId(String id) {
        webviewId = id;
    }

    @Override
    public void makeVisible() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableHistory() {
        historyDisabled = true;
    }

    @Override
    public void setLoginCallback(JsbCallback callback) {
        loginCallback = callback;
    }

    @Override
    public void onServiceCallback(String service) {
    }

    @Override
    public boolean isSchemeUrl(String url) {
        return url != null && !url.isEmpty() && Uri.parse(url).getScheme() != null && !URLUtil.isNetworkUrl(url);
    }

    @Override
    public void openH5(H5Config config) {
        startActivity(createH5Intent(config, hostInfo));
    }

    @Override
    public Intent createH5Intent(H5Config config, HostInfo hostInfo) {
        return new Intent(this, CJPayH5Activity.class).putExtra("url", config.url).putExtra("title", config.title)
                .putExtra("host_info", HostInfo.toParams(hostInfo).toString()).putExtra("timestamp", System.currentTimeMillis());
    }
}
