/*
 * Tells the caller that the real-name check succeeded, or why it failed.
 */
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess();

    void onFail(int code, String message);
}
