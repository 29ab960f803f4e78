// Stand-in for the XBridge SDK's host object provider (not the vendor's code).
package com.bytedance.ies.xbridge.model.context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the host hands to bridge methods (activity, web view, ...), looked up by class. */
public class XContextProviderFactory {

    private final Map<Class<?>, WeakReference<Object>> holders = new ConcurrentHashMap<>();

    public <T> void registerWeakHolder(Class<T> type, T instance) {
        holders.put(type, new WeakReference<>(instance));
    }

    public <T> T provideInstance(Class<T> type) {
        WeakReference<Object> ref = holders.get(type);
        return ref == null ? null : type.cast(ref.get());
    }
}
