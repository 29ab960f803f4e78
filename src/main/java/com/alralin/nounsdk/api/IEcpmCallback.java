/*
 * Receives the EcpmInfo of a shown ad from the SDK.
 */
package com.alralin.nounsdk.api;

public interface IEcpmCallback {

    void onEcpm(EcpmInfo ecpmInfo);
}
