package app.component;

/**
 * Listens for the component registered under an interface.
 */
public interface ComponentListener<T> {
}
