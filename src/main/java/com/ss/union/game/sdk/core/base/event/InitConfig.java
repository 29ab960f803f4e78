/*
 * Holds the upload strategy for event reporting, DefaultUploadStrategy unless replaced; the setter
 * returns this for chaining.
 */
package com.ss.union.game.sdk.core.base.event;

public class InitConfig {
    public INetUploadStrategy netUploadStrategy = new DefaultUploadStrategy();

    public InitConfig setNetUploadStrategy(INetUploadStrategy netUploadStrategy) {
        this.netUploadStrategy = netUploadStrategy;
        return this;
    }
}
