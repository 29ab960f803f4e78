// Stand-in for the XBridge SDK's bridge method interface (not the vendor's code).
package com.bytedance.ies.xbridge;

import java.util.Map;

/** An abstract class, so that methods written against it name its nested Callback bare. */
public abstract class XBridgeMethod {

    public abstract String getName();

    public abstract void handle(XReadableMap params, Callback callback, XBridgePlatformType type);

    /** Who may call the method: PUBLIC pages or only PRIVATE (registered) hosts. */
    public Access getAccess() {
        return Access.PRIVATE;
    }

    public enum Access {
        PUBLIC, PRIVATE
    }

    /** Gets the reply a page would get: code (1 success), msg and data. */
    public interface Callback {
        void invoke(Map<String, Object> reply);
    }
}
