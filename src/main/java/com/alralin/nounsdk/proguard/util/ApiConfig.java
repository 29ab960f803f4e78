package com.alralin.nounsdk.proguard.util;

import android.net.Uri;
import android.webkit.CookieManager;

import net.NetworkClient;

/** The app's API host as the payment pages see it: base URL, its host name and the cookies kept for it. */
public class ApiConfig {

    public static String getBaseUrl() {
        return NetworkClient.INSTANCE.buildUrl("");
    }

    public static String getHostName() {
        return Uri.parse(getBaseUrl()).getHost();
    }

    public static String getCookie() {
        return CookieManager.getInstance().getCookie(getBaseUrl());
    }
}
