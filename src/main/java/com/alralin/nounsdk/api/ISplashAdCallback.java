/*
 * Splash ad lifecycle: shown, clicked, closed or failed, with an int reason for the last two.
 */
package com.alralin.nounsdk.api;

public interface ISplashAdCallback {

    void onShow();

    void onClick();

    void onClose(int reason);

    void onFail(int reason);
}
