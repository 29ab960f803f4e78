/*
 * Contract for the SDK core. It is initialised with a config and a listener, then reports whether
 * init succeeded and hands out the service.
 */
package com.alralin.nounsdk.api.internal;

import com.alralin.nounsdk.api.INounService;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;

public interface INounSdk {

    void init(NounSdkConfig config, NounSDK.InitListener initListener);

    boolean isInitSuccess();

    INounService nounService();

    void registerInitListener(NounSDK.InitListener listener);
}
