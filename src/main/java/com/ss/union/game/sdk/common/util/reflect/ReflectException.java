/*
 * Unchecked wrapper, so reflective calls need no throws clauses; it carries either the cause or a
 * message.
 */
package com.ss.union.game.sdk.common.util.reflect;

public class ReflectException extends RuntimeException {
    public ReflectException(Throwable cause) {
        super(cause);
    }

    public ReflectException(String message) {
        super(message);
    }
}
