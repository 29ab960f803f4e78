// Stand-in for the ad SDK's app-download library entry: keeps the settings and checker it is given.
package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.addownload.GlobalInfo;

public class TTDownloader {
    private static final TTDownloader INSTANCE = new TTDownloader();
    private final DownloadConfigure configure = new DownloadConfigure();

    public static TTDownloader inst(Context context) {
        return INSTANCE;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }

    public static class DownloadConfigure {
        /**
         * The checker is dropped in this stub, unlike the library, which keeps the one it is
         * given.
         */
        public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
            return this;
        }

        public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
            GlobalInfo.settings = settings;
            return this;
        }
    }
}
