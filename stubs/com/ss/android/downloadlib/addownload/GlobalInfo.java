// Stand-in for the download library's global settings holder.
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.config.DownloadSettings;

import org.json.JSONObject;

public class GlobalInfo {
    public static DownloadSettings settings;

    public static JSONObject getDownloadSettings() {
        JSONObject json = settings == null ? null : settings.get();
        return json == null ? new JSONObject() : json;
    }
}
