/*
 * Builds a component's instance, given the host it can obtain dependencies from.
 */
package app.component;

public interface ComponentFactory<T> {
    T create(ComponentHost host);
}
