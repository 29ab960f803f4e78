// Stand-in for the XBridge SDK's bridge method interface (not the vendor's code).
package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XBridgeMethod {

    String getName();

    void handle(XReadableMap params, Callback callback, XBridgePlatformType type);

    /** Gets the reply a page would get: code (1 success), msg and data. */
    interface Callback {
        void invoke(Map<String, Object> reply);
    }
}
