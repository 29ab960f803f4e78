// Stand-in for the XBridge SDK's base bridge method (not the vendor's code).
package com.bytedance.ies.xbridge.bridgeInterfaces;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/** Replies {code, msg, data}: code 1 for success, the method's code for a failure. */
public abstract class XCoreBridgeMethod extends XBridgeMethod {

    private XContextProviderFactory contextProviderFactory;

    public XContextProviderFactory getContextProviderFactory() {
        return contextProviderFactory;
    }

    public void setContextProviderFactory(XContextProviderFactory factory) {
        contextProviderFactory = factory;
    }

    public void onSuccess(Callback callback, Map<String, Object> data, String msg) {
        callback.invoke(reply(1, msg, data));
    }

    public void onSuccess(Callback callback, Map<String, Object> data) {
        onSuccess(callback, data, "");
    }

    public void onFailure(Callback callback, int code, String msg) {
        onFailure(callback, code, msg, new LinkedHashMap<>());
    }

    public void onFailure(Callback callback, int code, String msg, Map<String, Object> data) {
        callback.invoke(reply(code, msg, data));
    }

    private static Map<String, Object> reply(int code, String msg, Map<String, Object> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
