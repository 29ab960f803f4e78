package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;

import java.util.HashMap;
import java.util.Map;

/** The SDK's common request params (ids, app, device), as a copy. */
public class LGSDKParam {
    public static Map<String, String> commonParam() {
        return new HashMap<>(NetworkRequestFactory.getCommonParams());
    }
}
