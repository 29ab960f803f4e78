package app.component;

import android.support.annotation.Nullable;

/**
 * The host which can obtain the dependency from.
 */
public interface ComponentHost {
    /**
     * The result may be null, so callers must check before using it.
     */
    @Nullable
    <T> T get(Class<T> anInterface);

    <T> void set(Object component, Class<T>... ifaces);

    <T> void registerListener(Class<T> anInterface, ComponentListener<T> listener);

    <T> void unregisterListener(Class<T> anInterface, ComponentListener<T> listener);
}
