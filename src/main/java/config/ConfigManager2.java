package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Experiment version ids of the content feeds, keyed by feed tag and drama type; "" when a feed
 * is in no experiment.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();
    private final Map<String, String> versionIds = new ConcurrentHashMap<>();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public String getVersionId(String key) {
        String id = key == null ? null : versionIds.get(key);
        return id == null ? "" : id;
    }
}
