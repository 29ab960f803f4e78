// Stand-in for the download SDK's network hook (not the vendor's code).
package com.ss.android.download.api.config;

import java.util.Map;

public interface DownloadNetworkFactory {
    void execute(String httpMethod, String url, Map<String, Object> params, IHttpCallback callback);

    void postBody(String url, byte[] data, String contentType, int compressType, IHttpCallback callback);
}
