package com.alralin.nounsdk.proguard.web;

import android.net.Uri;

/** A modal page's URL, telling the page its fullpage mode. */
public class UrlBuilder {
    public static String build(String url, int fullPage) {
        return Uri.parse(url).buildUpon().appendQueryParameter("fullpage", String.valueOf(fullPage)).build().toString();
    }
}
