// Stand-in for the download SDK's body-post request service (not the vendor's code).
package com.ss.android.download.api.common;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.mime.TypedByteArray;

import java.util.Map;

public interface DefaultNetApi {
    Call<String> doPostBody(String path, TypedByteArray body, Map<String, String> query);
}
