/*
 * Short alias entry point for Reflect.forClass.
 */
package com.ss.union.game.sdk.common.util.reflect;

public class ReflectUtils {
    public static Reflect on(String className) {
        return Reflect.forClass(className);
    }
}
