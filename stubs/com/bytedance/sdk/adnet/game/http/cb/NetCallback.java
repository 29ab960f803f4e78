// Stand-in for adnet's NetCallback: hooks run on the main thread, start first, then success or error, then end.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public abstract class NetCallback<T, R extends NetBuilder> {

    public void onNetStart(R builder) {
    }

    public void onNetProgress(R builder, float progress, float current, float total) {
    }

    public void onNetError(R builder, NetResponse<T, R> response) {
    }

    public void onNetEnd(R builder) {
    }

    public void onNetSuccess(R builder, NetResponse<T, R> response) {
    }
}
