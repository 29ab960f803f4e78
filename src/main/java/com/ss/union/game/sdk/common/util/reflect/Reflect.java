/*
 * A Reflect pairs a class with an instance, where the instance is null for static use. call finds
 * a method by name and argument types and invokes it. It wraps the result in a new Reflect typed
 * by the result's runtime class, so calls can be chained and get unwraps the final value.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name: static ones on a class from forClass, instance ones on what a call
 * returned. Any failure is a ReflectException.
 */
public class Reflect {
    /**
     * The class searched for methods. After a call it is the runtime class of the result.
     */
    private final Class<?> type;
    /**
     * The receiver passed to invoke; null means only static methods can succeed.
     */
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflect forClass(String className) {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        Method method = findMethod(name, args);
        try {
            // setAccessible lets private and other non-public methods found by getDeclaredMethods
            // be invoked.
            method.setAccessible(true);
            // With a null object, calling an instance method throws NullPointerException, which is
            // wrapped below.
            Object result = method.invoke(object, args);
            // A null result, including one from a void method, is typed as Object, so a chained
            // call searches only Object's methods.
            return new Reflect(result == null ? Object.class : result.getClass(), result);
        } catch (InvocationTargetException e) {
            // Unwraps the target method's own exception so callers see the real cause.
            throw new ReflectException(e.getCause());
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        // Walks up the superclasses so inherited non-public methods are found. The first match in
        // getDeclaredMethods order wins when several overloads accept the arguments.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        // Also searches public methods from superinterfaces, which the superclass walk does not
        // visit.
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new ReflectException("No method " + name + " on " + type.getName());
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        // The argument count must match exactly, so a varargs method needs its array passed as one
        // argument.
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // null fits any reference parameter but never a primitive one.
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        // Only void is left at this point.
        return Void.class;
    }
}
