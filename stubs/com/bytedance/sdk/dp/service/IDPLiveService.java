// Stand-in for the DP content SDK's live service (not the vendor's code).
package com.bytedance.sdk.dp.service;

import com.bytedance.sdk.dp.ILiveListener;

public interface IDPLiveService {
    void setPersonalRec(boolean on);

    boolean isFirstLaunch();

    boolean isLiveInited();

    void registerLiveListener(ILiveListener listener);
}
