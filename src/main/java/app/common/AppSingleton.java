/*
 * Holds one shared AppSingleton, created when the class loads; the private constructor keeps other
 * code from making more.
 */
package app.common;

import org.jetbrains.annotations.NotNull;

public final class AppSingleton extends EmptyService {

    @NotNull public static final AppSingleton instance = new AppSingleton();

    private AppSingleton() {
    }
}
