// Stand-in for the XBridge SDK's method registry and message dispatch (not the vendor's code).
package com.bytedance.ies.xbridge;

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Methods are registered by their name; a page's message runs a fresh instance of the named one. */
public final class XBridge {

    private static final Map<String, Class<? extends XBridgeMethod>> METHODS = new ConcurrentHashMap<>();

    private XBridge() {
    }

    public static void registerMethod(Class<? extends XBridgeMethod> type) {
        METHODS.put(create(type).getName(), type);
    }

    public static Class<? extends XBridgeMethod> findMethodClass(XBridgePlatformType platform, String name, String namespace) {
        return name == null ? null : METHODS.get(name);
    }

    /** What the bridge handler does with a page's message {func, params}: the reply goes to callback. */
    public static void handle(JSONObject message, XContextProviderFactory provider, XBridgeMethod.Callback callback) {
        Class<? extends XBridgeMethod> type = findMethodClass(XBridgePlatformType.ALL, message.optString("func"), "DEFAULT");
        if (type == null) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", -2);
            reply.put("msg", "method not found");
            callback.invoke(reply);
            return;
        }
        XBridgeMethod method = create(type);
        if (method instanceof XCoreBridgeMethod) {
            ((XCoreBridgeMethod) method).setContextProviderFactory(provider);
        }
        try {
            method.handle(new XReadableMap(message.optJSONObject("params")), callback, XBridgePlatformType.ALL);
        } catch (RuntimeException e) {
            // a method that throws answers a failure, as the bridge runtime does
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("msg", e.toString());
            callback.invoke(reply);
        }
    }

    private static XBridgeMethod create(Class<? extends XBridgeMethod> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no public no-arg constructor", e);
        }
    }
}
