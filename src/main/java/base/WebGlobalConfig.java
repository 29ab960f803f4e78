package base;

/**
 * Settings a container shares with its components.
 */
public interface WebGlobalConfig {
    boolean isRenderInBrowser();
}
