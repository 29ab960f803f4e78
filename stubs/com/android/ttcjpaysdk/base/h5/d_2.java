// Stand-in for the CJPay SDK's H5 URL check (com.android.ttcjpaysdk.base.h5.d_2).
package com.android.ttcjpaysdk.base.h5;

import android.webkit.URLUtil;

public class d_2 {
    /** A file the page may download: an http(s) URL. */
    public static boolean b(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
