// Stand-in for the download library's global settings holder.
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.common.DefaultDownloadEventImpl;
import com.ss.android.download.api.common.DefaultNetWorkImpl;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;

import org.json.JSONObject;

public class GlobalInfo {
    public static DownloadSettings settings;
    /** The library's own network and event adapters. */
    public static DownloadNetworkFactory networkFactory = new DefaultNetWorkImpl();
    public static DownloadEventLogger eventLogger = new DefaultDownloadEventImpl();

    public static JSONObject getDownloadSettings() {
        JSONObject json = settings == null ? null : settings.get();
        return json == null ? new JSONObject() : json;
    }
}
