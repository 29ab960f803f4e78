// Stand-in for the CJPay SDK's H5 page parameters (com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder).
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5ParamBuilder {
    public Context context;
    public String url;
    public String title;
    public JSONObject hostInfo;
    public String enterFrom;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disable) {
        return this;
    }

    public H5ParamBuilder setExtendParams(Map<String, String> params) {
        return this;
    }

    public H5ParamBuilder setNeedTransparentActivity(boolean transparent) {
        return this;
    }

    public H5ParamBuilder setScreenType(int type) {
        return this;
    }

    public H5ParamBuilder setReferer(String referer) {
        return this;
    }

    public H5ParamBuilder setHideWebView(Boolean hide) {
        return this;
    }

    public H5ParamBuilder setNavigationBarColor(String color) {
        return this;
    }
}
