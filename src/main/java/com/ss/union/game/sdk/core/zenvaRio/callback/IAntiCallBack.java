/*
 * Lets a caller register the global callback that receives play-time limit results.
 */
package com.ss.union.game.sdk.core.zenvaRio.callback;

public interface IAntiCallBack {
    void setLGZenvaRioGlobalCallback(LGZenvaRioResultCallback callback);
}
