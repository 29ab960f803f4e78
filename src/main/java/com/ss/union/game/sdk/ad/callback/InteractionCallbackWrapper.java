package com.ss.union.game.sdk.ad.callback;

import android.util.Log;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Guards a caller's ad callback: every call still reaches it, but an exception the callback throws
 * is logged with the ad it belongs to instead of breaking the ad's own flow. A null callback stays
 * null.
 */
public class InteractionCallbackWrapper {
    private final Object ad;

    public InteractionCallbackWrapper(Object ad) {
        this.ad = ad;
    }

    @SuppressWarnings("unchecked")
    public <T> T wrapper(final T callback) {
        if (callback == null) {
            return null;
        }
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(callback, args);
                        } catch (InvocationTargetException e) {
                            AdDebugLogger.log(method.getName() + " of " + ad + " threw " + Log.getStackTraceString(e.getCause()));
                            return null;
                        }
                    }
                });
    }
}
