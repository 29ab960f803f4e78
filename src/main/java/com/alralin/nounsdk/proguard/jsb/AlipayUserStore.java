package com.alralin.nounsdk.proguard.jsb;

import java.util.HashMap;
import java.util.Map;

import jsb.JsbCallback;

/** Bridge callbacks waiting for a page the bridge opened (e.g. the face check), by method name. */
public class AlipayUserStore {
    public static final AlipayUserStore instance = new AlipayUserStore();

    private final Map<String, JsbCallback> callbacks = new HashMap<>();

    public synchronized void putCallback(String method, JsbCallback callback) {
        callbacks.put(method, callback);
    }
}
