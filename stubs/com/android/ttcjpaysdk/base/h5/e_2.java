// Stand-in for the CJPay SDK's page opener (com.android.ttcjpaysdk.base.h5.e_2).
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alralin.nounsdk.proguard.core.HostInfo;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public class e_2 {
    /** goto_type "h5" opens an SDK page; any other opens the URL with the system. */
    public static void a(Activity activity, String gotoType, String url, HostInfo hostInfo) {
        if ("h5".equals(gotoType)) {
            CJPayH5Activity.start(new H5ParamBuilder().setContext(activity).setUrl(url).setHostInfo(HostInfo.toParams(hostInfo)));
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
    }
}
