package com.ss.union.game.sdk.core.base.event;

import net.NetworkClient;

/** How events are uploaded; the log endpoint is on the API host (the noun.api.base_url setting). */
public interface INetUploadStrategy {
    String DISTRIBUTION_LOG_URL = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/log");

    int handle();
}
