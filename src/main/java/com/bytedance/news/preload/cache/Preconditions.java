package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Objects;

/**
 * Null checks that return their argument, so they can wrap an expression inline, as computeKey
 * does.
 */
final class Preconditions {

    /**
     * Throws a {@link java.lang.NullPointerException} if the given object is null.
     *
     * @param argument The object to check for null.
     * @param <T>      The type of the object.
     * @return The non-null object.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T argument) {
        return checkNotNullWithMessage(argument, "Argument must not be null");
    }

    /**
     * Throws a {@link java.lang.NullPointerException} if the given object is null, otherwise returns
     * the object.
     *
     * @param object The object to check for null.
     * @param name   The message of the exception.
     * @param <T>    The type of the object.
     * @return The non-null object.
     */
    @NonNull
    public static <T> T checkNotNullWithMessage(@Nullable T object, @NonNull String name) {
        // Objects.requireNonNull needs Android API level 19 or later.
        return Objects.requireNonNull(object, name);
    }
}
