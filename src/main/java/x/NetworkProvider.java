package x;

/**
 * Makes a request service of the given type for one base URL.
 */
public interface NetworkProvider {
    <T> T create(String baseUrl, Class<T> service);
}
