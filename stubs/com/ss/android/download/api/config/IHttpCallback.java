// Stand-in for the download SDK's HTTP callback (not the vendor's code).
package com.ss.android.download.api.config;

public interface IHttpCallback {
    void onResponse(String response);

    void onError(Throwable t);
}
