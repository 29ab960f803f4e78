// Stand-in for the download SDK's event hook (not the vendor's code).
package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEventModel;

public interface DownloadEventLogger {
    void onEvent(DownloadEventModel eventModel);

    void onV3Event(DownloadEventModel eventModel);
}
