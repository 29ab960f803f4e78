package com.alralin.nounsdk.proguard.network;

import java.io.InputStream;

public interface DownloadCallback {
    /** The body's stream, on a network thread; the receiver closes it. */
    void onSuccess(InputStream stream);

    void onFailure();
}
