/*
 * Receives the device id and install id each time AppLog loads them.
 */
package com.ss.union.game.sdk.core.applog;

public interface AppLogIdUpdateListener {
    void onIdChanged(String did, String iid);
}
